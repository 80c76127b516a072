/*
 * Parses an XML string into a list of LvLi_info through SAX_LvLi_ContentHandler, with external
 * entities turned off where the parser allows it.
 */
package com.mitavo.tool;

import com.mitavo.data.LvLi_info;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_LvLi {
	String strDataString;
	public SAX_LvLi(String strdataString) {
		this.strDataString=strdataString;
	}
	/**
	 * Any failure, the parse itself included, returns null rather than a partial list, because
	 * parse runs inside the single outer try.
	 */
	public List<LvLi_info> getLvLiList(){
		List<LvLi_info> list=null;
		SAXParser saxParser=null;
		XMLReader xmlReader=null;
		try{
			saxParser=SAXParserFactory.newInstance().newSAXParser();
			xmlReader=saxParser.getXMLReader();
			try{
				// keep external entities out of the parsed data
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception e){
				// the parser does not offer these features
			}
			SAX_LvLi_ContentHandler contenthandler=new SAX_LvLi_ContentHandler();
			xmlReader.setContentHandler(contenthandler);
			// A null input string throws here, and the method returns null.
			ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(strDataString.getBytes());
			Reader reader=new InputStreamReader(byteArrayInputStream,"utf-8");
			xmlReader.parse(new InputSource(reader));
			list=contenthandler.getList();
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	
}
