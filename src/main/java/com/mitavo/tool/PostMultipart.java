/*
 * Sends a blocking multipart POST made of text fields and image files, and returns the URL-decoded
 * reply body.
 */
package com.mitavo.tool;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PostMultipart {
	String url=null;
	List<NameValuePair> listString=null;
	List<NameValuePair> listImage=null;
	/**
	 * Both lists may be null. Image entries pair a part name with a file path, and string entries
	 * pair a part name with its text.
	 */
	public PostMultipart(String url,List<NameValuePair> listImage,List<NameValuePair> listString) {
		this.url=url;
		this.listString=listString;
		this.listImage=listImage;
	}
	/**
	 * Returns null if anything throws. The status code is never checked, so the body of an error
	 * reply is returned as well.
	 */
	public String getData(){
		String result=null;
		try {
			HttpPost httppost=new HttpPost(url);
			MultipartEntity reqEntity=new MultipartEntity();
			if (listString!=null) {
				for (int i = 0; i < listString.size(); i++) {
					// All text parts go before the image parts and are sent as UTF-8.
					reqEntity.addPart(listString.get(i).getName(), new StringBody(listString.get(i).getValue(),Charset.forName("utf-8")));
				}
			}
			// each image entry holds a local file path
			if (listImage!=null) {
				for (int i = 0; i < listImage.size(); i++) {
					File file=new File(listImage.get(i).getValue());
					// Every file is labelled image/png, whatever its content.
					ContentBody cbFile=new FileBody(file, "image/png");
					reqEntity.addPart(listImage.get(i).getName(),cbFile);
				}
			}
			httppost.setEntity(reqEntity);
			HttpResponse httpResponse=new DefaultHttpClient().execute(httppost);
			result=EntityUtils.toString(httpResponse.getEntity());
			// Decoding turns "+" into spaces, so the reply must be URL-encoded text.
			result=URLDecoder.decode(result,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
