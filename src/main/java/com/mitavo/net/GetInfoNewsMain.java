/*
 * Splits a news index into two lists with SAX. Items under rowTop (id, title, imgName) go to
 * infoNewsTop, and items under rowBottom (id, title, content, thumbName) go to infoNewsMain.
 * Bigtag holds the current section and tag the open field. Each item is created when its id
 * element ends, filled by the fields that follow, and appended when its row closes. Each list is
 * null until its section starts, so the getters return null for a missing section.
 */
package com.mitavo.net;

import com.mitavo.data.InfoNewsBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：资讯首页 <br/>
 */
public class GetInfoNewsMain extends DefaultHandler {
	// 声明对象
	private ArrayList<InfoNewsBean> infoNewsTop;
	private ArrayList<InfoNewsBean> infoNewsMain;
	/**
	 * Item being built in rowTop; it is created only when an id ends, so id must precede title and
	 * imgName in each row or their setters run on null.
	 */
	private InfoNewsBean topInfoNews;
	/**
	 * Item being built in rowBottom, under the same rule: id must come first in each row.
	 */
	private InfoNewsBean mainInfoNews;
	// 记录标签
	private String tag = "";
	// 记录当前所在的区块（rowTop / rowBottom）
	private String Bigtag = "";
	// 储存读取的值
	private StringBuffer sb;

	public ArrayList<InfoNewsBean> getInfoNewsTop() {
		return infoNewsTop;
	}

	public ArrayList<InfoNewsBean> getInfoNewsMain() {
		return infoNewsMain;
	}

	public GetInfoNewsMain() {
		infoNewsTop = null;
		infoNewsMain = null;
		topInfoNews = null;
		mainInfoNews = null;
		Bigtag = "";
		tag = "";
		sb = new StringBuffer();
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

		// Text is stored exactly as received, with no URL decoding.
		String content = sb.toString();

		if (Bigtag.equalsIgnoreCase("rowTop")) {
			if (tag.equalsIgnoreCase("id")) {
				topInfoNews = new InfoNewsBean();
				topInfoNews.setId(content);
				tag = "";
			} else if (tag.equalsIgnoreCase("title")) {
				topInfoNews.setTitle(content);
				tag = "";
			} else if (tag.equalsIgnoreCase("imgName")) {
				topInfoNews.setImgName(content);
				tag = "";
			} else if (localName.equalsIgnoreCase("row")) {
				infoNewsTop.add(topInfoNews);
				topInfoNews = null;
				tag = "";
			}
		}

		// Written as a second if, but at most one of the two blocks runs, since Bigtag holds one
		// value.
		if (Bigtag.equalsIgnoreCase("rowBottom")) {
			if (tag.equalsIgnoreCase("id")) {
				mainInfoNews = new InfoNewsBean();
				mainInfoNews.setId(content);
				tag = "";
			} else if (tag.equalsIgnoreCase("title")) {
				mainInfoNews.setTitle(content);
				tag = "";
			} else if (tag.equalsIgnoreCase("content")) {
				mainInfoNews.setContent(content);
				tag = "";
			} else if (tag.equalsIgnoreCase("thumbName")) {
				mainInfoNews.setImgName(content);
				tag = "";
			} else if (localName.equalsIgnoreCase("row")) {
				infoNewsMain.add(mainInfoNews);
				mainInfoNews = null;
				tag = "";
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each section start allocates a fresh list, so a repeated rowTop or rowBottom replaces
		// the items collected before it.
		if (localName.equalsIgnoreCase("rowTop")) {
			infoNewsTop = new ArrayList<InfoNewsBean>();
			Bigtag = "rowTop";
		} else if (localName.equalsIgnoreCase("row")) {
			tag = "row";
		} else if (localName.equalsIgnoreCase("id")) {
			tag = "id";
		} else if (localName.equalsIgnoreCase("title")) {
			tag = "title";
		} else if (localName.equalsIgnoreCase("imgName")) {
			tag = "imgName";
		} else if (localName.equalsIgnoreCase("rowBottom")) {
			infoNewsMain = new ArrayList<InfoNewsBean>();
			Bigtag = "rowBottom";
		} else if (localName.equalsIgnoreCase("row")) {
			tag = "row";
		} else if (localName.equalsIgnoreCase("id")) {
			tag = "id";
		} else if (localName.equalsIgnoreCase("title")) {
			tag = "title";
		} else if (localName.equalsIgnoreCase("content")) {
			// content and thumbName set tag in either section, but endElement stores them only
			// under rowBottom.
			tag = "content";
		} else if (localName.equalsIgnoreCase("thumbName")) {
			tag = "thumbName";
		}

		// Clearing here leaves endElement only the current element's text.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}
}
