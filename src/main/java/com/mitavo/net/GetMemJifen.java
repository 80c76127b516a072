/*
 * SAX handler that fills one MemberJifen from the name, count and endtime elements, wherever they
 * appear in the document. getMemberJifen returns the object after parsing.
 */
package com.mitavo.net;

import com.mitavo.data.MemberJifen;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：会员积分 <br/>
 */
public class GetMemJifen extends DefaultHandler {
	private MemberJifen memberJifen = new MemberJifen();
	// 记录标签
	private String tag = "";
	// 储存读取的值
	private StringBuffer sb = new StringBuffer();

	public MemberJifen getMemberJifen() {
		return memberJifen;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		sb.delete(0, sb.length());
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String content = sb.toString();
		// tag is cleared at every end tag, so an enclosing element's end writes nothing. A
		// repeated name, count or endtime overwrites the earlier value.
		if (tag.equalsIgnoreCase("name")) {
			memberJifen.setName(content);
		} else if (tag.equalsIgnoreCase("count")) {
			memberJifen.setCount(content);
		} else if (tag.equalsIgnoreCase("endtime")) {
			memberJifen.setEndtime(content);
		}
		tag = "";
	}
}
