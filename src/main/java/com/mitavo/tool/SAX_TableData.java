/*
 * Parses an XML string into a list of TableOneDayInfo entries by running
 * SAX_TableData_ContentHandler over it, with a new parser per call. The text is converted to bytes
 * and read back as UTF-8. On success the list holds one entry for each row element the handler
 * closed; any exception is printed instead.
 */
package com.mitavo.tool;

import com.mitavo.data.TableOneDayInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAX_TableData {
 
	String dataStr;
	
	public SAX_TableData(String dataStr)
	{
		this.dataStr = dataStr;
	}
	
	/**
	 * 出入信息-表信息
	 * @return 解析失败时为null
	 */
	public List<TableOneDayInfo> getTableDayList()
	{
		 // This empty list is replaced by the handler's list on success or by null on failure, so
		 // it is never itself returned.
		 List<TableOneDayInfo> list = new ArrayList<TableOneDayInfo>();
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
			 SAX_TableData_ContentHandler contenthandler = new SAX_TableData_ContentHandler();
			 xr.setContentHandler(contenthandler);
			 
			 ByteArrayInputStream in=new ByteArrayInputStream(dataStr.getBytes());
			 Reader r=new InputStreamReader(in, "utf-8");
			 
			 xr.parse(new InputSource(r));			 
			 list = contenthandler.getList();
		 }catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
			return list;
	}
}
