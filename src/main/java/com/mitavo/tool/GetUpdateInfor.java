/*
 * Asks the server for update counters. It sends the stored value of each counter plus the login
 * key when there is one, then parses the reply into an UpdataInfor. The request is a blocking HTTP
 * call through PostData.
 */
package com.mitavo.tool;

import android.content.Context;

import com.mitavo.data.AppConstants;
import com.mitavo.data.UpdataInfor;
import com.mitavo.init.MitaVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUpdateInfor {
	/**
	 * Appended to AppConstants.URL_ROOT when posting.
	 */
	String urlString ="/do.php?do=remind";
	OperatorSharedPreference sharedPreference;
	public GetUpdateInfor(Context context) {
		sharedPreference=new OperatorSharedPreference(context);
	}
	/**
	 * This is a method that only shares the class name; the return type makes it one. Callers must
	 * build the object first and then call it.
	 */
	public UpdataInfor GetUpdateInfor(){
		List<NameValuePair> list_post=new ArrayList<NameValuePair>();
		// The key field is sent only when a login reply exists and its key is not empty.
		if (MitaVo.getLoginreturninfor()!=null&&MitaVo.getLoginreturninfor().getKeyOrshow()!=null&&MitaVo.getLoginreturninfor().getKeyOrshow().length()>0) {
			list_post.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));	
		}
		// Each stored counter goes out under its own form name, in a fixed order.
		list_post.add(new BasicNameValuePair("newsdata", sharedPreference.readFromShared(MitaVo.NEWSDATA)));
		
		list_post.add(new BasicNameValuePair("car_typedata",sharedPreference.readFromShared(MitaVo.CAR_TYPEDATA)));
		list_post.add(new BasicNameValuePair("sparesdata",sharedPreference.readFromShared(MitaVo.SPARESDATA)));
		list_post.add(new BasicNameValuePair("monthlydata",sharedPreference.readFromShared(MitaVo.MONTHLYDATA)));
		list_post.add(new BasicNameValuePair("activitydata",sharedPreference.readFromShared(MitaVo.ACTIVITYDATA)));
		list_post.add(new BasicNameValuePair("trial_cardata",sharedPreference.readFromShared(MitaVo.TRIAL_CARDATA)));
		list_post.add(new BasicNameValuePair("activityuser",sharedPreference.readFromShared(MitaVo.ACTIVITYUSER)));
		list_post.add(new BasicNameValuePair("trial_caruser",sharedPreference.readFromShared(MitaVo.TRIAL_CARUSER)));
		list_post.add(new BasicNameValuePair("integral", sharedPreference.readFromShared(MitaVo.INTEGRAL)));
		list_post.add(new BasicNameValuePair("assess", sharedPreference.readFromShared(MitaVo.ASSESS)));
		list_post.add(new BasicNameValuePair("feedback", sharedPreference.readFromShared(MitaVo.FEEDBACK)));
		list_post.add(new BasicNameValuePair("knowledge", sharedPreference.readFromShared(MitaVo.KNOWLEDGE)));
		list_post.add(new BasicNameValuePair("yuyue", sharedPreference.readFromShared(MitaVo.YUYUE)));
		list_post.add(new BasicNameValuePair("baoxian", sharedPreference.readFromShared(MitaVo.BAOXIAN)));	
		
		// PostData returns "" when the call fails, so the parser may receive an empty string.
		String resultString=new PostData(AppConstants.URL_ROOT+urlString, list_post).getData();
		UpdataInfor updataInfor=new SAX_UpdateInfor(resultString).getUpdataInfor();
		return updataInfor;
	}
}
