/*
 * Fetches the member's list of fuel records. Request sends the key as JSON to the oilrecode
 * endpoint. ResponseData parses the XML reply with a SaxMemOilAdd handler into a list of
 * MemOilAddBean. The constructor is typed with the base RequestData, so it accepts the nested
 * Request directly, and callers read getMemOilAddBean after decode returns 1.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.MemOilAddBean;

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

/**
 * 获取加油记录列表
 * 
 */
public class 
GetOilAddListInfo extends UtuiiProtocol {
	
	public GetOilAddListInfo(RequestData req, ResponseData resp, Object objTmp,
			OnCompleteListener Listener) {
		super(req, resp, objTmp, Listener);
	}

	/**
	 * 请求数据
	 */
	public static class Request extends UtuiiProtocol.RequestData {
		private String key;
		
		/**
		 * Call this before encode; a null key is dropped by org.json's put, leaving the body {}.
		 */
		public void setKey(String key) {
			this.key = key;
		}

		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "/index.php?do=oilrecode";
		}
		
		@Override
		String encode() throws JSONException {
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("key", key);
			return jsonReq.toString();
		}

	}

	/**
	 * 响应数据
	 */
	public static class ResponseData extends UtuiiProtocol.ResponseData {
		/**
		 * Starts empty and is reassigned to the handler's list only after a complete parse, so a
		 * failed decode keeps the previous list.
		 */
		private ArrayList<MemOilAddBean> addBeans = new ArrayList<MemOilAddBean>();
		
		public ArrayList<MemOilAddBean> getMemOilAddBean() {
			return addBeans;
		}

		@Override
		Integer decode(String strResp) throws JSONException {
			InputSource input = null;
			SAXParserFactory factory = null;
			SAXParser parser = null;
			XMLReader reader = null;
			SaxMemOilAdd saxMember = null;
			ByteArrayInputStream bais = null;
			InputStreamReader ir = null;
			try {
				factory = SAXParserFactory.newInstance();
				parser = factory.newSAXParser();
				reader = parser.getXMLReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxMember = new SaxMemOilAdd();
			    reader.setContentHandler(saxMember);
				System.out.println("Info_NewFragment------->start");
				
			    bais = new ByteArrayInputStream(strResp.getBytes());
			    ir = new InputStreamReader(bais);
			    input = new InputSource(ir);
			    reader.parse(input);
			    addBeans = saxMember.getMemOilAddBean();
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			} finally{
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
