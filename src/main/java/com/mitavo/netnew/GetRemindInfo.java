/*
 * Builds the reminder request and turns the server's XML reply into one ReMindInfoBean.
 * RequestData gathers fifteen string fields through setters, and encode() writes them into one
 * JSON object for the fixed remind URL. ResponseData.decode feeds the reply through a SAX reader
 * driven by a fresh SaxReMindInfo handler, then keeps the bean that handler built. decode returns
 * 1 when parsing finished and 2 on any exception; on 2 the stored bean is left as it was, null if
 * no decode ever succeeded.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.ReMindInfoBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/*
 *
 * 提醒Info
 */
public class GetRemindInfo extends UtuiiProtocol {
    /**
     * Passes everything straight to UtuiiProtocol; this class keeps no state of its own beyond the
     * nested request and response objects.
     */
    public GetRemindInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener listener) {
        super(req, resp, extra, listener);
    }

    public static class  RequestData extends UtuiiProtocol.RequestData{
        /**
         * Every field stays null until its setter is called, and the setters do no checking, so
         * any string, empty included, is sent as given.
         */
        private String key;
        private String newsdata;
        private String car_typedata;
        private String sparesdata;
        private String monthlydata;
        private String activitydata;
        private String trial_cardata;
        private String activityuser;
        private String knowledge;
        private String trial_caruser;
        private String integral;
        private String assess;
        private String feedback;
        private String yuyue;
        private String baoxian;

        public void setKey(String key) {
            this.key = key;
        }

        public void setNewsdata(String newsdata) {
            this.newsdata = newsdata;
        }

        public void setCar_typedata(String car_typedata) {
            this.car_typedata = car_typedata;
        }

        public void setSparesdata(String sparesdata) {
            this.sparesdata = sparesdata;
        }

        public void setMonthlydata(String monthlydata) {
            this.monthlydata = monthlydata;
        }

        public void setActivitydata(String activitydata) {
            this.activitydata = activitydata;
        }

        public void setTrial_cardata(String trial_cardata) {
            this.trial_cardata = trial_cardata;
        }

        public void setActivityuser(String activityuser) {
            this.activityuser = activityuser;
        }

        public void setTrial_caruser(String trial_caruser) {
            this.trial_caruser = trial_caruser;
        }

        public void setKnowledge(String knowledge) {
            this.knowledge = knowledge;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setAssess(String assess) {
            this.assess = assess;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public void setYuyue(String yuyue) {
            this.yuyue = yuyue;
        }

        public void setBaoxian(String baoxian) {
            this.baoxian = baoxian;
        }

        @Override
        String getUrl() {
            // The URL is fixed and carries none of the fields; they reach the server only through
            // the string encode() returns.
            return AppConstants.URL_ROOT + "do.php?do=remind";

        }

        @Override
        String encode() throws JSONException {
            JSONObject json = new JSONObject();
            // org.json's put drops the key when the value is null, so fields that were never set
            // are left out of the JSON rather than sent as null.
            json.put("key", key);
            json.put("newsdata", newsdata);
            json.put("car_typedata", car_typedata);
            json.put("sparesdata", sparesdata);
            json.put("monthlydata", monthlydata);
            json.put("activitydata", activitydata);
            json.put("trial_cardata", trial_cardata);
            json.put("activityuser", activityuser);
            json.put("knowledge", knowledge);
            json.put("trial_caruser", trial_caruser);
            json.put("integral", integral);
            json.put("assess", assess);
            json.put("feedback", feedback);
            json.put("yuyue", yuyue);
            json.put("baoxian", baoxian);
            return json.toString();
        }
    }

    public static class ResponseData extends  UtuiiProtocol.ResponseData{
        private ReMindInfoBean reMindInfoBean;

        public ReMindInfoBean getReMindInfoBean() {
            return reMindInfoBean;
        }

        @Override
        Integer decode(String strResp) throws JSONException {
            // Declared before the try so the finally block can still see and close whatever was
            // opened before a failure.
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
                    // A parser that does not know this feature throws a SAXException subclass. It
                    // is swallowed so parsing still goes ahead with that parser's default entity
                    // handling.
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                } catch (SAXException ignored) {
                }
                try {
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }

                // A new handler for each decode call, so nothing collected from an earlier reply
                // can leak into this result.
                SaxReMindInfo saxReMindInfo = new SaxReMindInfo();
                xr.setContentHandler(saxReMindInfo);


                System.out.println("Info_NewFragment------->start");
                // getBytes and the InputStreamReader both use the platform default charset, so the
                // text round-trips unchanged. The parser reads characters, not bytes, so an
                // encoding named in the XML declaration has no effect.
                bais = new ByteArrayInputStream(strResp.getBytes());

                isr = new InputStreamReader(bais);
                is = new InputSource(isr);
                xr.parse(is);
                // Read only after parse returns, when the handler has seen the whole document.
                reMindInfoBean = saxReMindInfo.getReMindInfoBean();
                return  1;

            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            } finally{
                // Runs after the return value is chosen on both paths. A close failure is only
                // printed and does not change the returned code.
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

        /**
         * Nothing to release; the parser objects are local to decode.
         */
        @Override
        void destroy() {

        }
    }
}
