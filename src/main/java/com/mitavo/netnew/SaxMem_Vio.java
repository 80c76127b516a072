/*
 * A SAX handler that turns each row element into one Mem_Vio record and gathers the records in
 * document order. Seven child names are recognized: time, address, way, status, isbuy, money and
 * jifen. Each field's text is buffered between its start and end tags and passed to the matching
 * setter when it closes, and the record joins the list when its row closes. Read the list with
 * getMem_Vio only after the parse ends.
 */
package com.mitavo.netnew;

import com.mitavo.data.Mem_Vio;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxMem_Vio extends DefaultHandler {

    private ArrayList<Mem_Vio> vios = new ArrayList<Mem_Vio>();
    /**
     * The record for the row now open. It is null outside rows.
     */
    private Mem_Vio vio = null;

    /**
     * The field whose end tag should store the buffered text. It is empty when no known field is
     * open.
     */
    private String tag = "";

    private StringBuffer sb = new StringBuffer();

    public ArrayList<Mem_Vio> getMem_Vio() {
        return vios;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // A new row starts a fresh record, so fields of one row never mix with the one before.
        if (localName.equalsIgnoreCase("row")) {
            vio = new Mem_Vio();
        } else if (localName.equalsIgnoreCase("time")) {
            tag = "time";
        } else if (localName.equalsIgnoreCase("address")) {
            tag = "address";
        } else if (localName.equalsIgnoreCase("way")) {
            tag = "way";
        } else if (localName.equalsIgnoreCase("status")) {
            tag = "status";
        } else if (localName.equalsIgnoreCase("isbuy")) {
            tag = "isbuy";
        } else if (localName.equalsIgnoreCase("money")) {
            tag = "money";
        } else if (localName.equalsIgnoreCase("jifen")) {
            tag = "jifen";
        }
        // Reset here so that, for <money>200</money>, the buffer holds just "200" at the matching
        // end tag.
        sb.delete(0, sb.length());
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        String content = sb.toString();

        if (tag.equalsIgnoreCase("time")) {
            vio.setTime(content);
        } else if (tag.equalsIgnoreCase("address")) {
            vio.setAddress(content);
        } else if (tag.equalsIgnoreCase("way")) {
            vio.setWay(content);
        } else if (tag.equalsIgnoreCase("status")) {
            vio.setStatus(content);
        } else if (tag.equalsIgnoreCase("isbuy")) {
            vio.setIsbuy(content);
        } else if (tag.equalsIgnoreCase("money")) {
            vio.setMoney(content);
        } else if (tag.equalsIgnoreCase("jifen")) {
            vio.setJifen(content);
        }

        // Checked after the field dispatch. Since tag is already empty at the close of row, only
        // the add runs then.
        if (localName.equalsIgnoreCase("row")) {
            vios.add(vio);
            vio = null;
        }

        // Clearing here means an unknown element's end tag never re-fires the last field's setter.
        tag = "";

        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Several calls may deliver one text node, so each piece is added to the buffer.
        sb.append(ch, start, length);
        super.characters(ch, start, length);
    }
}
