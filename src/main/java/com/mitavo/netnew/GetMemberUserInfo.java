/*
 * Fetches the current member's profile. RequestData supplies the endpoint URL and a JSON body
 * carrying the key. ResponseData parses the server's XML reply with a SaxMemberUserInfo handler
 * and keeps the UserBean it builds. The base constructor receives both halves plus an extra object
 * and a completion listener, and getUserBean is meaningful only after decode has returned 1.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.UserBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 获取用户信息
 * 
 */
public class 
GetMemberUserInfo extends UtuiiProtocol {
	
	public GetMemberUserInfo(RequestData req, ResponseData resp, Object objTmp,
			OnCompleteListener Listener) {
		super(req, resp, objTmp, Listener);
	}

	/**
	 * 请求数据
	 */
	public static class RequestData extends UtuiiProtocol.RequestData {
		private String key;//接口请求标记
		
		
		/**
		 * Call this before encode runs; if key stays null, org.json's put drops the entry and the
		 * body becomes {}.
		 */
		public void setKey(String key) {
			this.key = key;
		}

		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "/index.php?do=more&act=usershow";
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
		 * Null until a decode succeeds; a failed decode leaves whatever value was there before.
		 */
		private UserBean bean;
		
		
		
		public UserBean getUserBean() {
			return bean;
		}

		@Override
		Integer decode(String strResp) throws JSONException {
			InputSource input = null;
			SAXParserFactory factory = null;
			SAXParser parser = null;
			XMLReader reader = null;
			SaxMemberUserInfo saxMember = null;
			ByteArrayInputStream bais = null;
			InputStreamReader ir = null;
			try {
				factory = SAXParserFactory.newInstance();
				parser = factory.newSAXParser();
				reader = parser.getXMLReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxMember = new SaxMemberUserInfo();
			    reader.setContentHandler(saxMember);
			    bais = new ByteArrayInputStream(strResp.getBytes());
			    ir = new InputStreamReader(bais);
			    input = new InputSource(ir);
			    reader.parse(input);
			    bean = saxMember.getUserBean();
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			} finally{
				// Errors while closing are only printed, so they never change the value returned.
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
