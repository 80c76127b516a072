/*
 * SAX handler that collects MemberJFliWu gifts. A row start creates a gift, and the id, name,
 * price and info elements fill it. The row end appends the gift to the list that getMemberJFliWus
 * returns.
 */
package com.mitavo.net;

import com.mitavo.data.MemberJFliWu;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：积分礼品列表 <br/>
 */
public class GetMemJFLiWu extends DefaultHandler {
	private ArrayList<MemberJFliWu> memberJFliWus = new ArrayList<MemberJFliWu>();
	private MemberJFliWu liWu;
	// 记录标签
	private String tag = "";
	// 储存读取的值
	private StringBuffer sb = new StringBuffer();

	public ArrayList<MemberJFliWu> getMemberJFliWus() {
		return memberJFliWus;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("row")) {
			liWu = new MemberJFliWu();
		}
		tag = localName;
		sb.delete(0, sb.length());
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String content = sb.toString();
		// The field is chosen by tag, which was set at the last start tag. tag is reset after
		// every end tag, so the end of row, which follows its children, writes no field.
		if (tag.equalsIgnoreCase("id")) {
			liWu.setId(content);
		} else if (tag.equalsIgnoreCase("name")) {
			liWu.setName(content);
		} else if (tag.equalsIgnoreCase("price")) {
			liWu.setPrice(content);
		} else if (tag.equalsIgnoreCase("info")) {
			liWu.setInfo(content);
		}
		// Each row start made a new object, so list entries are distinct. A repeated field inside
		// one row keeps the later value.
		if (localName.equalsIgnoreCase("row")) {
			memberJFliWus.add(liWu);
		}
		tag = "";
	}
}
