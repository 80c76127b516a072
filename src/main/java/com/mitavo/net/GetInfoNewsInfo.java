/*
 * Reads one news item into an InfoNewsBean with SAX. The bean is created when a data element
 * opens. Each leaf element sets tag, its text builds up in sb, and endElement URL-decodes it and
 * calls the matching setter. Call getInfoNewsBean after parsing; it returns null if no data
 * element was seen.
 */
package com.mitavo.net;

import com.mitavo.data.InfoNewsBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：获得内容 <br/>
 */
public class GetInfoNewsInfo extends DefaultHandler {
	// 声明对象
	private InfoNewsBean infoNewsBean;

	// 记录标签
	private String tag = "";
	// 储存读取的值
	private StringBuffer sb;

	public InfoNewsBean getInfoNewsBean() {
		return infoNewsBean;
	}

	/**
	 * Only the buffer is created here; infoNewsBean stays null until a data start tag, so field
	 * elements must come inside or after data.
	 */
	public GetInfoNewsInfo() {
		sb = new StringBuffer();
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

		// This is kept apart from the chain below so that data is handled even though it sets no
		// tag.
		if (localName.equalsIgnoreCase("data")) {
			infoNewsBean = new InfoNewsBean();
		}
		if (localName.equalsIgnoreCase("id")) {
			tag = "id";
		} else if (localName.equalsIgnoreCase("author")) {
			tag = "author";
		} else if (localName.equalsIgnoreCase("sign")) {
			tag = "sign";
		} else if (localName.equalsIgnoreCase("title")) {
			tag = "title";
		} else if (localName.equalsIgnoreCase("addTime")) {
			tag = "addTime";
		} else if (localName.equalsIgnoreCase("imgName")) {
			tag = "imgName";
		} else if (localName.equalsIgnoreCase("content")) {
			tag = "content";
		} else if (localName.equalsIgnoreCase("isIndex")) {
			tag = "isIndex";
			System.out
					.println("localName.equalsIgnoreCase  isIndex-----------------------tag="
							+ tag);
		} else if (localName.equalsIgnoreCase("blodUrl")) {
			tag = "blodUrl";
			System.out
					.println("localName.equalsIgnoreCase  blodUrl-----------------------tag="
							+ tag);
		}
		// Clearing on every start tag means endElement reads only the text since the latest start
		// tag.
		sb.delete(0, sb.length());
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String content = sb.toString();
		try {
			// Only UnsupportedEncodingException is caught; an IllegalArgumentException from a
			// malformed escape propagates and ends the parse.
			content = URLDecoder.decode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("tag-->" + tag);
		if (tag.equalsIgnoreCase("id")) {
			System.out.println("id：" + content);
			infoNewsBean.setId(content);
		} else if (tag.equalsIgnoreCase("author")) {
			System.out.println("作者：" + content);
			infoNewsBean.setAuthor(content);
		} else if (tag.equalsIgnoreCase("sign")) {
			System.out.println("sign：" + content);
			// The sign element's text is stored through setNews.
			infoNewsBean.setNews(content);
		} else if (tag.equalsIgnoreCase("title")) {
			System.out.println("标题：" + content);
			infoNewsBean.setTitle(content);
		} else if (tag.equalsIgnoreCase("addTime")) {
			System.out.println("添加时间：" + content);
			infoNewsBean.setAddTime(content);
		} else if (tag.equalsIgnoreCase("imgName")) {
			infoNewsBean.setImgName(content);
		} else if (tag.equalsIgnoreCase("content")) {
			System.out.println("内容：" + content);
			infoNewsBean.setContent(content);
		}
		// blodUrl is matched by element name rather than by tag, checking qName first and then
		// localName. isIndex sets tag, but no branch stores its text.
		if (qName.equalsIgnoreCase("blodUrl")) {
			System.out.println("内容网址为：" + content);
			infoNewsBean.setBlodUrl(content);
		} else if (localName.equalsIgnoreCase("blodUrl")) {
			System.out.println("内容网址为：" + content);
			infoNewsBean.setBlodUrl(content);
		}

		// The reset makes the enclosing data end tag find no field, so the last field is not
		// overwritten.
		tag = "";
		super.endElement(uri, localName, qName);
	}
}
