/*
 * Builds one Out_TodayInfo from SAX events, copying the text of toptime, car, carsign, time,
 * iswash, temp_c, windy, shidu and xianxing elements into the matching setters. The open-tag
 * callback records which known element is current and clears the text buffer, and the character
 * callback appends to it. The close-tag callback then copies the buffer into the field for the
 * recorded name. SAX_OutInfor drives the parse and reads getTodayInfo afterwards.
 */
package com.mitavo.tool;

import com.mitavo.data.Out_TodayInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAX_OutInfor_ContentHandler extends DefaultHandler{
	/**
	 * Collects character data since the last start tag. A parser may deliver one text node in
	 * several pieces, hence appending rather than replacing.
	 */
	StringBuffer contentbuff = new StringBuffer();
	/**
	 * Recorded known element name, empty between fields.
	 */
	StringBuffer currentString = new StringBuffer();
	/**
	 * Filled in place; a repeated tag overwrites the earlier text.
	 */
	Out_TodayInfo todayInfo = new Out_TodayInfo(); 

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			// Only these nine names are recognised, ignoring case. Any other element, such as a
			// wrapper, keeps the current name unchanged while still clearing the buffer below.
			if (localName.equalsIgnoreCase("toptime"))
			{
				currentString.delete(0, currentString.length());
				currentString.append("toptime");
			} else if (localName.equalsIgnoreCase("car")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("car");
			} else if (localName.equalsIgnoreCase("carsign")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("carsign");
			} else if (localName.equalsIgnoreCase("time")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("time");
			} else if (localName.equalsIgnoreCase("iswash")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("iswash");
			} else if (localName.equalsIgnoreCase("temp_c")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("temp_c");
			} else if (localName.equalsIgnoreCase("windy")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("windy");
			} else if (localName.equalsIgnoreCase("shidu")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("shidu");
			} else if (localName.equalsIgnoreCase("xianxing")) 
			{
				currentString.delete(0, currentString.length());
				currentString.append("xianxing");
			}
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
			// For <windy>3</windy> this chain reaches setWindy("3"). When no known element is
			// recorded, none of the branches runs.
			if (currentString.toString().equalsIgnoreCase("toptime")) 
			{
				todayInfo.setToptime(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("car")) 
			{
				todayInfo.setCar(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("carsign")) 
			{
				todayInfo.setCarsign(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("time")) 
			{
				todayInfo.setTime(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("iswash")) 
			{
				todayInfo.setIswash(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("temp_c")) 
			{
				todayInfo.setTemp_c(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("windy")) 
			{
				todayInfo.setWindy(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("shidu")) 
			{
				todayInfo.setShidu(contentbuff.toString());
			} else if (currentString.toString().equalsIgnoreCase("xianxing")) 
			{
				todayInfo.setXianxing(contentbuff.toString());
			} 
			// Reset after every end tag, so text that follows, such as indentation, is never
			// stored under the finished field.
			currentString.delete(0, currentString.length());
			super.endElement(uri, localName, qName);
	}

	public Out_TodayInfo getTodayInfo()
	{
		return todayInfo;
	}
}
