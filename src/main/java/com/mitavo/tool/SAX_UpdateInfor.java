/*
 * Parses an XML string into an UpdataInfor by feeding it through SAX_UpdateInfor_ContentHandler,
 * with a parser created for this call alone. The string becomes bytes that are read back as UTF-8
 * text. If anything throws, including on a null input string, the trace is printed and null is
 * returned instead of the handler's result.
 */
package com.mitavo.tool;

import com.mitavo.data.UpdataInfor;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_UpdateInfor {

	String strDataString = null;
	public SAX_UpdateInfor (String strdataString){
		strDataString = strdataString;
	 }
	public UpdataInfor getUpdataInfor(){
		UpdataInfor updataInfor = null;
		 try
		 {
			 SAXParserFactory spf = SAXParserFactory.newInstance();
			 SAXParser sp = spf.newSAXParser();
			 XMLReader xr = sp.getXMLReader();
			 // 禁止解析外部实体；解析器不支持时照常解析
			 try {
				 xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				 xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 } catch (Exception ignored) {
			 }
			 SAX_UpdateInfor_ContentHandler contenthandler = new SAX_UpdateInfor_ContentHandler();
			 xr.setContentHandler(contenthandler);
			 
			 ByteArrayInputStream in=new ByteArrayInputStream(strDataString.getBytes());
			 Reader r=new InputStreamReader(in, "utf-8");
			 
			 // parse returns only after every event has reached the handler, so the result read on
			 // the next line is complete.
			 xr.parse(new InputSource(r));			 
			 updataInfor = contenthandler.getUpdataInfor();
		 }catch (Exception e) {
			e.printStackTrace();
		}
		 return updataInfor;
	}

}
