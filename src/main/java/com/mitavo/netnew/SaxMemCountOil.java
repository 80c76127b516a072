/*
 * SAX handler that fills one MemCountOilBean from six elements. startElement remembers which of
 * averageoil, averageprice, sumoil, sumprice, oilprice or xingshiLC opened last, and characters
 * gathers the text. endElement passes that text to the matching setter. getMemCountOilBean returns
 * the bean after parsing.
 */
package com.mitavo.netnew;

import com.mitavo.data.MemCountOilBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析油耗统计：averageoil、averageprice、sumoil、sumprice、oilprice、xingshiLC
 */
public class SaxMemCountOil extends DefaultHandler {

    private MemCountOilBean bean = new MemCountOilBean();

    private String tag = "";

    private StringBuffer sb = new StringBuffer();

    public MemCountOilBean getMemCountOilBean() {
        return bean;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Names match in any case, but tag always takes the spelling written here. An unlisted
        // element leaves tag as it was.
        if (localName.equalsIgnoreCase("averageoil")) {
            tag = "averageoil";
        } else if (localName.equalsIgnoreCase("averageprice")) {
            tag = "averageprice";
        } else if (localName.equalsIgnoreCase("sumoil")) {
            tag = "sumoil";
        } else if (localName.equalsIgnoreCase("sumprice")) {
            tag = "sumprice";
        } else if (localName.equalsIgnoreCase("oilprice")) {
            tag = "oilprice";
        } else if (localName.equalsIgnoreCase("xingshiLC")) {
            tag = "xingshiLC";
        }
        sb.delete(0, sb.length());
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        String content = sb.toString();

        // Because tag is reset after every end tag, only the first end tag after a listed start
        // writes a value. For example, <sumoil>42</sumoil> stores "42", and the parent's end that
        // follows writes nothing.
        if (tag.equalsIgnoreCase("averageoil")) {
            bean.setAverageoil(content);
        } else if (tag.equalsIgnoreCase("averageprice")) {
            bean.setAverageprice(content);
        } else if (tag.equalsIgnoreCase("sumoil")) {
            bean.setSumoil(content);
        } else if (tag.equalsIgnoreCase("sumprice")) {
            bean.setSumprice(content);
        } else if (tag.equalsIgnoreCase("oilprice")) {
            bean.setOilprice(content);
        } else if (tag.equalsIgnoreCase("xingshiLC")) {
            bean.setXingshiLC(content);
        }

        tag = "";

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        sb.append(ch, start, length);
        // The super calls go to DefaultHandler, whose methods do nothing.
        super.characters(ch, start, length);
    }
}
