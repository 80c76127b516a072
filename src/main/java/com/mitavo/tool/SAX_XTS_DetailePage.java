/*
 * Parses an XML string into one Book_XTS_Detaile by running a SAX reader with the inner handler,
 * which keeps the text of title and content elements. getData builds a new parser and handler on
 * each call, so no parse state carries over between calls. The handler's result is read only after
 * parse returns.
 */
package com.mitavo.tool;

import com.mitavo.data.Book_XTS_Detaile;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 *xts页面详情信息
 *
 */
public class SAX_XTS_DetailePage {
	
	/**
	 * Returns null if building the parser or parsing throws; the exception is only printed.
	 */
	public Book_XTS_Detaile getData(String dataStr){		
		Book_XTS_Detaile info=null;
		try{			
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();		
			XMLReader reader=parser.getXMLReader();
			SAX_XTS_DetailePage_Contenthandler contenthandler=new SAX_XTS_DetailePage_Contenthandler();
			reader.setContentHandler(contenthandler);
			
			ByteArrayInputStream in = new ByteArrayInputStream(dataStr.getBytes());
			Reader r=new InputStreamReader(in,"utf-8");
			reader.parse(new InputSource(r));
			info=contenthandler.getInfo();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Records in tag whether a title or content element is open and buffers its character data in
	 * content. The text is written to info when the next end tag arrives.
	 */
	class SAX_XTS_DetailePage_Contenthandler extends DefaultHandler{
		String tag="";
		Book_XTS_Detaile info=new Book_XTS_Detaile();
		StringBuffer content=new StringBuffer();
		public SAX_XTS_DetailePage_Contenthandler(){
			super();
		}		
		
		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) 
				throws SAXException {			
			if(localName.equalsIgnoreCase("title")){
				tag="title";
			}
			else if(localName.equalsIgnoreCase("content")){
				tag="content";
			}
			// Cleared on every start tag, so only text that follows the last start tag reaches the
			// setter; for <title>Foo</title> the buffer holds Foo when the end event fires.
			content.delete(0, content.length());		
			
			super.startElement(uri, localName, qName, attributes);
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			content.append(ch, start, length);
			super.characters(ch, start, length);
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(tag.equalsIgnoreCase("title")){
				info.setTitle(content.toString());
			}
			else if(tag.equalsIgnoreCase("content")){
				info.setContent(content.toString());
			}
			// Reset after any end tag so that text of later, unrelated elements is not written
			// into title or content.
			tag="";
			super.endElement(uri, localName, qName);
			
		}		

		public Book_XTS_Detaile getInfo() {
			return info;
		}	
	}
}
