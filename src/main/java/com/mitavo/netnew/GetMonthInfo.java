/*
 * Loads the monthly magazine list. RequestData contributes only a URL whose query selects the
 * monthly list, and its encoded body is empty. ResponseData feeds the XML reply through a
 * GetInfoNewsMain SAX handler and stores the two lists that handler builds, main and top. Callers
 * read getMain and getTop after decode returns 1; until then both hold the empty lists they start
 * with.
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
import org.xml.sax.XMLReader;

/**
 * 获取月刊
 * 
 */
public class 
GetMonthInfo extends UtuiiProtocol {
	
	public GetMonthInfo(RequestData req, ResponseData resp, Object objTmp,
			OnCompleteListener Listener) {
		super(req, resp, objTmp, Listener);
	}

	/**
	 * 请求数据
	 */
	public static class RequestData extends UtuiiProtocol.RequestData {
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=information&act=monthly&show=list";
		}
		
		/**
		 * No parameters are sent; the endpoint is picked only by the URL's query string.
		 */
		@Override
		String encode() throws JSONException {
			return "";
		}

	}

	/**
	 * 响应数据
	 */
	public static class ResponseData extends UtuiiProtocol.ResponseData {
		/**
		 * Reassigned, not appended to, on each successful decode; the setters replace the
		 * reference the same way.
		 */
		private ArrayList<InfoNewsBean> main = new ArrayList<InfoNewsBean>();
		private ArrayList<InfoNewsBean> top = new ArrayList<InfoNewsBean>();
		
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
			InputSource input = null;
			SAXParserFactory factory = null;
			SAXParser parser = null;
			XMLReader reader = null;
			GetInfoNewsMain saxMember = null;
			
			ByteArrayInputStream bais = null;
			InputStreamReader ir = null;
			try {
				factory = SAXParserFactory.newInstance();
				parser = factory.newSAXParser();
				reader = parser.getXMLReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxMember = new GetInfoNewsMain();
			    reader.setContentHandler(saxMember);
				System.out.println("Info_NewFragment------->start");
				
			    bais = new ByteArrayInputStream(strResp.getBytes());
			    ir = new InputStreamReader(bais);
			    input = new InputSource(ir);
			    reader.parse(input);
			    main  =	saxMember.getInfoNewsMain();
			    top = saxMember.getInfoNewsTop();
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			} finally{
				// Close failures are only printed and cannot turn a successful parse into 2.
				try {
					if (ir != null) {
						ir.close();
					}
					if (bais != null) {
						bais.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			    
			}
			return 1;
		}

		@Override
		void destroy() {

		}
	}

}
