/*
 * A SAX handler that builds one MemPingGuBean from an evaluation reply. Scalar fields are written
 * straight to that one bean, and images elements are added to a list that is started at each row.
 * When a row ends, the list is padded and set as the bean's images. The bean exists from
 * construction, so getMemPingGuBean never returns null, though its fields stay unset if the reply
 * lacks them.
 */
package com.mitavo.netnew;

import com.mitavo.data.MemPingGuBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxPingGuInfo extends DefaultHandler {

    /**
     * One bean for the whole parse. If the reply has several rows, later values overwrite earlier
     * ones and only the last row's images remain.
     */
    private MemPingGuBean pinggu = new MemPingGuBean();
    /**
     * Created fresh at each row start, so images from an earlier row are never carried into the
     * next.
     */
    private ArrayList<String> img = null;

    private String tag = "";

    private StringBuffer sb = new StringBuffer();

    public MemPingGuBean getMemPingGuBean() {
        return pinggu;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        if (localName.equalsIgnoreCase("row")) {
            img = new ArrayList<String>();
        } else if (localName.equalsIgnoreCase("images")) {
            tag = "images";
        } else if (localName.equalsIgnoreCase("id")) {
            tag = "id";
        } else if (localName.equalsIgnoreCase("cartype")) {
            tag = "cartype";
        } else if (localName.equalsIgnoreCase("buytime")) {
            tag = "buytime";
        } else if (localName.equalsIgnoreCase("buymoney")) {
            tag = "buymoney";
        } else if (localName.equalsIgnoreCase("content")) {
            tag = "content";
        } else if (localName.equalsIgnoreCase("price")) {
            tag = "price";
        }
        // Reset at every start tag, so each end tag sees only the text since the last start.
        sb.delete(0, sb.length());
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        String content = sb.toString();

        if (tag.equalsIgnoreCase("images")) {
            // Each images element adds one entry in document order. An empty element adds "".
            img.add(content);
        } else if (tag.equalsIgnoreCase("id")) {
            pinggu.setId(content);
        } else if (tag.equalsIgnoreCase("cartype")) {
            pinggu.setCartype(content);
        } else if (tag.equalsIgnoreCase("buytime")) {
            pinggu.setBuytime(content);
        } else if (tag.equalsIgnoreCase("buymoney")) {
            pinggu.setBuymoney(content);
        } else if (tag.equalsIgnoreCase("content")) {
            pinggu.setContent(content);
        } else if (tag.equalsIgnoreCase("price")) {
            pinggu.setPrice(content);
        }

        if (localName.equalsIgnoreCase("row")) {
            // Only pads a short list. Example: two images get four "" entries to reach size 6,
            // while eight images are kept as eight.
            while (img.size() < 6) {// the screens show six photos; a missing one keeps its placeholder
                img.add("");
            }
            pinggu.setImgs(img);
        }

        // Cleared so the end of row, or of an unknown element, does not add the same text again.
        tag = "";

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Accumulated because one text node can arrive in several pieces.
        sb.append(ch, start, length);
        super.characters(ch, start, length);
    }
}
