/*
 * Lets a signed-in user change their password. The old, new and confirm fields each must be 6 to
 * 20 characters after trimming, and the new and confirm texts must match exactly. The request then
 * runs on a worker thread, which stores the reply in a shared field and reports through numbered
 * messages to a handler. The handler stops the progress bar, then shows a network error, a success
 * toast followed by finishing, or the server's failure text.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Mem_User_UpPassActivity extends BaseActivity {

	private Button save;
	/**
	 * Written by the worker thread in upDataPass and read by the handler only after a message is
	 * sent.
	 */
	private String result;
	private RelativeLayout back;
	private EditText pass1;
	private EditText pass2;
	private EditText pass3;
	private CheckBox chbox;

	/**
	 * Built as the activity is constructed, so it runs messages on the main thread; stopBar runs
	 * for every message to end the bar started before the thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopBar();
			if (msg.what == 291) {
				ToastUtil.showErrorNet(Mem_User_UpPassActivity.this);
			}
			if (msg.what == 4660) {
				// Drops a fixed 14-character prefix: "status=1&show=OK" leaves "OK". The failure
				// branch cuts the same length, so "status=0&show=..." also leaves just the text.
				ToastUtil.showToastText(
						Mem_User_UpPassActivity.this,
						result.substring("status=1&show=".length(),
								result.length()));
				finish();
			}

			if (msg.what == 74565) {
				ToastUtil.showToastText(
						Mem_User_UpPassActivity.this,
						result.substring("status=1&show=".length(),
								result.length()));
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_user_uppass);
		init();

		chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// All three fields switch together between visible and masked text.
					pass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pass3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					pass1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pass2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pass3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The && chain stops at the first failing field, so only that field's toast
				// appears; the match test compares untrimmed text while the length tests trim.
				if (checkEditPass1(pass1) && checkEditPass2(pass2)
						&& checkEditPass3(pass3)) {
					if (pass2.getText().toString()
							.equals(pass3.getText().toString())) {
						startBar();
						Thread th = new Thread() {
							public void run() {
								upDataPass();
							}
						};
						th.start();
					} else {
						ToastUtil.showToastText(Mem_User_UpPassActivity.this,
								"新密码两次输入不一致，请重新输入");
					}
				}
			}
		});
	}

	public void init() {
		back = (RelativeLayout) findViewById(R.id.member_uppass_top_left);
		save = (Button) findViewById(R.id.member_uppass_send);
		pass1 = (EditText) findViewById(R.id.uppass_1);
		pass2 = (EditText) findViewById(R.id.uppass_2);
		pass3 = (EditText) findViewById(R.id.uppass_3);
		chbox = (CheckBox) findViewById(R.id.uppass_chbox);
	}

	public void upDataPass() {
		try {
			String url = "/index.php?do=user&act=editpwd";// 接口地址
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// Passwords are sent untrimmed, exactly as typed.
			list.add(new BasicNameValuePair("oldPwd", pass1.getText()
					.toString()));
			list.add(new BasicNameValuePair("newPwd", pass2.getText()
					.toString()));
			list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
					.getKeyOrshow()));

			PostDataLXF postData = new PostDataLXF(url, list);
			result = postData.getData();
			if (result == null) {
				myHandler.sendEmptyMessage(291);
			} else {
				// Reads the one character after "status="; "status=1&..." sends 4660. A reply
				// shorter than eight characters throws and is reported as 291.
				if (result.substring("status=".length(), "status=1".length())
						.equalsIgnoreCase("1")) {
					myHandler.sendEmptyMessage(4660);
				} else {
					myHandler.sendEmptyMessage(74565);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			myHandler.sendEmptyMessage(291);
		}
	}

	/**
	 * 密码的长度6-20 检查失败返回值为：false,EditText,适用于密码框
	 */
	public boolean checkEditPass1(EditText et) {
		// Length is taken after trimming, so "  abc12  " counts as 5 and is rejected.
		boolean reflag = true;
		String retext = "";
		if (et.getText().toString().trim().length() < 6
				|| et.getText().toString().trim().length() > 20) {
			reflag = false;
			retext = "旧密码 6-20位，请重新输入";
		}
		if (!reflag) {
			ToastUtil.showToastText(this, retext);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same 6–20 rule as checkEditPass1, with the toast naming the new-password field.
	 */
	public boolean checkEditPass2(EditText et) {
		boolean reflag = true;
		String retext = "";
		if (et.getText().toString().trim().length() < 6
				|| et.getText().toString().trim().length() > 20) {
			reflag = false;
			retext = "新密码密码 6-20位，请重新输入";
		}
		if (!reflag) {
			ToastUtil.showToastText(this, retext);
			return false;
		} else {
			return true;
		}
	}

	public boolean checkEditPass3(EditText et) {
		boolean reflag = true;
		String retext = "";
		if (et.getText().toString().trim().length() < 6
				|| et.getText().toString().trim().length() > 20) {
			reflag = false;
			retext = "确认新密码 6-20位，请重新输入";
		}
		if (!reflag) {
			ToastUtil.showToastText(this, retext);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The back key finishes the activity and is still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
