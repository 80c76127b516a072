/*
 * An Application subclass that holds process-wide static state: one pooled HTTP client, the
 * current login result, the user detail, update counts and the user type, plus helpers that read
 * device identifiers. onCreate builds the client first and then runs init, which fills the login
 * and user objects with empty strings so readers get non-null fields before any login. The request
 * helpers in com.mitavo.lxf fetch the client through getsHttpClient, and screens such as Driver
 * read and reset counters through getUpdataInfor. clear resets the session by running init again,
 * which replaces the held objects rather than editing them.
 */
package com.mitavo.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mitavo.data.CarInfo;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.data.UpdataInfor;
import com.mitavo.data.UserDetail_info;
import com.mitavo.data.UserInfo;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class MitaVo extends Application{
	/**
	 * Stays 0 until setUserType is called; it is a plain static with no synchronization, and clear
	 * leaves it as it is.
	 */
	private static int userType=0;
	private static MitaVo sInstance = null;
	private static HttpClient sHttpClient = null;
	private static LoginReturnInfo loginreturninfor = null;
	private static UserDetail_info userdetail_info = null;
	/**
	 * Built when the class loads, unlike the login and user objects, and neither init nor clear
	 * replaces it, so its counters outlast a clear.
	 */
	private static UpdataInfor updataInfor = new UpdataInfor();
	public static String pos_x = "0";
	public static String pos_y = "0";
	public static String pos_z = "0";
	public static int currentIndex=0;
	
	public static int LOGIN_FROM_ONLINE = 0x100;
	public static int LOGIN_FROM_MEMBER = 0x101;
	public static int ONLINE_SHOW_CALL_BUTTON = 0x2323;
	public static int ONLINE_SHOW_REFRESH_BUTTON = 0x2324;
	/**
	 * Key names; Driver uses KNOWLEDGE as the shared-preference key for the time its tips image
	 * was last tapped.
	 */
	public static String USER = "user";
	public static String NEWSDATA = "newsdata";
	public static String CAR_TYPEDATA = "car_typedata";
	public static String SPARESDATA = "sparesdata";
	public static String MONTHLYDATA = "monthlydata";
	public static String ACTIVITYDATA = "activitydata";
	public static String TRIAL_CARDATA = "trial_cardata";
	public static String ACTIVITYUSER = "activeuser";
	public static String TRIAL_CARUSER = "trial_caruser";
	public static String INTEGRAL = "integral";
	public static String ASSESS = "assess";
	public static String FEEDBACK = "feedback";
	public static String KNOWLEDGE = "knowledge";
	public static String YUYUE = "yuyue";
	public static String BAOXIAN = "baoxian";
	public static int INDEX = 0;

	@Override
	public void onCreate() {
		// sHttpClient is set only here, so getsHttpClient returns null until the Application's
		// onCreate has run.
		initHttpClient();
		init();
		super.onCreate();
	}


	/**
	 * @return the userdetail_info
	 */
	public static UserDetail_info getUserdetail_info() {
		return userdetail_info;
	}

	/**
	 * @param userdetail_info the userdetail_info to set
	 */
	public static void setUserdetail_info(UserDetail_info userdetail_info) {
		MitaVo.userdetail_info = userdetail_info;
	}

	/**
	 * @return the userType
	 */
	public static int getUserType() {
		return userType;
	}

	/**
	 * @param userType the userType to set
	 */
	public static void setUserType(int userType) {
		MitaVo.userType = userType;
	}

	public static MitaVo getsInstance() {
		return sInstance;
	}

	public static HttpClient getsHttpClient() {
		return sHttpClient;
	}
	

	/**
	 * @return the updataInfor
	 */
	public static UpdataInfor getUpdataInfor() {
		return updataInfor;
	}

	/**
	 * @param updataInfor the updataInfor to set
	 */
	public static void setUpdataInfor(UpdataInfor updataInfor) {
		MitaVo.updataInfor = updataInfor;
	}

	/**
	 * All three timeouts are 15000 ms: waiting for a pooled connection, connecting, and reading
	 * from the socket. The thread-safe manager lets several background tasks share this one client
	 * at once.
	 */
	public void initHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams,HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams,HTTP.UTF_8);
        HttpProtocolParams.setHttpElementCharset(httpParams, HTTP.UTF_8);
        // With expect-continue on, a POST sends an Expect: 100-continue header and waits for the
        // server's go-ahead before sending its body.
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        ConnManagerParams.setTimeout(httpParams, 15000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 15000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only plain http on port 80 is registered, so a URL with any other scheme has no socket
        // factory in this client.
        schemeRegistry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        sHttpClient = new DefaultHttpClient(conMgr, httpParams);
        
    }

	/**
	 * Every string field is set to "" so screens can call string methods on it without checking
	 * for null. The fresh CarInfo and UserInfo are attached to a new UserDetail_info, discarding
	 * whatever setLoginreturninfor or setUserdetail_info stored before.
	 */
	public static void init() {
		loginreturninfor = new LoginReturnInfo();
		loginreturninfor.setBaoxian("");
		loginreturninfor.setBaoyang("");
		loginreturninfor.setCars("");
		loginreturninfor.setKeyOrshow("");
		loginreturninfor.setStatus("");
		loginreturninfor.setTwoche("");

		userdetail_info = new UserDetail_info();
		CarInfo carInfo = new CarInfo();
		carInfo.setCarCord("");
		carInfo.setCarNumber("");
		carInfo.setChejiaH("");
		carInfo.setChezhongM("");
		carInfo.setFadongjiH("");
		UserInfo userInfo = new UserInfo();
		userInfo.setAddTime("");
		userInfo.setEmail("");
		userInfo.setLinkman("");
		userInfo.setMobile("");
		userInfo.setUserName("");
		userdetail_info.setCarInfo(carInfo);
		userdetail_info.setUserInfo(userInfo);
	}

	public static LoginReturnInfo getLoginreturninfor() {
		return loginreturninfor;
	}

	public static void setLoginreturninfor(LoginReturnInfo loginreturninfor) {
		MitaVo.loginreturninfor = loginreturninfor;
	}

	/**
	 * Reads the ANDROID_ID secure setting through the context's content resolver; Android_ID below
	 * does the same lookup.
	 */
	public static String getAndroidID(Context ctx) {
		String androidID = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidID;
	}

	/**
	 * The cast assumes the context returns a TelephonyManager for TELEPHONY_SERVICE; getDeviceId
	 * needs the phone-state permission.
	 */
	public static String getIMEI(Context ctx) {
		TelephonyManager tManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = tManager.getDeviceId();
		return deviceID;
	}

	public static String Android_ID(Context ctx) {
        String Android_ID = Settings.Secure.getString(
        		ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Android_ID;
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Resets only the login and user detail objects; userType, updataInfor, the position strings
	 * and the HTTP client keep their values.
	 */
	public static void clear() {
		init();
	}

	/* 配置改变时触发这个方法 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* 当低内存的时候执行这个方法 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
