/*
 * Edits an existing fuel record. Request carries the record id together with time, mileage, fuel
 * grade, price, amount added, money spent and a free-text note. Request.encode sends all of these
 * as one flat JSON object. Response.decode does not look at the reply, so every call that reaches
 * decode reports 1.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import org.json.JSONObject;
import com.mitavo.data.AppConstants;

/**
 * 修改oil信息
 */
public class GetOilUpdataInfo extends UtuiiProtocol {

	public GetOilUpdataInfo(RequestData requestData,ResponseData responseData, Object userData,
			OnCompleteListener callback) {
		super(requestData, responseData, userData, callback);
		
	}

	/**
	 * 修改oil信息发送的请求
	 */
	public static class Request extends RequestData {
		//请求的ID值
		private String id ;
		//请求的RecodeTime值
		private String recodeTime;
		//请求的xingshiLC值
		private String xingshiLC;
		//请求的qiyouXH值
		private String qiyouXH;
		//请求的Price值
		private String price;
		//请求的Addoil值
		private String addoil;
		//请求的Oilmeony值
		private String oilmeony;
		//请求的Content值
		private String content;
		
		public void setId(String id) {
			this.id = id;
		}
		public void setRecodeTime(String recodeTime) {
			this.recodeTime = recodeTime;
		}
		public void setXingshiLC(String xingshiLC) {
			this.xingshiLC = xingshiLC;
		}
		public void setQiyouXH(String qiyouXH) {
			this.qiyouXH = qiyouXH;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setAddoil(String addoil) {
			this.addoil = addoil;
		}
		public void setOilmeony(String oilmeony) {
			this.oilmeony = oilmeony;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "/index.php?do=oilrecode&act=editoil";
		}

		/**
		 * JSON keys are spelled exactly like the fields, including recodeTime and oilmeony, so any
		 * renaming must match on both sides. Unset fields hold null and are left out by org.json.
		 */
		@Override
		String encode() throws JSONException {
			JSONObject req = new JSONObject();
			req.put("id", id);
			req.put("recodeTime", recodeTime);
			req.put("xingshiLC", xingshiLC);
			req.put("qiyouXH", qiyouXH);
			req.put("price", price);
			req.put("addoil", addoil);
			req.put("oilmeony", oilmeony);
			req.put("content", content);
			return req.toString();
		}
	}

	/**
	 * 修改oil信息收到的响应
	 */
	public static class Response extends ResponseData {
		/**
		 * 解析服务器返回的结果
		 */
		
		@Override
		Integer decode(String strResp) throws JSONException {
			// Returns 1 whatever the body says, so callers cannot tell a refused edit from an
			// accepted one.
			return 1;
		}

		@Override
		void destroy() {
			
		}
		
	}
}
