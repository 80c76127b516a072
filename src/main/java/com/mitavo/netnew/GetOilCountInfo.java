/*
 * Sends a fuel-consumption statistics query and parses the XML reply into a MemCountOilBean.
 * Request supplies the endpoint URL and a JSON body built from key, monely and type.
 * Response.decode turns the body into a status code: 1 when the parse succeeds, 2 when the body is
 * too long, and 3 when parsing fails. The constructor passes the request, response, user data and
 * callback unchanged to UtuiiProtocol.
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.MemCountOilBean;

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
 * 油耗统计
 */
public class GetOilCountInfo extends UtuiiProtocol{

	public GetOilCountInfo(RequestData requestData,
			ResponseData responseData, Object userData, OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
	}

	/**
	 * 油耗统计发送的请求
	 */
	public static class Request extends RequestData {
		//请求的key值
		private String key;
		//请求的monely值
		private String monely;
		private String type;
		
		public void setKey(String key) {
			this.key = key;
		}
		public void setMonely(String monely) {
			this.monely = monely;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=oilrecode&act=countoil";
		}

		/**
		 * Builds a flat JSON object with exactly three keys that match the field names. Fields
		 * left unset hold null, which org.json leaves out of the object.
		 */
		@Override
		String encode() throws JSONException {
			JSONObject req = new JSONObject();
			req.put("key", key);
			req.put("monely",monely);
			req.put("type", type);
			return req.toString();
		}
	}

	/**
	 * 油耗统计收到的响应
	 */
	public static class Response extends ResponseData {
		//油耗统计
		private MemCountOilBean bean;
		/**
		 * Only set on the length-rejection path, so it stays null after a successful parse or a
		 * parse failure.
		 */
		private String show;
		
		public String getShow() {
			return show;
		}
		public MemCountOilBean getMemCountOilBean() {
			return bean;
		}

		/**
		 * 解析服务器返回的结果
		 */
		@Override
		public Integer decode(String strResp) throws JSONException {


			// Length is checked before any parsing, so a body of 250 characters or more never
			// reaches the SAX parser and returns 2. A 249-character body goes on to be parsed.
			System.out.println("strResp.length="+strResp.length());
			// 过长的响应视为里程记录错误
			if (strResp.length() >= 250) {
				this.show = "行驶里程记录有误，每次添写值应比前一次大";
				return 2;
			}
			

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
				// The handler builds the bean while parse runs, so the bean can only be read after
				// parse returns.
				SaxMemCountOil saxHandle = new SaxMemCountOil();
				xmlReader.setContentHandler(saxHandle);
				in = new ByteArrayInputStream(strResp.getBytes());
				// getBytes and InputStreamReader both use the platform default charset, so the
				// characters are decoded the same way they were encoded.
				isr = new InputStreamReader(in);
				inputSource = new InputSource(isr);
				//解析XML
				xmlReader.parse(inputSource);
				// bean is assigned only after a complete parse. On any exception it keeps its
				// previous value, which is null on a fresh Response.
				bean = saxHandle.getMemCountOilBean();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure from factory setup or parsing maps to 3, which keeps it apart from
				// the length rejection's 2.
				return 3;
			} finally {
				// Closes the reader before the stream. A close error is only printed and does not
				// change the code already chosen.
				try {
					if (null != isr){
						isr.close();
					}
					if (null != in){
						in.close();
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
