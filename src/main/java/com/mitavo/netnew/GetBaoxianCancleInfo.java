/*
 * Sends a cancel request for one record as the JSON object {"id": ...} and keeps the server's
 * reply text unparsed in result. decode always reports 1.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import org.json.JSONObject;
import com.mitavo.data.AppConstants;

public class GetBaoxianCancleInfo extends UtuiiProtocol {

	public GetBaoxianCancleInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener l) {
		super(req, resp, extra, l);
	}

	public static class RequestData extends UtuiiProtocol.RequestData {
		private String id;
		public void setId(String id){
			this.id = id;
		}
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=violate&act=baoxian&type=cancel";
		}

		@Override
		String encode() throws JSONException {
			JSONObject jsonObj = new JSONObject();
			// If setId was never called, id is null, and JSONObject.put with a null value removes
			// the key, so the body becomes {}.
			jsonObj.put("id", id);
			return jsonObj.toString();
		}
	}

	public static class ResponseData extends UtuiiProtocol.ResponseData {
		private String result;
		
		public String getResult(){
			return result;
		}

		@Override
		Integer decode(String strResp) throws JSONException {
			result = strResp;
			return 1;
		}

		@Override
		void destroy() {
		}
	}

}
