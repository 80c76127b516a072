/*
 * Drives the login screen: it checks for an app update when a network is present, fills the
 * username from shared preferences, and sends each button to registration, guest entry, a support
 * call or a login. A login runs off the UI thread in getLogin, which posts the credentials, splits
 * the reply into fields, fills the session state held by MitaVo, and then signals
 * handlerLoginHandler. The handler, created in onCreate, opens the main screen and saves the
 * username on success, or shows an error toast.
 */
package com.mitavo.child.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.data.UpdataInfor;
import com.mitavo.data.UserDetail_info;
import com.mitavo.init.MitaVo;
import com.mitavo.net.UpdateManager;
import com.mitavo.tool.GetUpdateInfor;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_UserDetail_info;
import com.mitavo.tool.TestNetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	Button btn_register, btn_login, btn_youke;
	EditText username, pwd;
	ImageButton info_top_right;
	/**
	 * Static and public, so getLogin on its worker thread and other code can post to this screen;
	 * it is only assigned in onCreate.
	 */
	public static Handler handlerLoginHandler;
	private OperatorSharedPreference sharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		this.setContentView(R.layout.login_activity);
		sharedPreference = new OperatorSharedPreference(this);
		init();
		handlerLoginHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Message 0 only closes this screen, so other code holding the static handler can
				// dismiss the login.
				if (msg.what == 0) {
					finish();
					System.gc();
				} else if (msg.what == 291) {
					// The login button is disabled so a second tap cannot start another login
					// while the main screen opens.
					stopBar();
					btn_login.setEnabled(false);
					// 进入主界面
					Intent start = new Intent(LoginActivity.this,
							MitaVoActivity.class);
					startActivity(start);
					// The username is saved only after a successful login, and init reads it back
					// to prefill the field next time.
					sharedPreference.writeToShared(MitaVo.USER, username
							.getText().toString().trim());
					finish();
				}
				if (msg.what == 0x1234) {
					stopBar();
					Toast.makeText(LoginActivity.this, "用户名或密码错误", 10).show();
				}
			}
		};
		// The update check runs only when TestNetWork reports a connection.
		if (new TestNetWork(this).getState()) {
			checkVersion();
		}
	}

	private void init() {
		btn_register = (Button) findViewById(R.id.login_btn_register);
		btn_login = (Button) findViewById(R.id.login_btn_login);
		username = (EditText) findViewById(R.id.login_input_username);
		pwd = (EditText) findViewById(R.id.login_input_passwd);
		info_top_right = (ImageButton) findViewById(R.id.info_top_right);
		btn_youke = (Button) findViewById(R.id.login_btn_youke);
		btn_register.setOnClickListener(this);
		btn_youke.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		info_top_right.setOnClickListener(this);
		// A stored username is trimmed before display; the password is never restored.
		username.setText(sharedPreference.readFromShared(MitaVo.USER).trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_top_right:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("联系Carcare系统开发者").setMessage(
					getResources().getString(R.string.PHONE_NUM));
			dialog.setPositiveButton("呼叫",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The number shown in the dialog and the dialed number come from the
							// same string resource.
							Uri callUri = Uri.parse("tel:"
									+ getResources().getString(
											R.string.PHONE_NUM));
							Intent intent = new Intent(Intent.ACTION_CALL,
									callUri);
							startActivity(intent);

						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog.show();
			break;
		case R.id.login_btn_register: // 注册按钮
			// 进入注册页面
			TestNetWork tnw = new TestNetWork(this);
			if (!tnw.getState()) {
				Toast.makeText(this, "没有网络连接，请稍后再试！", 10).show();
				break;
			}
			Intent registerIntent = new Intent(this,
					RegisterSudoActivity.class);
			this.startActivity(registerIntent);
			break;
		case R.id.login_btn_youke: // 游客身份进入主界面
			// Guest entry skips the server entirely and sets user type 1 before opening the main
			// screen.
			MitaVo.setUserType(1);
			startActivity(new Intent(this, MitaVoActivity.class));
			finish();
			break;
		case R.id.login_btn_login: // 登陆按钮
			// The progress bar starts before validation, so every early exit below must call
			// stopBar.
			startBar();
			// 连接服务器 验证用户信息
			TestNetWork t = new TestNetWork(this);
			if (!t.getState()) {
				Toast.makeText(this, "没有网络连接，请稍后再试!", 10).show();
				stopBar();
				break;
			}
			if (username.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "用户名不能为空", 10).show();
				stopBar();
				break;

			}
			if (pwd.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "密码不能为空", 10).show();
				stopBar();
				break;
			}
			// The request runs on a new thread, and its result reaches the UI only through
			// handlerLoginHandler.
			new Thread() {
				@Override
				public void run() {
					getLogin();
				}
			}.start();
			break;
		}
	}

	public void getLogin() {
		String url = AppConstants.URL_ROOT + "/index.php?do=login&act=submit";

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user", username.getText().toString()
				.trim()));
		list.add(new BasicNameValuePair("pwd", pwd.getText().toString().trim()));
		// The device ID is sent as devicetoken and deviceType is fixed at "1".
		list.add(new BasicNameValuePair("devicetoken", MitaVo
				.getAndroidID(this)));
		list.add(new BasicNameValuePair("deviceType", "1"));
		String result = new PostData(url, list).getData();
		// The post repeats until getData returns non-null, so this thread waits for some reply.
		while (result == null) {
			result = new PostData(url, list).getData();
		}
		String[] fields = getLoginReturn_info(result);
		// Session setup finishes before message 291 is sent, so the main screen starts with the
		// login, user type and user detail already stored in MitaVo.
		if (fields[0].equalsIgnoreCase("1")) {
			setAppSessionInfo(fields);
			handlerLoginHandler.sendEmptyMessage(291);
		} else {
			handlerLoginHandler.sendEmptyMessage(0x1234);
		}
		list.clear();
		list = null;
		fields = null;
		System.gc();

	}

	/**
	 * Runs on the login thread and makes two more blocking calls: one for update info and one for
	 * user details.
	 */
	private void setAppSessionInfo(String[] fields) {
		// 构建并保存登陆信息
		MitaVo.setLoginreturninfor(new LoginReturnInfo(fields));
		UpdataInfor updataInfor = new GetUpdateInfor(this).GetUpdateInfor();
		if (updataInfor != null)
			MitaVo.setUpdataInfor(updataInfor);
		// 初始化用户信息实体
		if (fields[2].equalsIgnoreCase("1"))
			MitaVo.setUserType(3);
		else
			MitaVo.setUserType(2);
		// 请求个人用户详细信息数据
		String url1 = AppConstants.URL_ROOT + "/index.php?do=more&act=usershow";
		List<NameValuePair> list1 = new ArrayList<NameValuePair>();
		// The session value from fields[1] is the only parameter for the user detail request.
		list1.add(new BasicNameValuePair("key", fields[1]));
		String result_userinfo = new PostData(url1, list1).getData();
		UserDetail_info useDetail_info = new SAX_UserDetail_info(
				result_userinfo).getUserDetaileInfo();
		MitaVo.setUserdetail_info(useDetail_info);
	}

	private String[] getLoginReturn_info(String result) {
		// The result always has seven entries, and entries stay empty if the reply cannot be split
		// or the login failed.
		String[] info = { "", "", "", "", "", "", "" };
		String[] tempstr = result.split("&");
		if (tempstr.length > 1) {
			// The success flag is the last character of the first part, e.g. "ok=1&sid=ab&…" gives
			// "1".
			info[0] = tempstr[0].substring(tempstr[0].length() - 1, tempstr[0]
					.length());// 获取succeed
			// Each later field is the text after the first "=" in its part, e.g. "sid=ab" gives
			// "ab".
			info[1] = tempstr[1].substring(tempstr[1].indexOf("=") + 1,
					tempstr[1].length());// 获取sessionID
			// 构建个人用户详细信息
			if (info[0].equalsIgnoreCase("1")) {
				// 车队
				info[2] = tempstr[2].substring(
						tempstr[2].indexOf("=") + 1, tempstr[2].length());
				// 邮箱
				info[3] = tempstr[3].substring(
						tempstr[3].indexOf("=") + 1, tempstr[3].length());
				// 邮编
				info[4] = tempstr[4].substring(
						tempstr[4].indexOf("=") + 1, tempstr[4].length());
				// 地址
				info[5] = tempstr[5].substring(
						tempstr[5].indexOf("=") + 1, tempstr[5].length());
				// 电话
				info[6] = tempstr[6].substring(
						tempstr[6].indexOf("=") + 1, tempstr[6].length());
			}
		}
		return info;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 在网络环境下检测更新
	public void checkVersion() {
		try {
			String appName = getPackageName();
			PackageInfo packageInfo;
			packageInfo = getPackageManager().getPackageInfo(appName, 0);
			// The installed versionName is what the server compares against.
			String version = packageInfo.versionName;
			String url = AppConstants.URL_ROOT + "/do.php?do=an_version";
			List<NameValuePair> list1 = new ArrayList<NameValuePair>();
			list1.add(new BasicNameValuePair("V", version));
			String result_userinfo = new PostData(url, list1).getData();
			// A reply longer than five characters is treated as update data and passed to
			// UpdateManager.
			if (result_userinfo.length() > 5) {
				UpdateManager mUpdateManager = new UpdateManager(
						LoginActivity.this, result_userinfo);
				mUpdateManager.checkUpdateInfo();

			}
			System.out.println("result_userinfo" + "->" + result_userinfo);
		} catch (Exception e) {
			// Any failure, including a missing package or a null reply, is only printed, so the
			// login screen still opens.
			e.printStackTrace();
		}
	}
}
