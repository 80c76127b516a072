/*
 * Sets a new password for the phone number and SMS code passed in by the previous screen. The OK
 * button checks the two entries locally and posts them with the code. On success it raises the
 * static dead flags of YanZhengNumActivity and FindPassword before closing.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswdActivity extends Activity implements
		android.view.View.OnClickListener {

	ImageButton btn_back;
	Button btn_ok;
	EditText newpwd, surepwd;
	String tel_num, smscode;

	private int tag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.resetpwd_activity);

		tag = getIntent().getIntExtra("fromtag", -1);

		// tel_num and smscode come from the caller's intent and are sent unchanged; either is null
		// if the extra was not set.
		tel_num = getIntent().getStringExtra("tel_num");

		smscode = getIntent().getStringExtra("smscode");

		btn_back = (ImageButton) findViewById(R.id.resetpwd_btn_back);
		btn_ok = (Button) findViewById(R.id.resetpwd_btnok);
		newpwd = (EditText) findViewById(R.id.resetpwd_newpwd);
		surepwd = (EditText) findViewById(R.id.resetpwd_surepwd);

		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpwd_btn_back:
			this.finish();
			break;
		case R.id.resetpwd_btnok:
			String newpwd_str = newpwd.getText().toString().trim();
			String surepwd_str = surepwd.getText().toString().trim();

			// Checks run in order and stop at the first failure, each with its own toast. No
			// length rule applies to the new password here.
			if (newpwd_str.length() == 0) {
				Toast.makeText(this, "新密码不能为空", 10).show();
				return;
			}
			if (surepwd_str.length() == 0) {
				Toast.makeText(this, "请确认新密码", 10).show();
				return;
			}
			if (!newpwd_str.equals(surepwd_str)) {
				Toast.makeText(this, "密码不统一，请重新输入", 10).show();
				return;
			}

			boolean checkResult = checkInfoServer(newpwd_str);
			if (checkResult) {
				Toast.makeText(this, "修改成功", 10).show();

				// The flags are set before finishing so those earlier screens can see that the
				// reset succeeded.
				YanZhengNumActivity.dead = true;
				FindPassword.dead = true;
				this.finish();

			}else{
				Toast.makeText(this, "修改失败，请稍后重试", 10).show();
			}
			break;

		}

	}

	private boolean checkInfoServer(String newpwd) {
		String url = AppConstants.URL_ROOT + "/index.php?do=user&act=findpwd";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobile", tel_num));
		list.add(new BasicNameValuePair("smscode", smscode));
		list.add(new BasicNameValuePair("pwd", newpwd));
		PostData data = new PostData(url, list);
		String result = data.getData();
		// Success means the reply contains "status=1"; a null reply counts as failure.
		return result!= null&&result.contains("status=1");

	}
}
