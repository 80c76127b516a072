/*
 * Turns an XML string into a list of Book_XTS entries by running a SAX reader with
 * SAX_XTS_MainPage_ContentHandler, which builds the list as elements close.
 */
package com.mitavo.tool;

import com.mitavo.data.Book_XTS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 *xts主页面信息
 *
 */
public class SAX_XTS_MainPage {
	
	/**
	 * A new handler is made on each call, so the list holds only this string's entries; null is
	 * returned if any step of parsing throws.
	 */
	public List<Book_XTS> getData(String dataStr){
		List<Book_XTS> list=null;
		try{			
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();		
			XMLReader reader=parser.getXMLReader();
			SAX_XTS_MainPage_ContentHandler contenthandler=new SAX_XTS_MainPage_ContentHandler();
			reader.setContentHandler(contenthandler);
			
			ByteArrayInputStream in = new ByteArrayInputStream(dataStr.getBytes());
			Reader r=new InputStreamReader(in,"utf-8");
			reader.parse(new InputSource(r));
			list=contenthandler.getList();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}	
}
