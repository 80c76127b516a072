/*
 * Fetches the list of fuel records for a key and parses the XML reply into MemCountOilListBean
 * items. Request posts a JSON body holding only key. ResponseData.decode parses the body with a
 * SaxMemCountOilList handler and returns 1 on success and 2 on any failure. There is no length
 * check here, unlike the statistics query.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.MemCountOilListBean;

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
 * 油耗记录列表
 */
public class GetOilCountListInfo extends UtuiiProtocol{


	/**
	 * Inside this class the simple name ResponseData means the nested ResponseData, because it
	 * hides the inherited one. So the constructor accepts only this class's response type.
	 */
	public GetOilCountListInfo(RequestData requestData,
			ResponseData responseData, Object userData,OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
	}

	/**
	 * 油耗记录列表发送的请求
	 */
	public static class Request extends RequestData {
		//请求的key值
		private String key;

		public void setKey(String key) {
			this.key = key;
		}

		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=oilrecode&act=listoil";
		}

		@Override
		String encode() throws JSONException {
			JSONObject req = new JSONObject();
			req.put("key", key);
			return req.toString();
		}
	}

	/**
	 * 油耗记录列表收到的响应
	 */
	public static class ResponseData extends  UtuiiProtocol.ResponseData{
		//油耗统计
		private ArrayList<MemCountOilListBean> addBeans = new ArrayList<MemCountOilListBean>();

		/**
		 * Returns the live list rather than a copy. Before a successful decode it is the empty
		 * list from the field initializer, never null.
		 */
		public ArrayList<MemCountOilListBean> getMemCountOilListBean() {
			return addBeans;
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
				SaxMemCountOilList saxHandle = new SaxMemCountOilList();
				xmlReader.setContentHandler(saxHandle);
				// Only a console marker printed before parsing starts. It has no effect on the
				// result.
				System.out.println("Info_NewFragment------->start");
				in = new ByteArrayInputStream(strResp.getBytes());
				isr = new InputStreamReader(in);
				inputSource = new InputSource(isr);
				//解析XML
				xmlReader.parse(inputSource);
				// Replaces the initial empty list with the handler's list. If parsing throws, this
				// line is skipped and the earlier list remains.
				addBeans = saxHandle.getMemCountOilListBeans();
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, whether from parser setup or from malformed XML, collapses to
				// 2.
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
