/*
 * Submits one fuel record. Request holds each field as a string and encode packs them into a JSON
 * object for the submit endpoint. Response never reads the reply. The constructor is typed with
 * the base RequestData and ResponseData, so callers pass instances of the nested Request and
 * Response.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import org.json.JSONObject;
import com.mitavo.data.AppConstants;

public class GetOilAddInfo extends UtuiiProtocol {

	public GetOilAddInfo(RequestData req, ResponseData resp,
			Object extra, OnCompleteListener l) {
		super(req, resp, extra, l);
	}
	
	public static class Response extends UtuiiProtocol.ResponseData{

		@Override
		Integer decode(String strResp) throws JSONException {
			// The reply body is not examined; every call returns 1, so the result code carries
			// nothing from the server.
			return 1;
		}

		@Override
		void destroy() {
			
		}
		
	}
	
	/**
	 * 请求数据
	 */
	public static class Request extends UtuiiProtocol.RequestData{
		
		private String key;//接口请求标记
		private String recodeTime;//加油日期
		private String xingshiLC;//行驶里程
		private String qiyouXH;//汽油型号
		private String price;// 价格（元/每升）
		private String addoil;//添加数量L
		private String oilmeony;//金额/元
		private String content;//备注
		
		public void setKey(String key) {
			this.key = key;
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
			return AppConstants.URL_ROOT + "index.php?do=oilrecode&act=submit";
		}
		
		@Override
		String encode() throws JSONException {
			// Any setter that was never called leaves its field null, and org.json's put removes a
			// key given null. For example, if only setKey and setPrice ran, the JSON holds just
			// key and price.
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("key", key);
			jsonReq.put("recodeTime", recodeTime);
			jsonReq.put("xingshiLC", xingshiLC);
			jsonReq.put("qiyouXH", qiyouXH);
			jsonReq.put("price", price);
			jsonReq.put("addoil", addoil);
			jsonReq.put("oilmeony", oilmeony);
			jsonReq.put("content", content);
			
			return jsonReq.toString();
		}
		
	}

}
