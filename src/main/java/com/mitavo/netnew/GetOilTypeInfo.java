/*
 * Asks the server for fuel types and splits the plain-text reply into three strings. Request has
 * no parameters and sends an empty body. Response.decode splits the reply on '&' into oil1, oil2
 * and oil3 and returns 2 only for a null body.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import com.mitavo.data.AppConstants;

/**
 * 油耗类型查询
 */
public class GetOilTypeInfo extends UtuiiProtocol{

	public GetOilTypeInfo(RequestData requestData,
			ResponseData responseData, Object userData, OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
	}

	/**
	 * 油耗类型查询发送的请求
	 */
	public static class Request extends RequestData {

		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=oilrecode&act=oiltype";
		}

		@Override
		String encode() throws JSONException {
			// The query takes no parameters, so the body is empty.
			return "";
		}
	}

	/**
	 * 油耗类型查询收到的响应
	 */
	public static class Response extends ResponseData {
		private String oil1;
		private String oil2;
		private String oil3;
		
		public String getOil1() {
			return oil1;
		}
		public String getOil2() {
			return oil2;
		}
		public String getOil3() {
			return oil3;
		}

		/**
		 * 解析服务器返回的结果
		 */
		@Override
		Integer decode(String strResp) throws JSONException {
			if (null == strResp) {
				return 2;
			}
			
			try {
				// For example, "a&b&c" gives oil1="a", oil2="b", oil3="c". Parts after the third
				// are ignored.
				String[] temp = strResp.split("&");
				oil1 = temp[0];
				oil2 = temp[1];
				oil3 = temp[2];
			} catch (Exception e) {
				// With fewer than three parts, indexing throws here after the earlier fields are
				// already set. The error is only printed, and decode still returns 1, so later
				// getters can return null.
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		void destroy() {
		}
	}
}
