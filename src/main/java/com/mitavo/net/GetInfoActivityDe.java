/*
 * Builds one InfoActivityDeBean from a SAX parse. startElement records the open field element in
 * tag and the current section (rowTop or rowBottom) in bigTag, and clears the text buffer.
 * characters collects the text, and endElement URL-decodes it and sends it to a setter chosen by
 * tag and bigTag. Image entries from row elements are gathered into a list, which is attached to
 * the bean when rowBottom closes. Read the result with getInfoActivityDeBean after parsing
 * finishes.
 */
package com.mitavo.net;

import com.mitavo.data.InfoActivityDeBean;
import com.mitavo.data.InfoCarShowMainBean;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：活动详情 <br/>
 */
public class GetInfoActivityDe extends DefaultHandler {
	// 声明对象
	private InfoActivityDeBean activityDeBean;
	/**
	 * Image entries collected while parsing; handed to activityDeBean only when the rowBottom
	 * element ends.
	 */
	private ArrayList<InfoCarShowMainBean> infocarShowMainBeans;
	/**
	 * Image entry being filled; created at each row start, then appended and set back to null at
	 * row end.
	 */
	private InfoCarShowMainBean infoCarShowMainBean;
	// 记录标签
	private String tag = "";
	// 储存读取的值
	private StringBuffer sb;
	/**
	 * Section marker that stays set until the other section starts; it decides whether thumbName
	 * text is the activity thumbnail (rowTop) or an image thumbnail (rowBottom).
	 */
	private String bigTag = "";

	/**
	 * Everything is created up front, so one instance serves one document; a second parse would
	 * append to the same list and overwrite the same bean.
	 */
	public GetInfoActivityDe() {

		activityDeBean = new InfoActivityDeBean();
		infocarShowMainBeans = new ArrayList<InfoCarShowMainBean>();
		infoCarShowMainBean = null;
		sb = new StringBuffer();
		bigTag = "";

	}

	public InfoActivityDeBean getInfoActivityDeBean() {
		return activityDeBean;
	}

	// 开始
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// 记录读取判断
		if (localName.equalsIgnoreCase("rowTop")) {
			bigTag = "rowTop";
		} else if (localName.equalsIgnoreCase("id")) {
			tag = "id";
		} else if (localName.equalsIgnoreCase("state")) {
			tag = "state";
		} else if (localName.equalsIgnoreCase("type")) {
			tag = "type";
		} else if (localName.equalsIgnoreCase("address")) {
			tag = "address";
		} else if (localName.equalsIgnoreCase("title")) {
			tag = "title";
		} else if (localName.equalsIgnoreCase("content")) {
			tag = "content";
		} else if (localName.equalsIgnoreCase("thumbName")) {
			tag = "thumbName";
		} else if (localName.equalsIgnoreCase("beginTime")) {
			tag = "beginTime";
		} else if (localName.equalsIgnoreCase("endTime")) {
			tag = "endTime";
		} else if (localName.equalsIgnoreCase("deadline")) {
			tag = "deadline";
		} else if (localName.equalsIgnoreCase("capNum")) {
			tag = "capNum";
		} else if (localName.equalsIgnoreCase("report")) {
			tag = "report";
		} else if (localName.equalsIgnoreCase("interested")) {
			tag = "interested";
		} else if (localName.equalsIgnoreCase("blodUrl")) {
			tag = "blodUrl";
		} else if (localName.equalsIgnoreCase("rowBottom")) {
			bigTag = "rowBottom";
		} else if (localName.equalsIgnoreCase("row")) {
			// Every row start creates an entry, but endElement only appends it to the list while
			// bigTag is rowBottom.
			infoCarShowMainBean = new InfoCarShowMainBean();
		} else if (localName.equalsIgnoreCase("imgName")) {
			tag = "imgName";
		} else if (localName.equalsIgnoreCase("thumbName")) {
			tag = "thumbName";
		}
		// The buffer is cleared on every start tag, containers included, so at a leaf's end tag it
		// holds exactly that leaf's text.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may deliver one text node over several calls, so chunks are appended, not
		// assigned.
		sb.append(ch, start, length);
		super.characters(ch, start, length);
	}

	// 结束
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		String content = sb.toString();
		try {
			// If decoding throws, for example on a malformed % escape, the error is printed and
			// the raw text is used.
			content = URLDecoder.decode(content, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ordinary fields are matched without checking bigTag, so an element such as id or title
		// always writes to activityDeBean, whichever section it sits in; only thumbName, imgName
		// and row depend on the section.
		if (tag.equalsIgnoreCase("id")) {
			activityDeBean.setId(content);
		} else if (tag.equalsIgnoreCase("state")) {
			activityDeBean.setState(content);
		} else if (tag.equalsIgnoreCase("type")) {
			activityDeBean.setType(content);
		} else if (tag.equalsIgnoreCase("address")) {
			activityDeBean.setAddress(content);
		} else if (tag.equalsIgnoreCase("title")) {
			activityDeBean.setTitle(content);
		} else if (tag.equalsIgnoreCase("content")) {
			activityDeBean.setContent(content);
		} else if (bigTag.equalsIgnoreCase("rowTop")
				&& tag.equalsIgnoreCase("thumbName")) {
			activityDeBean.setThumbName(content);
		} else if (tag.equalsIgnoreCase("beginTime")) {
			activityDeBean.setBeginTime(content);
		} else if (tag.equalsIgnoreCase("endTime")) {
			activityDeBean.setEndTime(content);
		} else if (tag.equalsIgnoreCase("deadline")) {
			activityDeBean.setDeadline(content);
		} else if (tag.equalsIgnoreCase("capNum")) {
			activityDeBean.setCapNum(content);
		} else if (tag.equalsIgnoreCase("report")) {
			activityDeBean.setReport(content);
		} else if (tag.equalsIgnoreCase("interested")) {
			activityDeBean.setInterested(content);
		} else if (tag.equalsIgnoreCase("blodUrl")) {
			activityDeBean.setBoldurl(content);
		} else if (bigTag.equalsIgnoreCase("rowBottom")
				&& tag.equalsIgnoreCase("imgName")) {
			infoCarShowMainBean.setBig_url(content);
		} else if (bigTag.equalsIgnoreCase("rowBottom")
				&& tag.equalsIgnoreCase("thumbName")) {
			infoCarShowMainBean.setSmall_url(content);
		} else if (bigTag.equalsIgnoreCase("rowBottom")
				&& localName.equalsIgnoreCase("row")) {
			infocarShowMainBeans.add(infoCarShowMainBean);
			infoCarShowMainBean = null;
		}

		// Checked after the row branch, so the final row is already in the list when the handler's
		// list is passed to the bean.
		if (localName.equalsIgnoreCase("rowBottom")) {
			activityDeBean.setInfoCarShowMainBeans(infocarShowMainBeans);
		}

		// Resetting after every end tag keeps a container's end, such as row, from reapplying the
		// last child's field with the buffered text.
		tag = "";
		super.endElement(uri, localName, qName);
	}

}
