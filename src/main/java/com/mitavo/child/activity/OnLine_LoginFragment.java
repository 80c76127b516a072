/*
 * Lets a user log in by posting the trimmed user name and password to the server's login endpoint,
 * but only after a connectivity check and non-empty input checks. The reply is split by getTag
 * into seven strings, and only status "1" leads on to setAppSessionInfo. That method stores the
 * login, update, user type and user detail data through MitaVo's static setters, then the user
 * name is written to shared preferences so init can restore it next time. The "fromtag" extra
 * decides whether the top bar shows, whether OnLine.handler is told, and whether the screen closes
 * after a successful login.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.data.UpdataInfor;
import com.mitavo.data.UserDetail_info;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;
import com.mitavo.tool.GetUpdateInfor;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_UserDetail_info;
import com.mitavo.tool.TestNetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OnLine_LoginFragment extends Activity implements View.OnClickListener {

	ImageButton backbtn;
	Button btn_register, btn_login;
	EditText username, pwd;
	TextView label_findpass;
	RelativeLayout topLayout;
	ImageView shadowView;

	private int tag = -1;

	public static boolean dead = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_fragment);
		// Cleared on every creation, so a value left over from an earlier instance of this screen
		// does not carry over.
		dead = false;
		// Must be created before init(), because init reads the saved user name through it.
		sharedPreference = new OperatorSharedPreference(OnLine_LoginFragment.this);
		// Defaults to -1 when the starting intent carries no "fromtag" extra.
		tag = getIntent().getIntExtra("fromtag", -1);
		
		init();
	}

	@Override
	public void onStart() {
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	    super.onStart();
		
	}
	
	@Override
	public void onResume() {
		
		// When opened from the member origin, this screen also closes on resume once
		// LoginFragment's static dead flag is set.
		if(tag == MitaVo.LOGIN_FROM_MEMBER && LoginFragment.dead) {
			finish();
		} 
	
		super.onResume();
	}

	private void init() {
		btn_register = (Button) findViewById(R.id.login_btn_register);
		btn_login = (Button) findViewById(R.id.login_btn_login);
		username = (EditText) findViewById(R.id.login_input_username);
		pwd = (EditText) findViewById(R.id.login_input_passwd);
		label_findpass = (TextView) findViewById(R.id.login_findpasswd);
		topLayout = (RelativeLayout) findViewById(R.id.toplayout);
		shadowView = (ImageView) findViewById(R.id.shadow);

		// The top bar and its shadow appear only for the member origin; every other tag hides
		// both.
		if (tag == MitaVo.LOGIN_FROM_MEMBER) {
			topLayout.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}

		backbtn = (ImageButton) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);

		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		label_findpass.setOnClickListener(OnLine_LoginFragment.this);
		// restore the last user name
		username.setText(sharedPreference.readFromShared(MitaVo.USER).trim());
	}

	private OperatorSharedPreference sharedPreference;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_register:
			// 跳转到注册
			if (!(new TestNetWork(OnLine_LoginFragment.this)).getState()) {
				Toast.makeText(OnLine_LoginFragment.this, "没有网络连接，请稍后再试！",
						10).show();
				return;
			}
			Intent intent = new Intent(OnLine_LoginFragment.this,
					RegisterActivity.class);
			// Passes the same origin on, so the register screen can apply the same rules.
			intent.putExtra("fromtag", tag);
			startActivity(intent);

			break;
		case R.id.login_btn_login:
			// 登录处理
			if (!(new TestNetWork(OnLine_LoginFragment.this)).getState()) {
				Toast.makeText(OnLine_LoginFragment.this, "没有网络连接，请稍后再试！",
						10).show();
				return;
			}
			if (username.getText().toString().trim().length() == 0) {
				Toast.makeText(OnLine_LoginFragment.this, "用户名不能为空", 10)
						.show();
				return;
			}
			if (pwd.getText().toString().trim().length() == 0) {
				Toast.makeText(OnLine_LoginFragment.this, "密码不能为空", 10)
						.show();
				return;
			}
			
			
			String url = AppConstants.URL_ROOT + "/index.php?do=login&act=submit";
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("user", username.getText()
					.toString().trim()));
			pairs.add(new BasicNameValuePair("pwd", pwd.getText().toString()
					.trim()));
			PostData postData = new PostData(url, pairs);
			String result = postData.getData();
			// fields[0] holds the status, fields[1] the key, and fields[2..6] are filled only on
			// success.
			String[] fields = getTag(result);

			// Any status other than "1", including the empty one getTag returns for a short reply,
			// shows the error toast.
			if (fields[0].equalsIgnoreCase("1")) {
				// Runs before the user name is saved, so the session data is in place before
				// OnLine.handler is notified.
				setAppSessionInfo(fields);
				sharedPreference.writeToShared(MitaVo.USER, 
						username.getText().toString().trim());
				// The message goes out only for the online origin, and only when OnLine.handler
				// has been set.
				if (OnLine.handler != null && tag == MitaVo.LOGIN_FROM_ONLINE) {
					OnLine.handler.sendEmptyMessage(0);
				}
				
				// After a successful login, only the member origin closes this screen; other
				// origins keep it open.
				if(tag == MitaVo.LOGIN_FROM_MEMBER) {
					finish();
				}

			} else {
				Toast.makeText(OnLine_LoginFragment.this, "用户名或密码错误", 10)
						.show();
				return;
			}
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.login_findpasswd:
			// 跳转到找回密码
			Intent findpwd = new Intent(OnLine_LoginFragment.this,
					FindPassword.class);
			// Forwards the origin tag, as the register path does.
			findpwd.putExtra("fromtag", tag);
			startActivity(findpwd);
			break;
		default:
			break;
		}
	}

	private void setAppSessionInfo(String[] fields) {

		// Must come first, because the login data is stored before the other session values.
		MitaVo.setLoginreturninfor(new LoginReturnInfo(fields));
		GetUpdateInfor updateInfor = new GetUpdateInfor(
				OnLine_LoginFragment.this);
		UpdataInfor infor = updateInfor.GetUpdateInfor();
		if (infor != null) {
			MitaVo.setUpdataInfor(infor);
		}
		// fields[2] equal to "1" (case-insensitive) gives user type 3, and any other value gives
		// 2.
		if (fields[2].equalsIgnoreCase("1")) {
			MitaVo.setUserType(3);
		} else {
			MitaVo.setUserType(2);
		}
		// fetch the user's details
		String url1 = AppConstants.URL_ROOT + "/index.php?do=more&act=usershow";
		List<NameValuePair> pairs1 = new ArrayList<NameValuePair>();
		// The key returned by login (fields[1]) is the only parameter that identifies the user to
		// the detail request.
		pairs1.add(new BasicNameValuePair("key", fields[1]));
		String result_userinfo = new PostData(url1, pairs1).getData();
		UserDetail_info useDetail_info = new SAX_UserDetail_info(
				result_userinfo).getUserDetaileInfo();
		MitaVo.setUserdetail_info(useDetail_info);

	}

	// Splits the '&'-separated login response: the status is the last char of
	// the first part, the other parts are read as key=value.
	private String[] getTag(String result) {
		// All seven slots start empty, so no slot the reply skips is ever null.
		String fields[] = { "", "", "", "", "", "", "" };
		String[] tempstr = result.split("&");
		// A reply with fewer than two parts returns all empty strings, so the caller takes the
		// error branch.
		if (tempstr.length < 2) { // no reply: the request failed
			return fields;
		}

		// For example, "r=1&key=ab&t=1&a=2&b=3&c=4&d=5" gives fields
		// {"1","ab","1","2","3","4","5"}.
		fields[0] = tempstr[0].substring(tempstr[0].length() - 1,
				tempstr[0].length());

		// A part with no '=' makes indexOf return -1, so substring(0) keeps the whole part.
		fields[1] = tempstr[1].substring(
				tempstr[1].indexOf("=") + 1, tempstr[1].length());

		// The five extra parts are read only on success, so a failure reply needs just two parts.
		if (fields[0].equalsIgnoreCase("1")) { // 登录成功
			fields[2] = tempstr[2].substring(
					tempstr[2].indexOf("=") + 1, tempstr[2].length());

			fields[3] = tempstr[3].substring(
					tempstr[3].indexOf("=") + 1, tempstr[3].length());

			fields[4] = tempstr[4].substring(
					tempstr[4].indexOf("=") + 1, tempstr[4].length());

			fields[5] = tempstr[5].substring(
					tempstr[5].indexOf("=") + 1, tempstr[5].length());

			fields[6] = tempstr[6].substring(
					tempstr[6].indexOf("=") + 1, tempstr[6].length());

		}

		return fields;
	}

}
