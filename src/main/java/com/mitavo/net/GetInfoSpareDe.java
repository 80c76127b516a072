/*
 * Builds an InfoSpareDeBean with SAX. imgName text becomes its url, and each row becomes an
 * InfoSpareBean whose key and value texts give its name and price. The collected rows are attached
 * when rowbottom closes. Text is stored raw, without URL decoding.
 */
package com.mitavo.net;

import com.mitavo.data.InfoSpareBean;
import com.mitavo.data.InfoSpareDeBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：配件具体信息 <br/>
 */
public class GetInfoSpareDe extends DefaultHandler {
	// 声明对象
	private InfoSpareDeBean infoSpareDeBean;
	/**
	 * Rows appended at each row end; the bean receives this list when rowbottom ends.
	 */
	private ArrayList<InfoSpareBean> infoSpareBeans;
	private InfoSpareBean infoSpareBean;
	// 记录标签
	private String tag = "";
	// 储存读取的值
	private StringBuffer sb;

	// 初始化
	public GetInfoSpareDe() {

		infoSpareDeBean = new InfoSpareDeBean();
		infoSpareBeans = new ArrayList<InfoSpareBean>();
		infoSpareBean = null;
		tag = "";
		sb = new StringBuffer();

	}

	public InfoSpareDeBean getInfoSpareDeBean() {
		return infoSpareDeBean;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase("imgName")) {
			tag = "imgName";
		} else if (localName.equalsIgnoreCase("row")) {
			// Each row starts a new entry; key and value elements must sit inside a row, or their
			// setters run on null.
			infoSpareBean = new InfoSpareBean();
		} else if (localName.equalsIgnoreCase("key")) {
			tag = "key";
		} else if (localName.equalsIgnoreCase("value")) {
			tag = "value";
		}
		// This leaves only the latest element's text for endElement.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}

	// 结束
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		String content = sb.toString();
		if (tag.equalsIgnoreCase("imgName")) {
			infoSpareDeBean.setUrl(content);
			tag = "";
		} else if (tag.equalsIgnoreCase("key")) {
			infoSpareBean.setSpareName(content);
			tag = "";
		} else if (tag.equalsIgnoreCase("value")) {
			infoSpareBean.setSparePrice(content);
			tag = "";
		}

		// This is checked independently of tag; the matched field already cleared tag, so a row
		// end never reapplies a field.
		if (localName.equalsIgnoreCase("row")) {
			infoSpareBeans.add(infoSpareBean);
			infoSpareBean = null;
		}

		// Matched ignoring case, so a rowBottom element triggers this as well.
		if (localName.equalsIgnoreCase("rowbottom")) {
			infoSpareDeBean.setInfoSpareBeans(infoSpareBeans);
		}
		super.endElement(uri, localName, qName);
	}
}
