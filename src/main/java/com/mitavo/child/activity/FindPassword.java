/*
 * First step of password recovery. The entered phone number is posted to the sendsmscode endpoint.
 * A reply containing "status=1" opens YanZhengNumActivity with the number and the "fromtag" value
 * this screen received. The public static dead flag lets other code close this screen: onCreate
 * clears it, and onResume finishes the activity when it is set.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class FindPassword extends Activity implements View.OnClickListener {
	ImageButton btn_back;
	Button btn_next;
	EditText input_telnum;
	/**
	 * -1 when the starting intent has no "fromtag" extra; it is forwarded unchanged to
	 * YanZhengNumActivity.
	 */
	private int tag = (-1);

	/**
	 * Shared by all instances; setting it true makes this screen finish on its next onResume.
	 */
	public static boolean dead = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.findpassword_activity);
		dead = false;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tag = getIntent().getIntExtra("fromtag",tag);
		btn_back = (ImageButton) findViewById(R.id.findpwd_btn_back);
		btn_next = (Button) findViewById(R.id.findpwd_btn_next);
		input_telnum = (EditText) findViewById(R.id.findpwd_input_telnum);
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd_btn_back:
			finish();
			break;
		case R.id.findpwd_btn_next:
			String input = input_telnum.getText().toString().trim();
			// toString never returns null, so only the length check matters; input made only of
			// spaces trims to empty and shows the empty-number toast.
			if (input != null && input.length() != 0) {
				String url = AppConstants.URL_ROOT + "/index.php?do=user&act=sendsmscode";
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("mobile", input));
				// The request blocks the main thread until the server replies; a null result shows
				// nothing at all.
				String result = new PostData(url, list).getData();
				if (result != null) {
					// Success is found by substring match on the raw reply, not by parsing it.
					if (result.contains("status=1")) {
						Intent yanzhengnum = new Intent(FindPassword.this,
								YanZhengNumActivity.class);
						yanzhengnum.putExtra("fromtag", tag);
						yanzhengnum.putExtra("telnum", input);
						startActivity(yanzhengnum);
					} else {
						Toast.makeText(FindPassword.this, "手机号码有误或不存在", 10).show();
					}
				}
			} else {
				Toast.makeText(FindPassword.this, "手机号码不能为空", 10).show();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so a flagged screen closes as soon as the user comes back to
		// it.
		if (dead) {
			finish();
		}
		super.onResume();
	}
}
