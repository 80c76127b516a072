/*
 * Sends carNum and fadongji as the JSON keys carno and fdjh to the violate action, then parses the
 * XML reply with a SaxMem_Vio handler into a list of Mem_Vio. The constructor takes the inherited
 * base RequestData and ResponseData types, so a Request and Response built here can be passed to
 * it.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.Mem_Vio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GetMemVioInfo extends UtuiiProtocol {

	public GetMemVioInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener l) {
		super(req, resp, extra, l);
	}

	public static class Request extends UtuiiProtocol.RequestData {
		private String carNum;
		private String fadongji;
		
		public void setCarNum(String carNum){
			this.carNum = carNum;
		}
		public void setFadongji(String fadongji){
			this.fadongji = fadongji;
		}
		
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=violate";
		}

		@Override
		String encode() throws JSONException {
			JSONObject jsonObj = new JSONObject();
			// A field never set is null, and put then leaves its key out of the object.
			jsonObj.put("carno", carNum);
			jsonObj.put("fdjh", fadongji);
			return jsonObj.toString();
		}

	}

	public static class Response extends UtuiiProtocol.ResponseData {
		
		/**
		 * Starts empty, so getList returns an empty list before any successful decode.
		 */
		private ArrayList<Mem_Vio> list = new ArrayList<Mem_Vio>();
		
		public ArrayList<Mem_Vio> getList(){
			return list;
		}
		
		@Override
		Integer decode(String strResp) throws JSONException {
			// Returns 1 when the whole reply parses and 2 on any exception, including a null
			// strResp.
			SAXParserFactory mySAXParserFactory = null;
			SAXParser myxmlParser = null;
			XMLReader xmlReader = null;
			InputStreamReader is = null;
			InputSource input1 = null;
			ByteArrayInputStream bai = null;
			try{
				mySAXParserFactory = SAXParserFactory.newInstance();
				myxmlParser = mySAXParserFactory.newSAXParser();
				xmlReader = myxmlParser.getXMLReader();
				// Keep external entities out of the parse where the parser supports it
				try{
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch(Exception ex){
					// A feature the parser does not accept is printed and skipped; parsing goes
					// on.
					ex.printStackTrace();
				}
				
				SaxMem_Vio memVioSaxHelper = new SaxMem_Vio();
				xmlReader.setContentHandler(memVioSaxHelper);
				bai = new ByteArrayInputStream(strResp.getBytes());
				is = new InputStreamReader(bai);
				input1 = new InputSource(is);
				xmlReader.parse(input1);
				// The list is replaced only after parse returns, so a reply that fails partway
				// leaves the previous list untouched.
				list = memVioSaxHelper.getMem_Vio();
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
		
		/**
		 * Nothing is held that needs releasing.
		 */
		@Override
		void destroy() {
		}
		
		
	}

}
