/*
 * Shows a login form that can be opened from several places; the "fromtag" extra decides whether
 * the top bar is visible, where registration and password recovery go, and what happens after a
 * login. A login runs on a worker thread: it posts the credentials, parses the reply with getTag,
 * stores the session, user type and user details in MitaVo, and then messages mHandler. Depending
 * on the tag, a successful login also notifies OnLine.handler or closes this screen. The static
 * dead flag lets a screen opened from the member page close when it comes back into view.
 */
package com.mitavo.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mitavo.activity.baseui.BaseActivity;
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

public class LoginFragment extends BaseActivity implements View.OnClickListener{

	Button btn_register, btn_login;
	EditText username, pwd; 
	ImageView shadowView;
	ImageButton backbtn;
	RelativeLayout topLayout;
	private OperatorSharedPreference sharedPreference;
	TextView label_findpass;
	/**
	 * Static and shared by every instance; onCreate resets it to false each time the screen is
	 * created.
	 */
	public static boolean dead = false;//退出标志
	/**
	 * Stays -1 when the intent has no "fromtag", and that matches neither LOGIN_FROM_MEMBER nor
	 * LOGIN_FROM_ONLINE.
	 */
	private int tag = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_fragment);
		dead = false;
		sharedPreference = new OperatorSharedPreference(this);
		tag = this.getIntent().getIntExtra("fromtag", -1);
		init();
	}

	@Override
	public void onStart() {
		// The keyboard starts hidden, and pan mode shifts the window instead of resizing it when
		// the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onStart();
	}
	@Override
	public void onResume() {
		// Only a member-page login closes itself on resume, and only once dead has become true.
		if (tag == MitaVo.LOGIN_FROM_MEMBER) {
			if (dead) {
				this.finish();
			}
		}	
		
		super.onResume();
	}

	private void init() {
		btn_register = (Button) findViewById(R.id.login_btn_register);
		btn_login = (Button) findViewById(R.id.login_btn_login);
		username = (EditText) findViewById(R.id.login_input_username);
		pwd = (EditText) findViewById(R.id.login_input_passwd);
		label_findpass = (TextView)findViewById(R.id.login_findpasswd);
		topLayout = (RelativeLayout)findViewById(R.id.toplayout);
		shadowView = (ImageView)findViewById(R.id.shadow);

		// The top bar and shadow show only for the member-page entry; for any other tag they take
		// no space.
		if (tag == MitaVo.LOGIN_FROM_MEMBER) {
			topLayout.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);
		}else {
			topLayout.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}
		backbtn = (ImageButton)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		label_findpass.setOnClickListener(this);

		username.setText(sharedPreference.readFromShared(MitaVo.USER).trim());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_register: // 注册按钮
			// 进入注册页面
			TestNetWork tnw = new TestNetWork(this);
			if (!tnw.getState()) {
				Toast.makeText(this, "没有网络连接，请稍后再试！", 10).show();
				break;
			}
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			// The origin tag is passed on, so registration knows where the login started.
			registerIntent.putExtra("fromtag", tag);
			this.startActivity(registerIntent);
			break;
		case R.id.login_btn_login: // 登陆按钮
			// The progress bar starts before the checks, so every rejection below calls stopBar.
			startBar();
			// 连接服务器 验证用户信息
			TestNetWork t = new TestNetWork(this);
			if (!t.getState()) {
				Toast.makeText(this, "没有网络连接，请稍后再试！", 10).show();
				stopBar();
				break;
			} 
			if (username.getText().toString().trim().length()==0) 
			{
				Toast.makeText(this, "用户名不能为空", 10)
				.show();
				stopBar();
				break; 

			}
			if (pwd.getText().toString().trim().length()==0) 
			{
				Toast.makeText(this,"密码不能为空", 10)
				.show();
				stopBar();
				break;
			}
			new Thread() {
				@Override
				public void run() {
					getLogin();
				}
			}.start();
			break;
		case R.id.backbtn:
			this.finish();
			break;
		case R.id.login_findpasswd:
			Intent findpwd = new Intent(this,FindPassword.class);
			findpwd.putExtra("fromtag", tag);
			this.startActivity(findpwd);
			break;
		}
	}
	// 处理登陆验证结果
	private Handler mHandler = new Handler() {
		// Every message closes the progress bar; a success message (291) does nothing more here.
		public void handleMessage(android.os.Message msg) {

			stopBar();// 关闭对话框

			// Only 0x1234 shows the bad-credentials toast.
			if (msg.what == 0x1234) {
				Toast.makeText(LoginFragment.this, "用户名或密码错误", 10).show();
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Runs on a worker thread; it stops the progress bar only through mHandler.
	 */
	public void getLogin() {
		String url = AppConstants.URL_ROOT + "/index.php?do=login&act=submit";

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user", username.getText()
				.toString().trim()));
		list.add(new BasicNameValuePair("pwd", pwd.getText()
				.toString().trim()));
		
		// A single post is made with no retry, and no device token is sent.
		String result = new PostData(url, list).getData();
		String[] fields = getTag(result);
		// On success, session state is stored before the username is saved and the handlers are
		// notified.
		if (fields[0].equalsIgnoreCase("1")) {
			setAppSessionInfo(fields);
			sharedPreference.writeToShared(MitaVo.USER,
					username.getText().toString().trim());

			mHandler.sendEmptyMessage(291);
			// OnLine.handler is notified only when it exists and the login came from the online
			// screen.
			if(OnLine.handler != null && tag == MitaVo.LOGIN_FROM_ONLINE)
				OnLine.handler.sendEmptyMessage(0);
			// A member-page login closes this screen straight from the worker thread; other
			// origins leave it open.
			if(tag == MitaVo.LOGIN_FROM_MEMBER )
				this.finish();
		} else {
			mHandler.sendEmptyMessage(0x1234);
		}
	}
	private void setAppSessionInfo(String[] fields){
		// 设置应用程序会话信息
		//构建并保存登陆信息
		MitaVo.setLoginreturninfor(new LoginReturnInfo(fields));
		UpdataInfor updataInfor = new  GetUpdateInfor(this).GetUpdateInfor();
		if(updataInfor!=null)
			MitaVo.setUpdataInfor(updataInfor);
		//初始化用户信息实体
		if(fields[2].equalsIgnoreCase("1"))	MitaVo.setUserType(3);
		else MitaVo.setUserType(2);
		//请求个人用户详细信息数据
		String url1 = 
				AppConstants.URL_ROOT + "/index.php?do=more&act=usershow";
		List<NameValuePair> list1=new ArrayList<NameValuePair>();
		// The session value from fields[1] is sent as "key" to fetch the user details.
		list1.add(new BasicNameValuePair("key", fields[1]));
		String result_userinfo = new PostData(url1, list1).getData();
		UserDetail_info useDetail_info=new SAX_UserDetail_info(result_userinfo).getUserDetaileInfo();
		//设置用户详情
		MitaVo.setUserdetail_info(useDetail_info);
	}
	private String[] getTag(String result) {
		// Always seven entries, and all stay empty when the reply has fewer than two parts, so
		// fields[0] is not "1" and the error path runs.
		String[] info = { "", "", "", "", "", "", "" };
		String[] tempstr = result.split("&");
		if (tempstr.length < 2) return info;// 请求失败时PostData返回""
		// The success flag is the last character of the first part, e.g. "ok=1" gives "1".
		info[0] = tempstr[0].substring(tempstr[0].length() - 1, tempstr[0]
				.length());// 获取succeed
		// The text after the first "=" is taken, e.g. "sid=ab" gives "ab"; with no "=" the whole
		// part is kept.
		info[1] = tempstr[1].substring(tempstr[1].indexOf("=") + 1,
				tempstr[1].length());// 获取sessionID
		//构建个人用户详细信息
		if(info[0].equalsIgnoreCase("1")){
			// Parts 2 to 6 are read only on success, so the reply must then have at least seven
			// parts.
			info[2] = tempstr[2].substring(tempstr[2].indexOf("=")+1, tempstr[2].length());//车队
			info[3] = tempstr[3].substring(tempstr[3].indexOf("=")+1, tempstr[3].length());//邮箱
			info[4] = tempstr[4].substring(tempstr[4].indexOf("=")+1, tempstr[4].length());//邮编
			info[5] = tempstr[5].substring(tempstr[5].indexOf("=")+1, tempstr[5].length());//地址
			info[6] = tempstr[6].substring(tempstr[6].indexOf("=")+1, tempstr[6].length());//电话
		}
		return info;
	}
}
