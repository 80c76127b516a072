/*
 * Collects Book_XTS records from SAX events. Character data is buffered between tags and copied
 * into the current record when an id, thumbName, imgName, title or addTime element ends; names are
 * matched without regard to case. The end of addTime closes a record, so it must come last in each
 * group, and getList is meant to be read after parsing finishes.
 */
package com.mitavo.tool;

import com.mitavo.data.Book_XTS;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAX_XTS_MainPage_ContentHandler extends DefaultHandler{
	String currentElement;
	List<Book_XTS> list=new ArrayList<Book_XTS>();
	Book_XTS info=new Book_XTS();
	StringBuffer content=new StringBuffer();
	
	public SAX_XTS_MainPage_ContentHandler(){
		super();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase("id")){
			currentElement="id";
		}
		else if(localName.equalsIgnoreCase("thumbName")){
			currentElement="thumbName";
		}
		else if(localName.equalsIgnoreCase("imgName")){
			currentElement="imgName";
		}
		else if(localName.equalsIgnoreCase("title")){
			currentElement="title";
		}
		else if(localName.equalsIgnoreCase("addTime")){
			currentElement="addTime";
		}
		// Emptied at every start tag so that the buffer holds only the text of the element about
		// to end.
		content.delete(0, content.length());
		super.startElement(uri, localName, qName, attributes);		
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		content.append(ch, start, length);
		super.characters(ch, start, length);
	}
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("id")){
			info.setId(content.toString());	
		}
		else if(localName.equalsIgnoreCase("thumbName")){
			info.setThumbName(content.toString());
		}
		else if(localName.equalsIgnoreCase("imgName")){
			info.setImgName(content.toString());
		}
		else if(localName.equalsIgnoreCase("title")){
			info.setTitle(content.toString());
		}
		else if(localName.equalsIgnoreCase("addTime")){
			info.setAddTime(content.toString());
			// For id=1, title=A and addTime=t, the record {1, A, t} is added here and a new one is
			// started. Fields that appear after the last addTime never reach the list.
			list.add(info);
			info=new Book_XTS();
		}
		super.endElement(uri, localName, qName);
	}	

	public List<Book_XTS> getList() {
		return list;
	}	
}
