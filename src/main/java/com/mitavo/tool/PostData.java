/*
 * Sends a blocking form POST and returns the response body as text.
 */
package com.mitavo.tool;

import com.umeng.common.Log;

import java.net.URLDecoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PostData {
	String url;
	List<NameValuePair> list;

	public PostData(String url, List<NameValuePair> list) {
		this.url = url;
		this.list = list;
	}
	/**
	 * Returns "" for any status other than 200 or any exception. On success the body is
	 * URL-decoded and carriage returns are stripped, so "a%0D%0Ab" becomes "a\nb".
	 */
	public String getData(){
		String result="";
		try {
			HttpPost request=new HttpPost(url);
			// With a null list the POST has no body.
			if(list!=null){
				request.setEntity(new UrlEncodedFormEntity(list,"UTF-8"));
			}
			Log.d("Req", url);
			// Only the field names are logged; the values are not.
			for (int i = 0; list != null && i < list.size(); i++) {
				Log.d("Req", "body" + list.get(i).getName());
			}
			// Each call builds a new DefaultHttpClient and blocks until the response arrives.
			HttpResponse httpResponse=new DefaultHttpClient().execute(request);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				result=EntityUtils.toString(httpResponse.getEntity());
				result=URLDecoder.decode(result,"utf-8");
				result=result.replaceAll("\r", "");
				Log.d("Req", result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
