/*
 * Takes the SMS code sent to telnum during a password reset, inside a 60-second window. A Timer
 * counts time down once a second and posts to myhandler, which rewrites the reset button's label.
 * Next checks the code with the judgecode endpoint while time is above zero, then passes fromtag,
 * the number and the code to ResetPasswdActivity. Reset asks sendsmscode for a new code only once
 * time reaches zero and restarts the count. When the public static dead flag is true, onResume
 * finishes the screen; onCreate clears it.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*重置密码时，输入短信验证码
 * */
public class YanZhengNumActivity extends Activity implements OnClickListener {

	Button btn_next, btn_reset;
	ImageButton btn_back;
	/**
	 * Lowered by the timer thread and read by the click handlers on the UI thread.
	 */
	private int time = 60;// 默认为60秒验证码无效
	/**
	 * Read from the fromtag extra, -1 when absent, and only passed on to ResetPasswdActivity.
	 */
	private int tag = -1;// 来源页面标记
	TextView showInfo;
	EditText input_yanzhengnum;
	String telnum;
	public static boolean dead = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.yanzhengnum_activity);
		dead = false;
		tag = this.getIntent().getIntExtra("fromtag", -1);
		telnum = this.getIntent().getStringExtra("telnum");
		btn_reset = (Button) findViewById(R.id.yanzhengnum_btn_reset);
		btn_next = (Button) findViewById(R.id.yanzhengnum_btn_next);
		btn_back = (ImageButton) findViewById(R.id.yanzhengnum_btn_back);
		showInfo = (TextView) findViewById(R.id.yangzhengnum_showtext);
		input_yanzhengnum = (EditText) findViewById(R.id.yanzhengnum_input);
		// Masks the middle of the number, e.g. 13812345678 shows as 138****5678; telnum must be
		// present with at least four characters.
		showInfo.setText("输入手机" + telnum.substring(0, 3) + "****"
				+ telnum.substring(telnum.length() - 4, telnum.length())
				+ "的短信校验码，如果在1分钟内未收到短信请点击‘重新获取’");
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_reset.setOnClickListener(this);

		// Created on the main thread so the label update runs there; the message code is ignored.
		myhandler = new Handler() {
			public void handleMessage(Message msg) {
				btn_reset.setText("重新获取(" + time + ")");
			};
		};

		// 每秒倒计时一次并刷新按钮文字
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// At zero the task keeps firing but neither lowers time nor posts, so the label
				// stays at (0) until a reset.
				if (time > 0) {
					time--;
					myhandler.sendEmptyMessage(1000);
				}
			}
		}, 0, 1000);

	}

	Handler myhandler;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yanzhengnum_btn_back:
			finish();
			break;
		case R.id.yanzhengnum_btn_next:
			// A code is only checked while the countdown is above zero.
			if (time > 0) {
				boolean checkResult = checkInfoServer();
				if (checkResult) {
					Intent resetpwd = new Intent(this, ResetPasswdActivity.class);
					resetpwd.putExtra("fromtag",tag);
					resetpwd.putExtra("tel_num", telnum);
					resetpwd.putExtra("smscode",input_yanzhengnum.getText().toString().trim());
					this.startActivity(resetpwd);
				} else {
					Toast.makeText(this, "验证码错误", 10).show();
				}
			} else {
				Toast.makeText(this, "验证码失效", 10).show();
			}
			break;
		case R.id.yanzhengnum_btn_reset:
			if (time > 0) {
				Toast.makeText(this, "请在一分钟后获取", 10).show();
			} else {
				boolean resetResult = resetYanZhengNum();
				if (resetResult) {
					// The timer task is still scheduled, so setting time back to 60 restarts both
					// the countdown and the label updates.
					time = 60;
				} else {
					Toast.makeText(this, "重新获取失败", 10).show();
				}
			}
			break;
		}
	}

	private boolean resetYanZhengNum() {
		String url = AppConstants.URL_ROOT + "/index.php?do=user&act=sendsmscode";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobile", telnum));
		String result = new PostData(url, list).getData();
		if (result != null && result.contains("status=1")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean checkInfoServer() {
		String url = AppConstants.URL_ROOT + "/index.php?do=user&act=judgecode";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobile", telnum));
		list.add(new BasicNameValuePair("smscode", input_yanzhengnum.getText()
				.toString().trim()));
		String result = new PostData(url, list).getData();
		// Like the send request, a null reply or one without status=1 counts as failure.
		if (result != null && result.contains("status=1")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		if (dead) {
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Set on every start: the keyboard stays hidden and the window pans rather than resizing
		// when it opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onStart();
	}

}
