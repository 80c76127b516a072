/*
 * Parses an XML string into an Out_TodayInfo by running SAX_OutInfor_ContentHandler over it, with
 * a fresh parser on every call. The string is turned into bytes and read back as UTF-8 characters
 * before parsing. Any failure, including a null string, is printed and yields null rather than a
 * partly filled object.
 */
package com.mitavo.tool;

import com.mitavo.data.Out_TodayInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_OutInfor {

	String strDataString = null;
	public SAX_OutInfor (String strdataString){
		strDataString = strdataString;
	 }
	public Out_TodayInfo getOut_TodayInfo(){
		Out_TodayInfo out_TodayInfo = null;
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
			 // The handler must be registered before parse. A new one per call means no fields
			 // carry over from an earlier call.
			 SAX_OutInfor_ContentHandler contenthandler = new SAX_OutInfor_ContentHandler();
			 xr.setContentHandler(contenthandler);
			 
			 ByteArrayInputStream in=new ByteArrayInputStream(strDataString.getBytes());
			 Reader r=new InputStreamReader(in, "utf-8");
			 
			 xr.parse(new InputSource(r));			 
			 out_TodayInfo = contenthandler.getTodayInfo();
		 }catch (Exception e) {
			e.printStackTrace();
		}
		 return out_TodayInfo;
	}

}
