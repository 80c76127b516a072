/*
 * Fetches a user's list of assessments and parses the XML reply into MemPingGuListBean items. The
 * nested RequestData posts only key as JSON. The nested ResponseData.decode parses the body with a
 * SaxPingGuList handler and returns 1 on success or 2 on any failure. The resulting list is then
 * read through getArrayList.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.MemPingGuListBean;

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
 * 获得评估的列表
 */
public class GetPingGuListInfo extends UtuiiProtocol{
	
	/**
	 * Inside this class, RequestData and ResponseData mean the nested classes, which hide the
	 * inherited types. So this constructor accepts only this class's request and response.
	 */
	public GetPingGuListInfo(RequestData requestData,ResponseData responseData, Object userData,
			OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
		
	}

	/**
	 * 获得评估的列表的请求
	 */
	public static class RequestData extends UtuiiProtocol.RequestData {
		/**
		 * Sole request parameter. It goes out as the JSON key "key", and stays absent from the
		 * body if never set.
		 */
		private String key;
		
		public void setKey(String key) {
			this.key = key;
		}
		
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=user&act=assesslist";
		}

		@Override
		String encode() throws JSONException {
			JSONObject req = new JSONObject();
			req.put("key", key);
			return req.toString();
		}
		
	}

	/**
	 * 获得评估的列表的响应
	 */
	public static class ResponseData extends UtuiiProtocol.ResponseData {
		//评估
		private ArrayList<MemPingGuListBean> arrayList;
		
		/**
		 * Returns null until a decode succeeds, since the field has no initializer. Callers must
		 * check for null before iterating.
		 */
		public ArrayList<MemPingGuListBean> getArrayList() {
			return arrayList;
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
				SaxPingGuList saxHandle = new SaxPingGuList();
				xmlReader.setContentHandler(saxHandle);
				in = new ByteArrayInputStream(strResp.getBytes());
				isr = new InputStreamReader(in);
				inputSource = new InputSource(isr);
				//解析XML
				xmlReader.parse(inputSource);
				// Takes the handler's list by reference once the parse completes. On a parse
				// exception this assignment is skipped.
				arrayList = saxHandle.getMemPingGuListBean();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, from parser creation through parsing, results in 2, and arrayList
				// is left as it was.
				return 2;
			} finally {
				try {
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
