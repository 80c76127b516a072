/*
 * Fetches the spare-parts information list and decodes its XML reply into two lists of
 * InfoNewsBean, main and top. RequestData sends no parameters: encode() returns an empty string
 * and the URL alone selects the list. ResponseData.decode runs a SAX reader with a GetInfoNewsMain
 * handler and then takes both lists from it. decode returns 1 on success and 2 on any exception,
 * and on failure the previously held lists stay in place.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.InfoNewsBean;
import com.mitavo.net.GetInfoNewsMain;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GetSpareInfo extends UtuiiProtocol {

    public GetSpareInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener listener) {
        super(req, resp, extra, listener);
    }

    public static class  RequestData extends UtuiiProtocol.RequestData{

        @Override
        String getUrl() {
            // The whole query, list view included, is fixed in the URL, since no request fields
            // exist.
            return AppConstants.URL_ROOT + "index.php?do=information&act=spare&show=list";
        }

        @Override
        String encode() throws JSONException {
            return "";
        }
    }

    public static class ResponseData extends  UtuiiProtocol.ResponseData{
        /**
         * Both lists start empty, so the getters return an empty list before any decode unless a
         * setter has stored null.
         */
        private  ArrayList<InfoNewsBean> main = new ArrayList<InfoNewsBean>();
        private  ArrayList<InfoNewsBean> top  = new ArrayList<InfoNewsBean>();

        public void setMain(ArrayList<InfoNewsBean> main) {
            this.main = main;
        }

        public void setTop(ArrayList<InfoNewsBean> top) {
            this.top = top;
        }

        public ArrayList<InfoNewsBean> getMain() {
            return main;
        }

        public ArrayList<InfoNewsBean> getTop() {
            return top;
        }

        @Override
        Integer decode(String strResp) throws JSONException {
            ByteArrayInputStream bais = null;
            InputStreamReader isr = null;
            InputSource is = null;

            SAXParserFactory spf = null;
            SAXParser sp = null;
            XMLReader xr = null;

            try {
                spf = SAXParserFactory.newInstance();
                sp = spf.newSAXParser();
                xr = sp.getXMLReader();

                // Do not resolve external entities from the response
                try {
                    // Ignored if unsupported, so parsing proceeds with the parser's own defaults
                    // instead of failing.
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                } catch (SAXException ignored) {
                }
                try {
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }

                // A new handler for each call, so the lists it returns hold only entries from this
                // reply.
                GetInfoNewsMain getInfoNewsMain = new GetInfoNewsMain();
                xr.setContentHandler(getInfoNewsMain);


                System.out.println("Info_NewFragment------->start");
                // Default-charset encode and decode pair up, so the characters reach the parser
                // unchanged.
                bais = new ByteArrayInputStream(strResp.getBytes());

                isr = new InputStreamReader(bais);
                is = new InputSource(isr);
                xr.parse(is);

                // Replaces the lists themselves rather than adding to them, so lists obtained from
                // earlier getter calls keep their old contents.
                main=getInfoNewsMain.getInfoNewsMain();
                top=getInfoNewsMain.getInfoNewsTop();
                return  1;

            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            } finally{
                try {

                    if(isr != null){
                        isr.close();
                    }
                    if(bais != null){
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        void destroy() {

        }
    }
}
