/*
 * Parses an XML string into a UserDetail_info through SAX_UserDetaile_info_ContentHandler, using a
 * new parser and handler on each call. The string is turned into bytes and read back as UTF-8. Any
 * exception during setup or parsing is printed, and the method returns null.
 */
package com.mitavo.tool;

import com.mitavo.data.UserDetail_info;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_UserDetail_info {
 
	String strData;
	
	public SAX_UserDetail_info(String strdata)
	{
		strData = strdata;
	}
	
	/**
	 * 用户信息详情
	 * @return UserDetail_info对象
	 */
	public UserDetail_info getUserDetaileInfo()
	{
		UserDetail_info userDetail_info=null;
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
			 // Registering the handler before parse routes every element event into it. Its result
			 // is read only after parse returns normally.
			 SAX_UserDetaile_info_ContentHandler contenthandler = new SAX_UserDetaile_info_ContentHandler();
			 xr.setContentHandler(contenthandler);
			 
			 ByteArrayInputStream in=new ByteArrayInputStream(strData.getBytes());
			 Reader r=new InputStreamReader(in, "utf-8");
			 
			 xr.parse(new InputSource(r));			 
			 userDetail_info = contenthandler.getUserDetail_info();
		 }
		 catch (Exception e) 
		 {
				e.printStackTrace();
		 }
		 return userDetail_info;
	}
}
