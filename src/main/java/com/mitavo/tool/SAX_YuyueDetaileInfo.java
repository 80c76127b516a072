/*
 * Parses the XML string given to the constructor into a YuyueDetaileInfo, using a SAX reader and
 * SAX_YuyueDetaile_ContentHandler.
 */
package com.mitavo.tool;

import com.mitavo.data.YuyueDetaileInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_YuyueDetaileInfo {
	String dataStr;
	public SAX_YuyueDetaileInfo(String strdata){
		this.dataStr=strdata;
	}
	/**
	 * If parsing throws before the handler's result is taken, the empty YuyueDetaileInfo made at
	 * the start is returned instead of null. Each call parses dataStr again with a new handler.
	 */
	public YuyueDetaileInfo getYuyueDetaileInfo(){
		YuyueDetaileInfo info=new YuyueDetaileInfo();
		try{
			SAXParserFactory factory=SAXParserFactory.newInstance();
			SAXParser parser=factory.newSAXParser();
			XMLReader reader=parser.getXMLReader();
			SAX_YuyueDetaile_ContentHandler contenthandler=new SAX_YuyueDetaile_ContentHandler();
			reader.setContentHandler(contenthandler);			
			ByteArrayInputStream in = new ByteArrayInputStream(dataStr.getBytes());
			Reader r=new InputStreamReader(in,"utf-8");
			reader.parse(new InputSource(r));
			info=contenthandler.getInfo();
			
		} catch(Exception e){
			e.printStackTrace();
		}	
		return info;
	}

}
