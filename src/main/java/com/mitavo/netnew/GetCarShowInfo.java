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
import org.xml.sax.XMLReader;

/**
 * Fetches the car_type list and parses its XML reply into two InfoNewsBean lists, main and top,
 * using a GetInfoNewsMain SAX handler. RequestData fixes the URL and sends no parameters.
 * ResponseData.decode performs the parse and then copies both lists from the handler.
 */
public class GetCarShowInfo extends UtuiiProtocol {

	public GetCarShowInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener l) {
		super(req, resp, extra, l);
	}

	public static class RequestData extends UtuiiProtocol.RequestData {
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=information&act=car_type&show=list";
		}

		@Override
		String encode() throws JSONException {
			// No parameters are sent for this list.
			return "";
		}

	}

	public static class ResponseData extends UtuiiProtocol.ResponseData {
		/**
		 * Initialised empty, so callers get an empty list, not null, before any decode has run.
		 */
		private ArrayList<InfoNewsBean> main = new ArrayList<InfoNewsBean>();
		private ArrayList<InfoNewsBean> top = new ArrayList<InfoNewsBean>();
		public void setMain(ArrayList<InfoNewsBean> main){
			this.main = main;
		}
		public void setTop(ArrayList<InfoNewsBean> top){
			this.top = top;
		}
		public ArrayList<InfoNewsBean> getMain(){
			return main;
		}
		public ArrayList<InfoNewsBean> getTop(){
			return top;
		}
		/**
		 * Result code 1 means the whole reply parsed. Any exception, a null strResp among them,
		 * yields 2.
		 */
		@Override
		Integer decode(String strResp) throws JSONException {
			SAXParserFactory mySAXParserFactory = null;
			SAXParser myxmlParser = null;
			XMLReader xmlReader = null;
			InputStreamReader is = null;
			InputSource input1 = null;
			ByteArrayInputStream bai = null;
			try{
				//解析XML数据
				mySAXParserFactory = SAXParserFactory.newInstance();
				myxmlParser = mySAXParserFactory.newSAXParser();
				xmlReader = myxmlParser.getXMLReader();
				// Keep external entities out of the parse where the parser supports it
				try{
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch(Exception ex){
					// If the parser rejects either feature, the exception is printed and parsing
					// continues without that setting.
					ex.printStackTrace();
				}
				
				GetInfoNewsMain saxHandle = new GetInfoNewsMain();
				xmlReader.setContentHandler(saxHandle);
				System.out.println("Info_NewFragment------->start");
				
				// String to bytes and back to characters both use the platform default charset.
				bai = new ByteArrayInputStream(strResp.getBytes());
				is = new InputStreamReader(bai);
				
				input1 = new InputSource(is);
				xmlReader.parse(input1);
				
				// Assigned only after parse completes, so on failure the previously held lists are
				// kept.
				main = saxHandle.getInfoNewsMain();
				top = saxHandle.getInfoNewsTop();
				return 1;
			}
			catch(Exception e){
				e.printStackTrace();
				return 2;
			}
			finally{
				try{
					if(is != null){
						is.close();
					}
					if(bai != null){
						bai.close();
					}
				}
				catch (IOException ex) {  
					ex.printStackTrace();  
				}
			}
		}
		@Override
		void destroy() {
		}
	}

}
