/*
 * Registers a new user account from a six-field form. The next button runs checkInput, which
 * updates the hint views and returns true only when every field passes and the rules box is
 * ticked. Only then does checkServer post the form and parse the reply with getTag. On success it
 * stores the user name, fetches the user's details with the returned key, fills MitaVo's shared
 * login and user-detail state and opens HuiYuanInforActivity. The static handlerRegisterHandler
 * lets other code close this screen with any message.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.data.UserDetail_info;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_UserDetail_info;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements
		android.view.View.OnClickListener {

	ImageButton backbtn, checkbox_img;
	TextView textview_shouze, confirm_username, confirm_loginpwd,
			confirm_surepwd, confirm_truename, confirm_telnum, confirm_email;

	ImageView confirm_notify_username, confirm_notify_loginpwd,
			confirm_notify_surepwd, confirm_notify_truename,
			confirm_notify_telnum, confirm_notify_email;
	Button btn_next;
	EditText username, loginpwd, confirmpwd, truename, telnum, email;

	/**
	 * Tracks whether the rules checkbox is ticked. It starts false, flips on each tap of
	 * checkbox_img, and checkInput will not pass while it is false.
	 */
	boolean checktag = false;
	/**
	 * Holds the "fromtag" intent extra, or -1 when the caller did not supply one; it is only
	 * compared with MitaVo.LOGIN_FROM_ONLINE when the back button is pressed.
	 */
	private int tag = -1;
	/**
	 * Static so other screens can close this one. It is replaced each time onCreate runs, and its
	 * handler finishes the activity for any message, whatever its what value.
	 */
	public static Handler handlerRegisterHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.registeractivity);
		// Keeps the keyboard hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tag = getIntent().getIntExtra("fromtag", -1);
		init();
		// Created in onCreate on the main thread, so its messages are handled there after the
		// current event returns.
		handlerRegisterHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				RegisterActivity.this.finish();
			}

		};
	}

	private void init() {
		backbtn = (ImageButton) findViewById(R.id.register1_backbtn);
		btn_next = (Button) findViewById(R.id.register_btn_next);
		textview_shouze = (TextView) findViewById(R.id.register1_xieyi);
		username = (EditText) findViewById(R.id.register1_username);
		loginpwd = (EditText) findViewById(R.id.register1_loginpwd);
		confirmpwd = (EditText) findViewById(R.id.register1_surepwd);
		truename = (EditText) findViewById(R.id.register1_truename);
		telnum = (EditText) findViewById(R.id.register1_telnum);
		email = (EditText) findViewById(R.id.register1_email);

		checkbox_img = (ImageButton) findViewById(R.id.register1_check);

		confirm_username = (TextView) findViewById(R.id.register_confirm_username);
		confirm_loginpwd = (TextView) findViewById(R.id.register_confirm_loginpwd);
		confirm_surepwd = (TextView) findViewById(R.id.register_confirm_surepwd);
		confirm_truename = (TextView) findViewById(R.id.register_confirm_truename);
		confirm_telnum = (TextView) findViewById(R.id.register_confirm_telnum);
		confirm_email = (TextView) findViewById(R.id.register_confirm_email);

		confirm_notify_username = (ImageView) findViewById(R.id.register_notice_username);
		confirm_notify_loginpwd = (ImageView) findViewById(R.id.register_notice_loginpwd);
		confirm_notify_surepwd = (ImageView) findViewById(R.id.register_notice_surepwd);
		confirm_notify_truename = (ImageView) findViewById(R.id.register_notice_truename);
		confirm_notify_telnum = (ImageView) findViewById(R.id.register_notice_telnum);
		confirm_notify_email = (ImageView) findViewById(R.id.register_notice_email);

		backbtn.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		textview_shouze.setOnClickListener(this);
		checkbox_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register1_backbtn:
			// When opened from the OnLine screen, that screen's handler is told before this one
			// closes; otherwise the screen just finishes.
			if (tag == MitaVo.LOGIN_FROM_ONLINE) {
				OnLine.handler
						.sendEmptyMessage(MitaVo.LOGIN_FROM_ONLINE);
				this.finish();
			} else {
				this.finish();
			}
			break;
		case R.id.register_btn_next:
			// The server is contacted only after local validation passes, so no request is sent
			// with the form partly filled or the rules unticked.
			if (checkInput()) {
				checkServer();
			}

			break;

		case R.id.register1_check:
			// The image background is the only visible sign of the checkbox state, so it is
			// swapped on every toggle to match checktag.
			checktag = !checktag;
			if (checktag) {
				checkbox_img.setBackgroundResource(R.drawable.ischeck);
			} else {
				checkbox_img.setBackgroundResource(R.drawable.uncheck);
			}
			break;
		case R.id.register1_xieyi:
			Intent dialog_intent = new Intent(RegisterActivity.this,
					ShouzeActivity.class);
			startActivity(dialog_intent);
			break;

		}
	}

	// 判断用户是否通过检测
	private void checkServer() {
		// Any exception here is caught below and reported with a generic toast, including an index
		// error from a reply without the expected "&" and "=" pieces.
		try {
			String url = AppConstants.URL_ROOT + "/index.php?do=register&act=submit";
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			list.add(new BasicNameValuePair("user", username.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("pwd", loginpwd.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("email", email.getText().toString()
					.trim()));
			// Identifies the device alongside the account; deviceType is always sent as "1".
			list.add(new BasicNameValuePair("devicetoken", MitaVo
					.getAndroidID(this)));
			list.add(new BasicNameValuePair("deviceType", "1"));

			list.add(new BasicNameValuePair("linkman", truename.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("mobile", telnum.getText()
					.toString().trim()));

			PostData data = new PostData(url, list);
			String result = data.getData();
			String[] temp = getTag(result);
			// getTag returns the last character of the reply's first part, so this test checks
			// that the status digit is 1. An empty reply yields "" and falls to the else branch.
			if (temp[0].contains("1")) {
				OperatorSharedPreference preference = new OperatorSharedPreference(
						this);
				// The user name is stored before the detail request, so it persists even if that
				// later step throws.
				preference.writeToShared(MitaVo.USER, username.getText()
						.toString().trim());

				String url1 = AppConstants.URL_ROOT + "/index.php?do=more&act=usershow";

				List<NameValuePair> list1 = new ArrayList<NameValuePair>();
				// temp[1] is the value after "=" in the reply's second part, and it is sent as the
				// key for the user-detail request.
				list1.add(new BasicNameValuePair("key", temp[1] + ""));
				String result_userinfo = new PostData(url1, list1).getData();
				UserDetail_info useDetail_info = new SAX_UserDetail_info(
						result_userinfo).getUserDetaileInfo();
				MitaVo.getUserdetail_info().setUserInfo(
						useDetail_info.getUserInfo());
				// A fresh LoginReturnInfo replaces any earlier one, so the key from this
				// registration is the only one held afterwards.
				MitaVo.setLoginreturninfor(new LoginReturnInfo());
				MitaVo.getLoginreturninfor().setKeyOrshow(
						temp[1] + "");
				// Global state is filled before the next screen starts, and this activity then
				// finishes, so back does not return to the form.
				Intent huiyuanIntent = new Intent(this,
						HuiYuanInforActivity.class);
				startActivity(huiyuanIntent);
				System.gc();
				this.finish();
			} else {
				// Shows the server message with its first character dropped. For an empty reply
				// temp[1] is "" and subSequence(1, 0) throws, which the catch turns into the
				// generic toast.
				Toast.makeText(this, temp[1].subSequence(1, temp[1].length()).toString(),
						10).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据异常", 10).show();
		}
	}

	// 邮箱格式验证
	public static boolean emailFormat(String email) {
		boolean tag = true;
		// Separators inside the local part may be '-', '|' or '.', one at a time between runs of
		// letters and digits.
		final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.find()) {
			tag = false;
		}
		return tag;
	}

	// 解析返回数据
	private String[] getTag(String result) {
		// Both parts default to "", so callers get a two-element array even for a null or empty
		// reply.
		String[] tagParts = { "", "" };
		if (result != null && result.length() != 0) {
			// For example, "status=1&key=abc" splits into "status=1" and "key=abc", giving ["1",
			// "abc"]. With no "&" in the reply, temp has one element and temp[1] throws.
			String[] temp = result.split("&");
			tagParts[0] = temp[0].substring(temp[0].length() - 1,
					temp[0].length());
			tagParts[1] = temp[1].substring(temp[1].indexOf("=") + 1,
					temp[1].length());
		}
		return tagParts;

	}

	// 检查用户输入信息是否合法
	public boolean checkInput() {
		// Stays false on every early return; only the final block sets it to true.
		boolean valid = false;
		// An empty field only shows its hint and checking goes on. A malformed non-empty field
		// returns at once and leaves later hints as they were.
		if (username.getText().toString().trim().length() == 0) {
			confirm_username.setVisibility(View.VISIBLE);
		} else {
			confirm_username.setVisibility(View.GONE);
		}
		if (loginpwd.getText().toString().trim().length() == 0) {
			// An empty password changes the hint text but not its visibility, and checking
			// continues.
			confirm_loginpwd.setText("登录密码不能为空");
		} else {
			// Length is measured after trimming, so 6 to 20 characters are accepted; the standard
			// hint text is restored when the length is in range.
			if (loginpwd.getText().toString().trim().length() < 6) {
				confirm_loginpwd.setText("登录密码不能少于6位");
				return valid;
			} else if (loginpwd.getText().toString().trim().length() > 20) {
				confirm_loginpwd.setText("登录密码不能大于20位");
				return valid;
			} else {
				confirm_loginpwd.setText("6-20位数字，字母，下划线组成");
			}
		}
		if (confirmpwd.getText().toString().trim().length() == 0) {
			confirm_surepwd.setVisibility(View.VISIBLE);
		} else {
			// Compares trimmed values, so trailing spaces in either field do not cause a mismatch.
			if (!loginpwd.getText().toString().trim()
					.equals(confirmpwd.getText().toString().trim())) {
				confirm_surepwd.setText("确认密码不正确");
				confirm_surepwd.setVisibility(View.VISIBLE);
				return valid;
			} else {
				confirm_surepwd.setVisibility(View.GONE);
			}
		}
		if (truename.getText().toString().trim().length() == 0) {
			confirm_truename.setVisibility(View.VISIBLE);
		} else {
			confirm_truename.setVisibility(View.GONE);
		}
		if (telnum.getText().toString().trim().length() == 0) {
			confirm_telnum.setVisibility(View.VISIBLE);
		} else {
			// Only the length is checked, so any 11-character entry passes.
			if (telnum.getText().toString().trim().length() != 11) {
				confirm_telnum.setText("手机号码填写错误");
				confirm_telnum.setVisibility(View.VISIBLE);
				return valid;
			} else {
				confirm_telnum.setVisibility(View.GONE);
			}
		}
		if (email.getText().toString().trim().length() == 0) {
			confirm_email.setVisibility(View.VISIBLE);
		} else {
			// The untrimmed text is tested, so an address with surrounding spaces passes the empty
			// check above but fails the pattern.
			if (!emailFormat(email.getText().toString())) {
				confirm_email.setText("邮箱的格式不正确");
				confirm_email.setVisibility(View.VISIBLE);
				return valid;
			} else {
				confirm_email.setVisibility(View.GONE);
			}
		}
		// Reached only when no non-empty field was malformed. All six fields must also be
		// non-empty before the rules agreement is considered.
		if (username.getText().toString().trim().length() != 0
				&& loginpwd.getText().toString().trim().length() != 0
				&& confirmpwd.getText().toString().trim().length() != 0
				&& truename.getText().toString().trim().length() != 0
				&& telnum.getText().toString().trim().length() != 0
				&& email.getText().toString().trim().length() != 0) {
			// Without agreement a dialog is shown and valid stays false, so the click ends without
			// a request.
			if (!checktag) {
				new AlertDialog.Builder(RegisterActivity.this)
						.setTitle("提示")
						.setMessage("请同意接受<<会员注册守则>>!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			} else {
				valid = true;
			}
		}

		return valid;

	}
}
