/*
 * Runs a request on a background thread: it appends the first argument to the server's index.php
 * as the query string and sends a bodiless POST. It then reads the whole reply byte by byte and
 * returns it URL-decoded, or null if anything throws.
 */
package com.mitavo.net;

import android.os.AsyncTask;

import com.mitavo.data.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class tempGetHttpData extends AsyncTask<String, Integer, String>{

	@Override
	public String doInBackground(String... params) {
		String Base_URL = AppConstants.URL_ROOT + "/index.php?"+params[0];
		URL url;
		try
		{
			url = new URL(Base_URL);
			HttpURLConnection urlConn=(HttpURLConnection)url.openConnection();
			urlConn.setRequestMethod("POST");
			urlConn.setDoOutput(true);
			urlConn.connect();
			InputStream in = urlConn.getInputStream();
			
			int tem = 0;
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			
			while((tem =in.read())!=-1){
				sb.write(tem);
			}
			// The bytes become a String in the platform default charset before decoding, and
			// URLDecoder also turns each '+' into a space, so "a+b%21" comes back as "a b!".
			return URLDecoder.decode(sb.toString(), "utf-8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
