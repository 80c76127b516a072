/*
 * Fetches a single assessment for a user key and an item id, and parses the XML reply into a
 * MemPingGuBean. Request posts key and the item id as JSON. Response.decode runs a SAX parse with
 * a SaxPingGuInfo handler and returns 1 on success or 2 on any failure. The parsed bean is then
 * read through getMemPingGuBean.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.MemPingGuBean;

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
 * 获得一个评估的信息
 */
public class GetPingGuInfo extends UtuiiProtocol{
	
	public GetPingGuInfo(RequestData requestData,
			ResponseData responseData, Object userData, OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
	}

	/**
	 * 评估信息请求的请求
	 */
	public static class Request extends RequestData {
		//请求的key值
		private String key ;
		/**
		 * Sent to the server under the JSON key "id", not "twocarid".
		 */
		private String twocarid;
		
		public void setKey(String key) {
			this.key = key;
		}
		
		public void setTwocarid(String twocarid) {
			this.twocarid = twocarid;
		}
		
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "/index.php?do=user&act=assess";
		}

		@Override
		String encode() throws JSONException {
			JSONObject req = new JSONObject();
			// The key name sent here differs from the field name, so the server sees this value as
			// "id".
			req.put("id", twocarid);
			req.put("key", key);
			return req.toString();
		}
	}

	/**
	 * 评估信息请求收到的响应
	 */
	public static class Response extends ResponseData {
		//评估
		private MemPingGuBean bean;
		
		public MemPingGuBean getMemPingGuBean() {
			return bean;
		}

		/**
		 * 解析服务器返回的结果
		 */
		@Override
		Integer decode(String strResp) throws JSONException {
			ByteArrayInputStream in = null;
			InputStreamReader isr = null;
			InputSource inputSource = null;
			SAXParserFactory factory = null;
			SAXParser parser = null;
			XMLReader xmlReader = null;
			try {
				//创建XML解析工厂
				factory = SAXParserFactory.newInstance();
				parser = factory.newSAXParser();
				//创建XML解析读取器		
				xmlReader = parser.getXMLReader();
				//禁止解析外部实体
				try {
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception featureException) {
					featureException.printStackTrace();
				}
				// The handler fills its bean during parse, so the bean is read only after parse
				// returns normally.
				SaxPingGuInfo saxHandle = new SaxPingGuInfo();
				xmlReader.setContentHandler(saxHandle);
				in = new ByteArrayInputStream(strResp.getBytes());
				isr = new InputStreamReader(in);
				inputSource = new InputSource(isr);
				//解析XML
				xmlReader.parse(inputSource);
				// Set only after a full parse. On failure it stays at its previous value, which is
				// null on a fresh Response.
				bean = saxHandle.getMemPingGuBean();
			} catch (Exception e) {
				e.printStackTrace();
				// Setup errors and malformed XML both map to 2, so the caller cannot tell them
				// apart.
				return 2;
			} finally {
				try {
					// Closes the reader first, then the stream. Close errors are printed but do
					// not change the status already chosen.
					if (null != isr)
						isr.close();
					
					if (null != in)
						in.close();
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
