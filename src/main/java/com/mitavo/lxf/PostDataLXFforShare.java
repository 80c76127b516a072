/*
 * Does the same as PostDataLXF: a UTF-8 form POST to AppConstants.URL_ROOT plus the path through
 * the shared MitaVo client. The difference is that the body is returned as received, without URL
 * decoding, so '+' signs and %XX escapes stay intact. It returns null on a non-200 status or an
 * exception, and it always clears the caller's pair list.
 */
package com.mitavo.lxf;

import android.util.Log;

import com.mitavo.data.AppConstants;
import com.mitavo.init.MitaVo;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class PostDataLXFforShare {
	String url;
	List<NameValuePair> list;

	public PostDataLXFforShare(String url, List<NameValuePair> list) {
		this.url = url;
		this.list = list;
	}

	public String getData() {
		try {

			Log.d("Mitavo", "URL_ROOT-->" + AppConstants.URL_ROOT + url);
			System.out.println("地址：" + AppConstants.URL_ROOT + url);
			HttpClient client = MitaVo.getsHttpClient();
			HttpPost httpRequest = new HttpPost(AppConstants.URL_ROOT + url);

			HttpEntity httpentity = new UrlEncodedFormEntity(list, "utf-8");
			httpRequest.setEntity(httpentity);

			HttpResponse httpResponse = client.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// EntityUtils.toString uses the charset the response declares, and ISO-8859-1 when
				// it declares none.
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.d("Req", strResult);
				return strResult;
				
			}
			// Aborting on a non-200 status releases the pooled connection before null is returned.
			httpRequest.abort();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, so the list must be refilled before this object's getData is
			// called again.
			list.clear();
		}
		return null;
	}

}
