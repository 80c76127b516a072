/*
 * SAX handler that turns row elements into InfoCommentBean objects. startElement opens a bean on
 * row, characters collects text, and endElement copies userName, addTime and description into the
 * open bean. When the row closes, the bean is appended to the list. getInfoComment returns that
 * list once parsing ends.
 */
package com.mitavo.net;

import com.mitavo.data.InfoCommentBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * 描述：评论列表 <br/>
 * 每个row为一条评论：userName 评论人，addTime 时间，description 内容
 */
public class GetInfoComment extends DefaultHandler {
	private ArrayList<InfoCommentBean> infoComment;
	private InfoCommentBean infoCommentBean;
	// 储存读取的值
	private StringBuffer sb;

	public GetInfoComment() {
		infoComment = new ArrayList<InfoCommentBean>();
		infoCommentBean = null;
		sb = new StringBuffer();
	}

	public ArrayList<InfoCommentBean> getInfoComment() {
		return infoComment;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (localName.equalsIgnoreCase("row")) {
			infoCommentBean = new InfoCommentBean();
		}
		// Clearing on every start tag means the buffer at an end tag holds only the text read
		// since the most recently opened element.
		sb.delete(0, sb.length());
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String content = sb.toString();
		// Elements outside a row find no open bean and are ignored. A repeated field inside one
		// row overwrites the earlier value.
		if (infoCommentBean == null) {
			return;
		}
		if (localName.equalsIgnoreCase("userName")) {
			infoCommentBean.setName(content);
		} else if (localName.equalsIgnoreCase("addTime")) {
			infoCommentBean.setTime(content);
		} else if (localName.equalsIgnoreCase("description")) {
			infoCommentBean.setContent(content);
		} else if (localName.equalsIgnoreCase("row")) {
			infoComment.add(infoCommentBean);
			// Nulling the bean makes any stray fields between rows ignored until the next row
			// starts.
			infoCommentBean = null;
		}
	}
}
