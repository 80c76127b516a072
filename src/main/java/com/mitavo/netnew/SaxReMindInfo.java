/*
 * Turns an XML reply of named counters into a ReMindInfoBean. Each counter element holds a whole
 * number as its text. startElement picks a tag, characters collects the text, and endElement
 * parses that text and sends it to the matching setter. The bean is filled in as the parse runs,
 * so getReMindInfoBean gives complete data only after the parser has reached the end of the
 * document.
 */
package com.mitavo.netnew;

import com.mitavo.data.ReMindInfoBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxReMindInfo extends DefaultHandler {

	/**
	 * One bean per handler. A second parse with the same handler overwrites only the counters that
	 * appear again.
	 */
	private ReMindInfoBean bean=new ReMindInfoBean(); 
	
	/**
	 * Names the counter element that is open right now. It is empty between elements, and for
	 * wrapper or unknown elements.
	 */
	private String tag="";
	/**
	 * Holds the text of the current element. It is cleared at every start tag, so wrapper
	 * whitespace never reaches a counter.
	 */
	private StringBuffer sb=new StringBuffer();
	
	public ReMindInfoBean getReMindInfoBean(){
		return bean;
	}
	
	/**
	 * A tag is set only for the known counter names, compared without case. Any other element
	 * leaves whatever tag is already there.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if(localName.equalsIgnoreCase("newsdata")){
			tag="newsdata";
		}else if(localName.equalsIgnoreCase("car_typedata")){
			tag="car_typedata";
		}else if(localName.equalsIgnoreCase("sparesdata")){
			tag="sparesdata";
		}else if(localName.equalsIgnoreCase("monthlydata")){
			tag="monthlydata";
		}else if(localName.equalsIgnoreCase("activitydata")){
			tag="activitydata";
		}else if(localName.equalsIgnoreCase("trial_cardata")){
			tag="trial_cardata";
		}else if(localName.equalsIgnoreCase("activeuser")){
			tag="activeuser";
		}else if(localName.equalsIgnoreCase("trial_caruser")){
			tag="trial_caruser";
		}else if(localName.equalsIgnoreCase("integral")){
			tag="integral";
		}else if(localName.equalsIgnoreCase("assess")){
			tag="assess";
		}else if(localName.equalsIgnoreCase("feedback")){
			tag="feedback";
		}else if(localName.equalsIgnoreCase("knowledge")){
			tag="knowledge";
		}else if(localName.equalsIgnoreCase("yuyue")){
			tag="yuyue";
		}else if(localName.equalsIgnoreCase("baoxian")){
			tag="baoxian";
		}else if(localName.equalsIgnoreCase("newsdata")){
			tag="newsdata";
		}
		// Clearing here matters because characters() may deliver one value in several chunks, and
		// they all have to join into a single string.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The text is parsed only while a counter is open, so text that is empty or not a number
		// makes parseInt throw. When a wrapper closes, the tag is already empty and content stays
		// 0 with no setter called. For example, "<newsdata>3</newsdata>" calls setNewsdata(3).
		int content=tag.length()==0?0:Integer.parseInt(sb.toString());
		if(tag.equalsIgnoreCase("newsdata")){
			bean.setNewsdata(content);
		}else if(tag.equalsIgnoreCase("car_typedata")){
			bean.setCar_typedata(content);
		}else if(tag.equalsIgnoreCase("sparesdata")){
			bean.setSparesdata(content);
		}else if(tag.equalsIgnoreCase("monthlydata")){
			bean.setMonthlydata(content);
		}else if(tag.equalsIgnoreCase("activitydata")){
			bean.setActivitydata(content);
		}else if(tag.equalsIgnoreCase("trial_cardata")){
			bean.setTrial_cardata(content);
		}else if(tag.equalsIgnoreCase("activeuser")){
			// The "activeuser" element goes to setActivityuser.
			bean.setActivityuser(content);
		}else if(tag.equalsIgnoreCase("trial_caruser")){
			bean.setTrial_caruser(content);
		}else if(tag.equalsIgnoreCase("integral")){
			bean.setIntegral(content);
		}else if(tag.equalsIgnoreCase("assess")){
			bean.setAssess(content);
		}else if(tag.equalsIgnoreCase("feedback")){
			bean.setFeedback(content);
		}else if(tag.equalsIgnoreCase("knowledge")){
			bean.setKnowledge(content);
		}else if(tag.equalsIgnoreCase("yuyue")){
			bean.setYuyue(content);
		}else if(tag.equalsIgnoreCase("baoxian")){
			bean.setBaoxian(content);
		}
		// Resetting the tag means a parent's closing tag cannot write the child's text a second
		// time.
		tag="";
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends rather than replaces, because SAX may split one text node across several calls.
		sb.append(ch, start, length);
		super.characters(ch, start, length);
	}
}
