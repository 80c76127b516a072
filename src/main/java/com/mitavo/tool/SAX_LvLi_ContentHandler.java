/*
 * Builds a list of LvLi_info entries from SAX events. Each field element fills the current entry,
 * and the closing "money" element adds that entry to the list and starts a new one. Field elements
 * have to come before money inside each entry.
 */
package com.mitavo.tool;

import com.mitavo.data.LvLi_info;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAX_LvLi_ContentHandler extends DefaultHandler {

	List<LvLi_info> list;
	/**
	 * Text of the element that is open right now. It is cleared at each start tag.
	 */
	StringBuffer contentbuff;
	/**
	 * Name of the open field element, or empty when no field is open.
	 */
	StringBuffer currentString;
	/**
	 * The entry being filled in. It is added to the list only when money closes.
	 */
	LvLi_info lvLi_info;

	public SAX_LvLi_ContentHandler() {
		super();
		list=new ArrayList<LvLi_info>();
		contentbuff=new StringBuffer();
		currentString=new StringBuffer();
		lvLi_info=new LvLi_info();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Only the four known field names, compared without case, set currentString. Other
		// elements leave it as it is.
		if (localName.equalsIgnoreCase("id")) {
			currentString.delete(0, currentString.length());
			currentString.append("id");
		}else if(localName.equalsIgnoreCase("reservationTime")){
			currentString.delete(0, currentString.length());
			currentString.append("reservationTime");
		}else if(localName.equalsIgnoreCase("type")){
			currentString.delete(0, currentString.length());
			currentString.append("type");
		}else if(localName.equalsIgnoreCase("money")){
			currentString.delete(0, currentString.length());
			currentString.append("money");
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
		// For "<id>7</id><type>a</type><money>10</money>", id and type fill the entry, and money
		// fills it and adds it. An entry without money is never added, and fields after money go
		// into the next entry.
		if (currentString.toString().equalsIgnoreCase("id")) {
			lvLi_info.setId(contentbuff.toString());
		}else if (currentString.toString().equalsIgnoreCase("reservationTime")) {
			lvLi_info.setReservationTime(contentbuff.toString());
		}else if (currentString.toString().equalsIgnoreCase("type")) {
			lvLi_info.setType(contentbuff.toString());
		}else if (currentString.toString().equalsIgnoreCase("money")) {
			// "money" closes an entry
			lvLi_info.setMoney(contentbuff.toString());
			list.add(lvLi_info);
			lvLi_info=new LvLi_info();
		}
		// Clearing here means a closing wrapper tag does not write its whitespace into the last
		// field.
		currentString.delete(0, currentString.length());
		super.endElement(uri, localName, qName);
	}
	/**
	 * Returns the live list, so it is complete only after the parse has finished.
	 */
	public List<LvLi_info> getList() {
		return list;
	}
	
}
