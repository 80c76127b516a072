/*
 * Fills one LvLiDetail_infor from SAX events for XML whose id, name, carNumber, reservationTime,
 * type, serviceNumber, checkName, money and jifei elements hold text. startElement records which
 * of these elements just opened and empties the text buffer. characters appends text to that
 * buffer, and endElement hands the buffered text to the matching setter. The result object is
 * filled in place during the parse, so getLvLiDetail_infor should be read only once parsing has
 * finished.
 */
package com.mitavo.tool;

import com.mitavo.data.LvLiDetail_infor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用户订单详细信息XML数据
 * 
 */
public class SAX_LvLi_Detail_ContentHandler extends DefaultHandler {
	/**
	 * Text of the element being read. It is emptied at every start tag, so at a field's end tag it
	 * holds only that field's text, joined across however many characters calls the parser splits
	 * it into.
	 */
	StringBuffer contentbuff = new StringBuffer();
	/**
	 * Name of the known field element in progress, or empty when none is open.
	 */
	StringBuffer currentString = new StringBuffer();
	/**
	 * Single result reused for the whole parse; if a field's tag appears twice, the later text is
	 * kept.
	 */
	LvLiDetail_infor lvLiDetail_infor = new LvLiDetail_infor();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Tags match case-insensitively. An unknown tag leaves the recorded name alone, so in
		// <id><x>7</x></id> the end of x stores 7 as the id.
		if (localName.equalsIgnoreCase("id"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("id");
		}else if (localName.equalsIgnoreCase("name"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("name");
		}else if (localName.equalsIgnoreCase("carNumber"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("carNumber");
		}else if (localName.equalsIgnoreCase("reservationTime"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("reservationTime");
		}else if (localName.equalsIgnoreCase("type"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("type");
		}
		else if (localName.equalsIgnoreCase("serviceNumber"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("serviceNumber");
		}
		else if (localName.equalsIgnoreCase("checkName"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("checkName");
		}
		else if (localName.equalsIgnoreCase("money"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("money");
		}
		else if (localName.equalsIgnoreCase("jifei"))
		{
			currentString.delete(0, currentString.length());
			currentString.append("jifei");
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
		
		// Example: <money>12</money> sets the name to money, buffers 12 and calls setMoney("12")
		// here. A wrapper's end tag finds the name empty and stores nothing.
		if (currentString.toString().equalsIgnoreCase("id")) 
		{
			lvLiDetail_infor.setId(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("name")) 
		{
			lvLiDetail_infor.setName(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("carNumber")) 
		{
			lvLiDetail_infor.setCarNumber(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("reservationTime")) 
		{
			lvLiDetail_infor.setReservationTime(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("type")) 
		{
			lvLiDetail_infor.setType(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("serviceNumber")) 
		{
			lvLiDetail_infor.setServiceNumber(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("checkName")) 
		{
			lvLiDetail_infor.setCheckName(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("money")) 
		{
			lvLiDetail_infor.setMoney(contentbuff.toString());
		} else  if (currentString.toString().equalsIgnoreCase("jifei")) 
		{
			lvLiDetail_infor.setJifei(contentbuff.toString());
		} 
		// Clearing here stops later whitespace, or a parent's closing tag, from overwriting the
		// field just stored.
		currentString.delete(0, currentString.length());
		super.endElement(uri, localName, qName);
	}

	/**
	 * 用户订单详细信息XML数据--获取
	 * @return LvLiDetail_infor--对象
	 */
	public LvLiDetail_infor getLvLiDetail_infor() {
		return lvLiDetail_infor;
	}

}
