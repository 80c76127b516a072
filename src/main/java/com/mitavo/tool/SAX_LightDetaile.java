/*
 * Parses an XML string into a list of LightInfo_detail, using SAX_LightDetaile_ContentHandler.
 * External entities are turned off where the parser allows it.
 */
package com.mitavo.tool;

import com.mitavo.data.LightInfo_detail;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_LightDetaile {

	String dataStr;
	public SAX_LightDetaile(String  dataStr) {
		this.dataStr=dataStr;
	}
	/**
	 * A parse error is caught inside, so whatever entries were read before the error are still
	 * returned. null is returned only when the parser cannot be set up or the handler gives null.
	 */
	public List<LightInfo_detail> getLightDetaileInfo(){
		List<LightInfo_detail> list=null;
		SAXParser saxParser=null;	
		try {
			saxParser=SAXParserFactory.newInstance().newSAXParser();
			XMLReader reader=saxParser.getXMLReader();
			try{
				// keep external entities out of the parsed data
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception e){
				// the parser does not offer these features
			}
			SAX_LightDetaile_ContentHandler contenthandler=new SAX_LightDetaile_ContentHandler();
			reader.setContentHandler(contenthandler);
			
			// getBytes uses the default charset, which is UTF-8 on Android, and that matches the
			// reader below.
			ByteArrayInputStream in=new ByteArrayInputStream(dataStr.getBytes());
			Reader r=new InputStreamReader(in,"utf-8");
			try{
				reader.parse(new InputSource(r));
			}catch(Exception e){
				e.printStackTrace();
			}
			list=contenthandler.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
