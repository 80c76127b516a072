/*
 * Collects fourteen text values from SAX events into one UpdataInfor: newsdata, car_typedata,
 * sparesdata, monthlydata, activitydata, trial_cardata, activeuser, trial_caruser, integral,
 * assess, feedback, knowledge, yuyue and baoxian. When a known element opens, its name is recorded
 * and the text buffer is emptied, and characters then accumulates its text. On the next end tag
 * the text goes to the setter for the recorded name, and the name is cleared. The object is
 * complete only after the parse, which SAX_UpdateInfor runs before calling getUpdataInfor.
 */
package com.mitavo.tool;

import com.mitavo.data.UpdataInfor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAX_UpdateInfor_ContentHandler extends DefaultHandler{
	/**
	 * Text since the most recent start tag of any element, built up over one or more characters
	 * calls.
	 */
	StringBuffer contentbuff = new StringBuffer();
	/**
	 * Name of the known element whose text is being read, or empty.
	 */
	StringBuffer currentString = new StringBuffer();
	/**
	 * Filled during the parse. Elements absent from the XML never reach their setters here, and a
	 * repeated element keeps its last text.
	 */
	UpdataInfor updataInfor = new UpdataInfor(); 

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			// Names match ignoring case, so <NewsData> counts as newsdata. An unrecognised element
			// changes nothing here but still empties the buffer below.
			if (localName.equalsIgnoreCase("newsdata"))
			{
				currentString.delete(0, currentString.length());
				currentString.append("newsdata");
			} else if (localName.equalsIgnoreCase("car_typedata")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("car_typedata");
			} else if (localName.equalsIgnoreCase("sparesdata")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("sparesdata");
			} else if (localName.equalsIgnoreCase("monthlydata")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("monthlydata");
			} else if (localName.equalsIgnoreCase("activitydata")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("activitydata");
			} else if (localName.equalsIgnoreCase("trial_cardata")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("trial_cardata");
			} else if (localName.equalsIgnoreCase("activeuser")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("activeuser");
			} else if (localName.equalsIgnoreCase("trial_caruser")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("trial_caruser");
			} else if (localName.equalsIgnoreCase("integral")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("integral");
			} else if (localName.equalsIgnoreCase("assess")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("assess");
			} else if (localName.equalsIgnoreCase("feedback")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("feedback");
			} else if (localName.equalsIgnoreCase("knowledge")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("knowledge");
			} else if (localName.equalsIgnoreCase("yuyue")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("yuyue");
			} else if (localName.equalsIgnoreCase("baoxian")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("baoxian");
			}
			// Because the buffer is emptied at every start tag, in <yuyue>a<b>c</b></yuyue> the
			// end of b stores c as yuyue, and the end of yuyue then stores nothing.
			contentbuff.delete(0, contentbuff.length());
			super.startElement(uri, localName, qName, attributes);	
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
					throws SAXException {
				contentbuff.append(ch, start, length);
				super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {	
			// Example: <integral>80</integral> records integral, buffers 80 and reaches
			// setIntegral("80") in this chain.
			if (currentString.toString().equalsIgnoreCase("newsdata")) 
			{
				updataInfor.setNewsdata(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("car_typedata")) 
			{
				updataInfor.setCar_typedata(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("sparesdata")) 
			{
				updataInfor.setSparesdata(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("monthlydata")) 
			{
				updataInfor.setMonthlydata(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("activitydata")) 
			{
				updataInfor.setActivitydata(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("trial_cardata")) 
			{
				updataInfor.setTrial_cardata(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("activeuser")) 
			{
				// The activeuser element is stored through setActivityuser.
				updataInfor.setActivityuser(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("trial_caruser")) 
			{
				updataInfor.setTrial_caruser(contentbuff.toString());
			} 
			
			else if (currentString.toString().equalsIgnoreCase("integral")) 
			{
				updataInfor.setIntegral(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("assess")) 
			{
				updataInfor.setAssess(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("feedback")) 
			{
				updataInfor.setFeedback(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("knowledge")) 
			{
				updataInfor.setKnowledge(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("yuyue")) 
			{
				updataInfor.setYuyue(contentbuff.toString());
			}
			else if (currentString.toString().equalsIgnoreCase("baoxian")) 
			{
				updataInfor.setBaoxian(contentbuff.toString());
			} 
			
			// Without this reset, the enclosing element's end tag would overwrite the last field
			// with that field's text plus any whitespace after it.
			currentString.delete(0, currentString.length());
			super.endElement(uri, localName, qName);
	}

	/**
	 * 更新信息数据XML数据--获取
	 * @return UpdataInfor对象
	 */
	public UpdataInfor getUpdataInfor()
	{
		// Returns the very object this handler fills, so reading it before the parse ends gives
		// partial data.
		return updataInfor;
	}
}
