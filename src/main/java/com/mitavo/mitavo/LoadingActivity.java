/*
 * Acts as the launch screen. When the network is up, it saves the device ID under "deviceID" in
 * the "Mitavo" preferences, starts the push service and registers the device with the server. In
 * every case it then forwards to the next screen and finishes. A "count" entry in the "STUDY"
 * preferences marks that the introduction was shown, so only the first launch goes to
 * StudyAppActivity and later ones go to LoginActivity.
 */
package com.mitavo.mitavo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mitavo.child.activity.LoginActivity;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.service.PushService;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.MyVideoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 
 * 任务描述：启动页面，添加pushService服务，进行设备注册，
 *
 */
public class LoadingActivity extends Activity {
	private MyVideoView myVideoView;
	private static String mDeviceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		int screenWidth = 0;
		int screenHeight = 0;
		// The screen size is read only to be printed.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		System.out.println("宽度：" + screenWidth + "===>高度：" + screenHeight);
		boolean state = new TestNetWork(LoadingActivity.this).getState();
		if (state) {
			MobclickAgent.onError(LoadingActivity.this);
			// mDeviceID must be set before initPush, which reads this static field when it builds
			// its request.
			mDeviceID = MitaVo.getAndroidID(LoadingActivity.this);
			System.out.println("mDeviceID=" + mDeviceID);
			SharedPreferences MainShare = getSharedPreferences("Mitavo",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = MainShare.edit();
			editor.putString("deviceID", mDeviceID);
			editor.commit();
			PushService.actionStart(getApplicationContext());
			// 设备注册
			initPush();
		}
		
		MobclickAgent.onError(LoadingActivity.this);
		// 创建SharedPreferences对象
		SharedPreferences sharedStudy = getSharedPreferences("STUDY",
				MODE_PRIVATE);
		// 读取sharedStudy中的count的值
		String count = sharedStudy.getString("count", null);
		// Both branches finish this activity after starting the next one, so it does not stay on
		// the back stack.
		Intent intent = new Intent();
		// 判断count是否已写入（非首次启动）
		if (count != null) {
			// 设置跳转的Activity
			intent.setClass(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			SharedPreferences.Editor shareStudyEditor = sharedStudy.edit();
			// 将count值设为1
			shareStudyEditor.putString("count", "1");
			// 提交shareStudyEditor的所有值
			shareStudyEditor.commit();
			// 设置跳转的Activity
			intent.setClass(LoadingActivity.this, StudyAppActivity.class);
			// 进行跳转
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 推送服务,上传设备号
	 */
	public void initPush() {
		try {
			String httpUrl = "/do.php?do=devicereg";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("deviceToken", mDeviceID));
			params.add(new BasicNameValuePair("deviceType", "1"));
			// The reply comes back from getData on the thread that called initPush, here the main
			// thread from onCreate; any exception is caught and only printed.
			String tempString = new PostDataLXF(httpUrl, params).getData();
			System.out.println("<=======>" + tempString);
			System.out.println("设备ID：" + mDeviceID);
			Log.d("Resp", tempString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the key is then still passed on to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
