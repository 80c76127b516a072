/*
 * SAX callbacks that turn row elements into TableOneDayInfo entries. Each entry carries the text
 * of its week and dates elements and the texts of its time elements in document order. Entries are
 * appended to list as each row closes.
 */
package com.mitavo.tool;

import com.mitavo.data.TableOneDayInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAX_TableData_ContentHandler extends DefaultHandler{
	/**
	 * Text since the latest start tag, gathered across characters calls.
	 */
	StringBuffer buffer = new StringBuffer();
	String currentString;
	String remTag;
	/**
	 * Times gathered for the row in progress.
	 */
	List<String> timeList = new ArrayList<String>();
	
	TableOneDayInfo	oneDayInfo = new TableOneDayInfo();
	List<TableOneDayInfo> list = new ArrayList<TableOneDayInfo>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if (localName.equalsIgnoreCase("week"))
		{
				currentString = "week";	
		}
		else  if (localName.equalsIgnoreCase("dates")) {
				
				currentString = "dates";
		}
		else  if (localName.equalsIgnoreCase("time")) {
				currentString = "time";
		}
		buffer.delete(0, buffer.length());
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// Example: <row><week>Mon</week><time>8</time><time>9</time></row> sets week Mon, collects
		// [8, 9], and on the row's end tag adds one entry. The row check runs only when no field
		// element is pending.
		if (currentString.equalsIgnoreCase("week")) {
			oneDayInfo.setWeek(buffer.toString());
			currentString = "";
		} else  if (currentString.equalsIgnoreCase("dates")) {
			oneDayInfo.setDates(buffer.toString());
			currentString = "";
		}  else  if (currentString.equalsIgnoreCase("time")) {
			timeList.add(buffer.toString());
			currentString = "";
		}
		else {
			// 一行结束：保存当天信息并开始下一行
			if (localName.equalsIgnoreCase("row"))
			{
				// The entry keeps this list object, so a new list is made for the next row rather
				// than clearing this one. Likewise a new TableOneDayInfo keeps each list entry
				// separate.
				oneDayInfo.setRowsList(timeList);
				timeList = new ArrayList<String>();
				list.add(oneDayInfo);	
				oneDayInfo = new TableOneDayInfo();
			} 
			super.endElement(uri, localName, qName);
		}
	}

	/**
	 * 出入信息-表信息XML数据--获取
	 * @return TableOneDayInfo列表
	 */
	public List<TableOneDayInfo> getList()
	{
		return list;
	}

}
