/*
 * A SAX handler that builds one MemOilAddBean for each row element and collects the beans in the
 * order their rows close. startElement records which known field is open and starts a new bean on
 * row. characters gathers the element text into a shared buffer. endElement passes that text to
 * the setter named by the recorded tag and appends the bean when its row ends. Call
 * getMemOilAddBean after parsing completes.
 */
package com.mitavo.netnew;

import com.mitavo.data.MemOilAddBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxMemOilAdd extends DefaultHandler {

    private ArrayList<MemOilAddBean> oilAddBeans = new ArrayList<MemOilAddBean>();
    /**
     * The bean for the row being read. It is null between rows.
     */
    private MemOilAddBean addBean = null;

    /**
     * Holds the name of the open field element, or empty when none is open or the last one has
     * closed.
     */
    private String tag = "";

    private StringBuffer sb = new StringBuffer();

    public ArrayList<MemOilAddBean> getMemOilAddBean() {
        return oilAddBeans;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        if (localName.equalsIgnoreCase("row")) {
            addBean = new MemOilAddBean();
        } else if (localName.equalsIgnoreCase("carNumber")) {
            tag = "carNumber";
        } else if (localName.equalsIgnoreCase("recodeTime")) {
            tag = "recodeTime";
        } else if (localName.equalsIgnoreCase("id")) {
            tag = "id";
        } else if (localName.equalsIgnoreCase("xingshiLC")) {
            tag = "xingshiLC";
        } else if (localName.equalsIgnoreCase("qiyouXH")) {
            tag = "qiyouXH";
        } else if (localName.equalsIgnoreCase("price")) {
            tag = "price";
        } else if (localName.equalsIgnoreCase("addoil")) {
            tag = "addoil";
        } else if (localName.equalsIgnoreCase("oilmeony")) {
            tag = "oilmeony";
        } else if (localName.equalsIgnoreCase("content")) {
            tag = "content";
        }
        // Emptied at each start tag, so text before a child element is discarded. For
        // <price>6.5</price> the buffer holds exactly "6.5" when price closes.
        sb.delete(0, sb.length());
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        String content = sb.toString();

        // Compared case-insensitively, as in startElement, so <Price> and <price> reach the same
        // setter.
        if (tag.equalsIgnoreCase("recodeTime")) {
            addBean.setRecodeTime(content);
        } else if (tag.equalsIgnoreCase("id")) {
            addBean.setId(content);
        } else if (tag.equalsIgnoreCase("xingshiLC")) {
            addBean.setXingshiLC(content);
        } else if (tag.equalsIgnoreCase("qiyouXH")) {
            addBean.setQiyouXH(content);
        } else if (tag.equalsIgnoreCase("price")) {
            addBean.setPrice(content);
        } else if (tag.equalsIgnoreCase("addoil")) {
            addBean.setAddoil(content);
        } else if (tag.equalsIgnoreCase("oilmeony")) {
            addBean.setOilmeony(content);
        } else if (tag.equalsIgnoreCase("content")) {
            addBean.setContent(content);
        }

        // Adds the bean only when its row ends. A reply with no row elements leaves the list empty
        // rather than null.
        if (localName.equalsIgnoreCase("row")) {
            oilAddBeans.add(addBean);
            addBean = null;
        }

        // Cleared on every end tag so that closing row, or any unknown element, never repeats the
        // last field's setter.
        tag = "";

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Appends, because one text node can arrive split over several calls.
        sb.append(ch, start, length);
        super.characters(ch, start, length);
    }
}
