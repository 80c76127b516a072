/*
 * SAX handler that gathers LightInfo_detail items. Each start tag clears content, characters
 * appends to it, and each end of key, title or detail sets that field on the current info. A light
 * end appends info and starts a fresh one. getList returns the list.
 */
package com.mitavo.tool;

import com.mitavo.data.LightInfo_detail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 指示灯说明：每个 light 元素一项，含 key、title、detail
 */
public class SAX_LightDetaile_ContentHandler extends DefaultHandler{
	List<LightInfo_detail> list=new ArrayList<LightInfo_detail>();
	LightInfo_detail info=new LightInfo_detail();
	StringBuffer content=new StringBuffer();
	
	public SAX_LightDetaile_ContentHandler(){
		super();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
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
		if(localName.equalsIgnoreCase("key")){
			// Only key is trimmed; title and detail keep their surrounding whitespace.
			info.setKey(content.toString().trim());
		}
		else if(localName.equalsIgnoreCase("title")){
			info.setTitle(content.toString());
		}
		else if(localName.equalsIgnoreCase("detail")){
			info.setDetail(content.toString());
		}
		else if(localName.equalsIgnoreCase("light")){//一个指示灯结束
			list.add(info);
			// A new object for each light keeps list entries separate. Fields read after the last
			// light stay in info and never reach the list.
			info=new LightInfo_detail();
		}
		super.endElement(uri, localName, qName);
	}
	
	public List<LightInfo_detail> getList() {
		return list;
	}
}
