/*
 * SAX handler for a reservation's details. startElement records which of nine known elements
 * opened last and clears the buffer, and characters appends text. endElement passes the buffer to
 * the setter for the recorded element, and getInfo returns the filled object after parsing.
 */
package com.mitavo.tool;

import com.mitavo.data.YuyueDetaileInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a single YuyueDetaileInfo from the listed elements. A repeated element overwrites the
 * earlier value.
 */
public class SAX_YuyueDetaile_ContentHandler extends DefaultHandler{
	/**
	 * Name of the listed element being read, in the spelling used here, or empty when none is
	 * open.
	 */
	String currentTag="";
	/**
	 * Holds the text since the most recent start tag. A parser may deliver one text node in
	 * several pieces, so text is appended rather than replaced.
	 */
	StringBuffer buffer=new StringBuffer();
	/**
	 * The one object that every parse with this handler writes into.
	 */
	YuyueDetaileInfo info=new YuyueDetaileInfo();
	public SAX_YuyueDetaile_ContentHandler(){
		super();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matching ignores case, so a start tag MOBILE sets currentTag to mobile. An unlisted
		// element leaves currentTag unchanged.
		if(localName.equalsIgnoreCase("linkman")){
			currentTag="linkman";
		}
		else if(localName.equalsIgnoreCase("carType")){
			currentTag="carType";
		}
		else if(localName.equalsIgnoreCase("licensePlate")){
			currentTag="licensePlate";
		}
		else if(localName.equalsIgnoreCase("typeName")){
			currentTag="typeName";
		}
		else if(localName.equalsIgnoreCase("mobile")){
			currentTag="mobile";
		}
		else if(localName.equalsIgnoreCase("reservationTime")){
			currentTag="reservationTime";
		}
		else if(localName.equalsIgnoreCase("finis")){
			currentTag="finis";
		}
		else if(localName.equalsIgnoreCase("runKm")){
			currentTag="runKm";
		}
		else if(localName.equalsIgnoreCase("checkName")){
			currentTag="checkName";
		}
		// Clearing at every start tag limits the text to the element opened most recently.
		buffer.delete(0, buffer.length());
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The field is chosen by the latest matched start tag. currentTag is cleared after this, so
		// a later end tag (an unlisted element or the parent) writes no field.
		if(currentTag.equalsIgnoreCase("linkman")){
			// For <linkman>abc</linkman>, the start sets currentTag to linkman and clears the
			// buffer, characters leaves abc in it, and this line stores abc.
			info.setLinkman(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("carType")){
			info.setCarType(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("licensePlate")){
			info.setLicensePlate(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("typeName")){
			info.setTypeName(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("mobile")){
			info.setMobile(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("reservationTime")){
			info.setReservationTime(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("finis")){
			info.setFinis(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("runKm")){
			info.setRunKm(buffer.toString());
		}
		else if(currentTag.equalsIgnoreCase("checkName")){
			info.setCheckName(buffer.toString());
		}
		currentTag="";
		super.endElement(uri, localName, qName);
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}
	
	/**
	 * Returns the same object parsing filled. A second parse with this handler would write into it
	 * again.
	 */
	public YuyueDetaileInfo getInfo(){
		return info;
	}
}
