/*
 * Reads one user profile into a UserBean with SAX. The bean is created when userName starts, so
 * userName must be the first field element. The other fields (contact, mobile, email, add time,
 * car details) set tag and their text builds up in sb. endElement then passes the raw text to the
 * matching setter. getUserBean returns null if no userName was parsed.
 */
package com.mitavo.net;

import com.mitavo.data.UserBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：用户资料 <br/>
 */
public class GetMemberUserInfo extends DefaultHandler {

	// 声明对象
	private UserBean bean;
	// 记录标签
	private String tag = "";
	// 储存读取的值
	private StringBuffer sb;

	public UserBean getUserBean() {
		return bean;
	}

	/**
	 * Only the buffer is created; bean stays null until a userName start tag.
	 */
	public GetMemberUserInfo() {
		sb = new StringBuffer();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase("userName")) {
			// Each userName creates a new bean, so a second userName drops every field set before
			// it.
			bean = new UserBean();
			tag = "userName";
		} else if (localName.equalsIgnoreCase("linkman")) {
			tag = "linkman";
		} else if (localName.equalsIgnoreCase("mobile")) {
			tag = "mobile";
		} else if (localName.equalsIgnoreCase("email")) {
			tag = "email";
		} else if (localName.equalsIgnoreCase("addTime")) {
			tag = "addTime";

		} else if (localName.equalsIgnoreCase("carNumber")) {
			tag = "carNumber";
		} else if (localName.equalsIgnoreCase("chezhongM")) {
			tag = "chezhongM";
		} else if (localName.equalsIgnoreCase("chejiaH")) {
			tag = "chejiaH";
		} else if (localName.equalsIgnoreCase("carCord")) {
			tag = "carCord";
		} else if (localName.equalsIgnoreCase("fadongjiH")) {
			tag = "fadongjiH";
		}
		// Clearing on each start tag leaves endElement only the text since the latest start tag.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		String content = sb.toString();
		if (tag.equalsIgnoreCase("userName")) {
			bean.setUserName(content);
		} else if (tag.equalsIgnoreCase("linkman")) {
			bean.setLinkman(content);
		} else if (tag.equalsIgnoreCase("mobile")) {
			bean.setMobile(content);
		} else if (tag.equalsIgnoreCase("email")) {
			bean.setEmail(content);
		} else if (tag.equalsIgnoreCase("addTime")) {
			bean.setAddTime(content);
		}

		else if (tag.equalsIgnoreCase("carNumber")) {
			bean.setCarNumber(content);
		} else if (tag.equalsIgnoreCase("chezhongM")) {
			bean.setChezhongM(content);
		} else if (tag.equalsIgnoreCase("chejiaH")) {
			bean.setChejiaH(content);
		} else if (tag.equalsIgnoreCase("carCord")) {
			bean.setCarCord(content);
		} else if (tag.equalsIgnoreCase("fadongjiH")) {
			bean.setFadongjiH(content);

		}
		// The reset stops the closing tags of enclosing elements from overwriting the last field
		// with their buffered text.
		tag = "";
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may split text across calls, so chunks are appended.
		sb.append(ch, start, length);
		super.characters(ch, start, length);
	}

}
