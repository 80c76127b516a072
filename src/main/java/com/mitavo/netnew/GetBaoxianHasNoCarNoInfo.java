/*
 * Submits carPrice, buyYear, key, province and city as a JSON object to the same submit action as
 * the variant with a car number. The reply text is stored unparsed in result.
 */
package com.mitavo.netnew;

import org.json.JSONException;
import org.json.JSONObject;
import com.mitavo.data.AppConstants;

public class GetBaoxianHasNoCarNoInfo extends UtuiiProtocol {

	public GetBaoxianHasNoCarNoInfo(RequestData req, ResponseData resp, Object extra, OnCompleteListener l) {
		super(req, resp, extra, l);
	}

	public static class RequestData extends UtuiiProtocol.RequestData {
		private String carPrice;
		private String buyYear;
		private String key;
		private String province;
		private String city;
		public void setCarPrice(String carPrice){
			this.carPrice = carPrice;
		}
		public void setBuyYear(String buyYear){
			this.buyYear = buyYear;
		}
		public void setKey(String key){
			this.key = key;
		}
		public void setProvince(String province){
			this.province = province;
		}
		public void setCity(String city){
			this.city = city;
		}
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=violate&act=baoxian&type=submit";
		}

		@Override
		String encode() throws JSONException {
			JSONObject jsonObj = new JSONObject();
			// There is no carNumber or buyMon here. A field left unset is null, and put then
			// removes its key from the object.
			jsonObj.put("carPrice", carPrice);
			jsonObj.put("buyYear", buyYear);
			jsonObj.put("key", key);
			jsonObj.put("province", province);
			jsonObj.put("city", city);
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
			// The reply is kept as-is, and 1 is returned whatever it contains.
			result = strResp;
			return 1;
		}

		@Override
		void destroy() {
		}
	}

}
