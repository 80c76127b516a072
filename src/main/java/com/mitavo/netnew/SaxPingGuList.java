/*
 * SAX handler that builds a list of MemPingGuListBean. A row start creates the bean, and id,
 * cartype, buytime and price set tag so that their end tags store the collected text. The row end
 * appends the bean and clears it. getMemPingGuListBean returns the list.
 */
package com.mitavo.netnew;

import com.mitavo.data.MemPingGuListBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析评估列表：每个 row 一条，含 id、cartype、buytime、price
 */
public class SaxPingGuList extends DefaultHandler {

    private ArrayList<MemPingGuListBean> list = new ArrayList<MemPingGuListBean>();

    private MemPingGuListBean bean = null;

    private String tag = "";

    private StringBuffer sb = new StringBuffer();

    public ArrayList<MemPingGuListBean> getMemPingGuListBean() {
        return list;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // row is checked first, so a row start never sets tag. Field elements are expected inside
        // a row, since bean is null between rows.
        if (localName.equalsIgnoreCase("row")) {
            bean = new MemPingGuListBean();
        } else if (localName.equalsIgnoreCase("id")) {
            tag = "id";
        } else if (localName.equalsIgnoreCase("cartype")) {
            tag = "cartype";
        } else if (localName.equalsIgnoreCase("buytime")) {
            tag = "buytime";
        } else if (localName.equalsIgnoreCase("price")) {
            tag = "price";
        }
        sb.delete(0, sb.length());
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        String content = sb.toString();

        if (tag.equalsIgnoreCase("id")) {
            bean.setId(content);
        } else if (tag.equalsIgnoreCase("cartype")) {
            bean.setCartype(content);
        } else if (tag.equalsIgnoreCase("buytime")) {
            bean.setBuyTime(content);
        } else if (tag.equalsIgnoreCase("price")) {
            bean.setPrice(content);
        }

        // This runs after the field check, which does nothing at a row end because the last
        // child's end already cleared tag.
        if (localName.equalsIgnoreCase("row")) {
            list.add(bean);
            bean = null;
        }

        // Resetting tag means text read after a field closes is never written into that field.
        tag = "";

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
        super.characters(ch, start, length);
    }
}
