/*
 * Deletes one fuel record by id and reads a plain-text status from the reply. Request sends a JSON
 * body holding only id. Response.decode returns 1 when the reply reports success and 2 otherwise.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import org.json.JSONObject;
import com.mitavo.data.AppConstants;

/**
 * 删除油耗统计
 */
public class GetOilDeleteInfo extends UtuiiProtocol{
	public GetOilDeleteInfo(RequestData requestData,
			ResponseData responseData, Object userData, OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
	}

	/**
	 * 删除油耗统计发送的请求
	 */
	public static class Request extends RequestData {
		//请求的ID值
		private String id;

		public void setId(String id) {
			this.id = id;
		}

		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "/index.php?do=oilrecode&act=delete";
		}

		@Override
		String encode() throws JSONException {
			JSONObject req = new JSONObject();
			req.put("id", id);
			return req.toString();
		}
	}

	/**
	 * 删除油耗统计收到的响应
	 */
	public static class Response extends ResponseData {
		/**
		 * 解析服务器返回的结果
		 */
		
		@Override
		Integer decode(String strResp) throws JSONException {
			
			// Takes the single character at index 7. For example, "status=1" gives "1" and returns
			// 1, while "status=0" gives "0" and returns 2.
			int bodyLen = "status=1".length();
			String status = strResp.substring("status=".length(), bodyLen);
			// A body shorter than 8 characters makes substring throw, and that exception leaves
			// decode uncaught.
			if(status.equalsIgnoreCase("1")){
				return 1;
			}else {
				return 2;
			}
		}

		@Override
		void destroy() {
			
		}
	}
}
