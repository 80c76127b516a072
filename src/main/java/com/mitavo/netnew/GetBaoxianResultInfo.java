/*
 * Asks the view action for one record by id. It splits the reply, expected as three '&'-separated
 * values, into wangshangPrice, fourSPrice and difPrice. decode returns 1 when all three are found
 * and 2 otherwise.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import org.json.JSONObject;
import com.mitavo.data.AppConstants;

public class GetBaoxianResultInfo extends UtuiiProtocol {

	public GetBaoxianResultInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener l) {
		super(req, resp, extra, l);
	}

	public static class RequestData extends UtuiiProtocol.RequestData {
		private String id;
		public void setId(String id){
			this.id = id;
		}
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=violate&act=baoxian&type=view";
		}

		@Override
		String encode() throws JSONException {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("id", id);
			return jsonObj.toString();
		}
	}

	public static class ResponseData extends UtuiiProtocol.ResponseData {
		private String wangshangPrice;
		private String fourSPrice;
		private String difPrice;
		public String getWangshangPrice(){
			return wangshangPrice;
		}
		public String getFourSPrice(){
			return fourSPrice;
		}
		public String getDifPrice(){
			return difPrice;
		}

		@Override
		Integer decode(String strResp) throws JSONException {
			try{
				// Example: "100&120&20" gives "100", "120" and "20". "100&120&" splits to two
				// parts, because split drops trailing empty strings, so temp[2] throws. Fields
				// already assigned stay set, and 2 is returned. Extra parts beyond three are
				// ignored.
				String temp[] = strResp.split("&");
				wangshangPrice = temp[0];
				fourSPrice = temp[1];
				difPrice = temp[2];
			}
			catch(Exception e){
				e.printStackTrace();
				return 2;
			}
			return 1;
		}

		@Override
		void destroy() {
		}
	}

}
