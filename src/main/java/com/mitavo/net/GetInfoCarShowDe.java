/*
 * Builds an InfoCarShowDeBean from a SAX parse. Car entries come from row elements (carid,
 * carVersion) and form a list that is attached when topnav closes. Image entries come from image
 * elements (thumbName, imgName) and form a list that is attached when images closes. A single url
 * element fills the bean's url. startElement sets tag and clears the buffer, characters appends
 * text, and endElement URL-decodes the text and dispatches it on tag.
 */
package com.mitavo.net;

import com.mitavo.data.InfoCarShowDeBean;
import com.mitavo.data.InfoCarShowMainBean;
import com.mitavo.data.InfoCarShowTopBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：车型展示详情 <br/>
 */
public class GetInfoCarShowDe extends DefaultHandler {

	// 声明对象
	private InfoCarShowDeBean infoCarShowDeBean;
	/**
	 * Car entries, appended at each row end and attached to the result when topnav ends.
	 */
	private ArrayList<InfoCarShowTopBean> infoCarShowTopBeans;
	private InfoCarShowTopBean infoCarShowTopBean;
	private ArrayList<InfoCarShowMainBean> infoCarShowMainBeans;
	/**
	 * Image entry being filled; created at each image start, then appended and reset to null at
	 * image end.
	 */
	private InfoCarShowMainBean infoCarShowMainBean;
	// 记录标签
	private String tag;
	// 储存读取的值
	private StringBuffer sb;

	public GetInfoCarShowDe() {
		infoCarShowDeBean = new InfoCarShowDeBean();
		infoCarShowTopBeans = new ArrayList<InfoCarShowTopBean>();
		infoCarShowTopBean = null;
		infoCarShowMainBeans = new ArrayList<InfoCarShowMainBean>();
		infoCarShowMainBean = null;
		tag = "";
		sb = new StringBuffer();
	}

	public InfoCarShowDeBean getInfoCarShowDeBean() {
		return infoCarShowDeBean;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// There is no section tracking: every row creates a car entry and every image creates an
		// image entry, wherever they appear.
		if (localName.equalsIgnoreCase("row")) {
			infoCarShowTopBean = new InfoCarShowTopBean();
		} else if (localName.equalsIgnoreCase("carid")) {
			tag = "carid";
		} else if (localName.equalsIgnoreCase("carVersion")) {
			tag = "carVersion";
		} else if (localName.equalsIgnoreCase("image")) {
			infoCarShowMainBean = new InfoCarShowMainBean();
		} else if (localName.equalsIgnoreCase("thumbName")) {
			tag = "thumbName";
		} else if (localName.equalsIgnoreCase("imgName")) {
			tag = "imgName";
		} else if (localName.equalsIgnoreCase("url")) {
			tag = "url";
		}

		// Clearing here leaves only the text since the most recent start tag for endElement to
		// read.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String content = sb.toString();
		try {
			// A malformed % escape makes decode throw IllegalArgumentException, which this catch
			// does not cover, so it ends the parse.
			content = URLDecoder.decode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// tag is cleared only inside a matched branch, so the container end tag that follows a
		// field finds tag empty and does not reapply it.
		if (tag.equalsIgnoreCase("carid")) {
			infoCarShowTopBean.setId(content);
			tag = "";
		} else if (tag.equalsIgnoreCase("carVersion")) {
			infoCarShowTopBean.setVersion(content);
			tag = "";
		} else if (tag.equalsIgnoreCase("thumbName")) {
			infoCarShowMainBean.setSmall_url(content);
			tag = "";
		} else if (tag.equalsIgnoreCase("imgName")) {
			infoCarShowMainBean.setBig_url(content);
			tag = "";
		} else if (tag.equalsIgnoreCase("url")) {
			infoCarShowDeBean.setUrl(content);
			tag = "";
		}

		// The car list is attached on topnav end, after all its rows have been appended.
		if (localName.equalsIgnoreCase("row")) {
			infoCarShowTopBeans.add(infoCarShowTopBean);
			infoCarShowMainBean = null;
		} else if (localName.equalsIgnoreCase("topnav")) {
			infoCarShowDeBean.setInfoCarShowTopBeans(infoCarShowTopBeans);
		}

		// This is a separate test rather than an else, because image events are independent of row
		// events; </image> appends one entry and </images> attaches the whole list.
		if (localName.equalsIgnoreCase("image")) {
			infoCarShowMainBeans.add(infoCarShowMainBean);
			infoCarShowMainBean = null;
		} else if (localName.equalsIgnoreCase("images")) {
			infoCarShowDeBean.setInfoCarShowMainBeans(infoCarShowMainBeans);
		}

		super.endElement(uri, localName, qName);
	}

}
