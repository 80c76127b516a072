/*
 * Collects a vehicle's type, plate, body number and engine number, checks them in a fixed order,
 * and posts them with the session key to the server's car endpoint. A successful reply sets user
 * type 3, replaces the shared login info and closes the screen. Cancel opens MitaVoActivity, sets
 * user type 2 and closes. Every click first sends empty message 0 to the login and register
 * screens' static handlers. The post and the reply parsing run inside the click handler, and the
 * result decides which toast, if any, is shown.
 */
package com.mitavo.child.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.mitavo.child.activity.LoginActivity;
import com.mitavo.child.activity.RegisterActivity;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LXFHuiYuanInforActivity extends Activity implements View.OnClickListener {

	Button btn_cancel, btn_submit;
	Spinner huiyuan_infor_cartype;
	/**
	 * Hint labels shown only while the matching input is blank; the car-type label is never
	 * toggled here.
	 */
	TextView huiyuan_confirm_cartype, huiyuan_confirm_carnum,
			huiyuan_confirm_carbodynum, huiyuan_confirm_carenginenum;
	EditText huiyuan_infor_carnum, huiyuan_infor_carbodynum,
			huiyuan_infor_carenginenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuan_infor);
		huiyuan_infor_cartype = (Spinner) findViewById(R.id.huiyuan_infor_cartype);
		huiyuan_infor_carnum = (EditText) findViewById(R.id.huiyuan_infor_carnum);
		huiyuan_infor_carbodynum = (EditText) findViewById(R.id.huiyuan_infor_carbodynum);
		huiyuan_infor_carenginenum = (EditText) findViewById(R.id.huiyuan_infor_carenginenum);

		huiyuan_confirm_cartype = (TextView) findViewById(R.id.huiyuan_confirm_cartype);
		huiyuan_confirm_carnum = (TextView) findViewById(R.id.huiyuan_confirm_carnum);
		huiyuan_confirm_carbodynum = (TextView) findViewById(R.id.huiyuan_confirm_carbodynum);
		huiyuan_confirm_carenginenum = (TextView) findViewById(R.id.huiyuan_confirm_carenginenum);

		btn_cancel = (Button) findViewById(R.id.huiyuan_infor_btn_cancel);
		btn_submit = (Button) findViewById(R.id.huiyuan_infor_btn_submit);
		btn_cancel.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Any exception from these sends, such as a static handler that is not set, is printed and
		// swallowed, so the button action below still runs.
		try {
			LoginActivity.handlerLoginHandler
					.sendEmptyMessage(0);
			RegisterActivity.handlerRegisterHandler
					.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case R.id.huiyuan_infor_btn_cancel:
			Intent startIntent = new Intent(LXFHuiYuanInforActivity.this,
					MitaVoActivity.class);

			startActivity(startIntent);
			MitaVo.setUserType(2);
			finish();
			break;

		case R.id.huiyuan_infor_btn_submit:
			// Each field is checked only after the earlier ones pass, so only the first blank
			// field's hint is shown and later hints keep their previous visibility.
			if (huiyuan_infor_carnum.getText().toString().trim().length() == 0) {
				huiyuan_confirm_carnum.setVisibility(View.VISIBLE);
			} else {
				huiyuan_confirm_carnum.setVisibility(View.GONE);
				if (huiyuan_infor_carbodynum.getText().toString().trim()
						.length() == 0) {
					huiyuan_confirm_carbodynum.setVisibility(View.VISIBLE);
				} else {
					huiyuan_confirm_carbodynum.setVisibility(View.GONE);
					if (huiyuan_infor_carenginenum.getText().toString().trim()
							.length() == 0) {
						huiyuan_confirm_carenginenum.setVisibility(View.VISIBLE);
					} else {
						huiyuan_confirm_carenginenum.setVisibility(View.GONE);
						// Only minimum lengths are checked, after trimming: a 5-character plate or
						// a 16-character body number gives a toast, and 6+ and 17+ characters go
						// on to the server.
						if (huiyuan_infor_carnum.getText().toString().trim()
								.length() < 6) {
							Toast.makeText(LXFHuiYuanInforActivity.this,
									"车牌号应为6~9位", 10).show();
						} else if (huiyuan_infor_carbodynum.getText()
								.toString().trim().length() < 17) {
							Toast.makeText(LXFHuiYuanInforActivity.this,
									"车架编号应为17位", 10).show();

						} else {
							checkServer();
						}
					}
				}
			}

			break;
		}
	}

	private void checkServer() {
		String url = AppConstants.URL_ROOT + "/index.php?do=car";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The trimmed plate is sent twice, once as carNumber and once as carCord.
		list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
				.getKeyOrshow().trim()));
		list.add(new BasicNameValuePair("chezhongM", huiyuan_infor_cartype
				.getSelectedItem().toString().trim()));
		list.add(new BasicNameValuePair("carNumber", huiyuan_infor_carnum
				.getText().toString().trim()));
		list.add(new BasicNameValuePair("fadongjiH",
				huiyuan_infor_carenginenum.getText().toString().trim()));
		list.add(new BasicNameValuePair("chejiaH", huiyuan_infor_carbodynum
				.getText().toString().trim()));
		list.add(new BasicNameValuePair("carCord", huiyuan_infor_carnum
				.getText().toString().trim()));
		String result = new PostData(url, list).getData();
		String[] userState = getTag(result);
		// Null means getTag could not parse the reply, so the raw reply is appended to the toast.
		if (userState == null) {
			Toast.makeText(LXFHuiYuanInforActivity.this, "数据转换错误" + result, 10)
					.show();
		} else if (userState[0].equalsIgnoreCase("1")) {
			MitaVo.setUserType(3);
			String[] strState = { "1", MitaVo.getLoginreturninfor().getKeyOrshow(), "1", "0", "0", "0", "0" };
			MitaVo.setLoginreturninfor(new LoginReturnInfo(strState));
			finish();
		} else {
			// The error code chooses one of four toasts; any other code shows nothing and leaves
			// the screen open.
			if (userState[1].equalsIgnoreCase("1")) {
				Toast.makeText(LXFHuiYuanInforActivity.this, "车型错误", 10).show();
			} else if (userState[1].equalsIgnoreCase("2")) {
				Toast.makeText(LXFHuiYuanInforActivity.this, "车牌号有误或已存在", 10)
						.show();

			} else if (userState[1].equalsIgnoreCase("3")) {
				Toast.makeText(LXFHuiYuanInforActivity.this, "车架号有误或已存在", 10)
						.show();

			} else if (userState[1].equalsIgnoreCase("4")) {
				Toast.makeText(LXFHuiYuanInforActivity.this, "发动机号有误或已存在", 10)
						.show();

			}
		}

	}

	/**
	 * Splits the reply on '&', takes the last character of the first part as the status and the
	 * one character after the first '=' in the second part as the code; "status=0&show=2" gives
	 * {"0", "2"}. A null reply, or one with no non-empty second part, throws and returns null.
	 */
	private String[] getTag(String result) {
		String[] ss;
		try {
			ss = new String[2];
			String[] temp = result.split("&");
			ss[0] = temp[0].substring(temp[0].length() - 1, temp[0]
					.length());
			ss[1] = temp[1].substring(temp[1].indexOf("=") + 1, temp[1]
					.indexOf("=") + 2);
		} catch (Exception e) {
			e.printStackTrace();
			ss = null;
		}
		return ss;
	}
}
