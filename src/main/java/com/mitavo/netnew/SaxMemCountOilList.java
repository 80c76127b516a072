/*
 * A SAX handler that turns each row element into one MemCountOilListBean and collects the beans in
 * document order. startElement starts a bean on row and otherwise remembers which known field
 * element is open. characters accumulates text, and endElement hands that text to the matching
 * setter. Read the list through the getter only after parsing ends.
 */
package com.mitavo.netnew;

import com.mitavo.data.MemCountOilListBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxMemCountOilList extends DefaultHandler {

    private ArrayList<MemCountOilListBean> countOilBeans = new ArrayList<MemCountOilListBean>();

    private MemCountOilListBean bean = null;

    /**
     * Name of the most recently opened known field. It is reset to empty at every end tag, so the
     * text is assigned once, at the close of that field.
     */
    private String tag = "";

    private StringBuffer sb = new StringBuffer();

    public ArrayList<MemCountOilListBean> getMemCountOilListBeans() {
        return countOilBeans;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        if (localName.equalsIgnoreCase("row")) {
            bean = new MemCountOilListBean();
        } else if (localName.equalsIgnoreCase("recodeTime")) {
            tag = "recodeTime";
        } else if (localName.equalsIgnoreCase("id")) {
            tag = "id";
        } else if (localName.equalsIgnoreCase("xingshiLC")) {
            tag = "xingshiLC";
        } else if (localName.equalsIgnoreCase("averageprice")) {
            tag = "averageprice";
        } else if (localName.equalsIgnoreCase("averageoil")) {
            tag = "averageoil";
        }
        // Clears the buffer at every start tag, so at the next end tag it holds only the text
        // after the latest start. Example: for <row><id>7</id></row>, id clears the buffer, "7" is
        // appended, and closing id calls setId("7").
        sb.delete(0, sb.length());
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        String content = sb.toString();

        // Closing row finds tag already empty here, so no setter runs on row's own text.
        if (tag.equalsIgnoreCase("recodeTime")) {
            bean.setRecodeTime(content);
        } else if (tag.equalsIgnoreCase("id")) {
            bean.setId(content);
        } else if (tag.equalsIgnoreCase("xingshiLC")) {
            bean.setXingshiLC(content);
        } else if (tag.equalsIgnoreCase("averageprice")) {
            bean.setAverageprice(content);
        } else if (tag.equalsIgnoreCase("averageoil")) {
            bean.setAverageoil(content);
        }

        // Added only when its row closes, with every field set by then; bean is cleared so stray
        // text cannot reach it.
        if (localName.equalsIgnoreCase("row")) {
            countOilBeans.add(bean);
            bean = null;
        }

        tag = "";

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // A parser may split one text node over several calls, so the pieces are appended, not
        // replaced.
        sb.append(ch, start, length);
        super.characters(ch, start, length);
    }
}
