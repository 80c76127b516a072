/*
 * Online-flow vehicle entry screen. It shows a reminder dialog on every creation, binds the form
 * in init, and on submit validates the plate, frame and engine numbers before posting them to the
 * same car endpoint. checkServer sends the form synchronously through PostData and parses the
 * reply with getTag. On success it updates the global MitaVo login state and car info and sends
 * message 1 to OnLine.handler when that handler is set. A successful submit leaves this activity
 * open, and the car type spinner is never checked.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.data.CarInfo;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OnLine_HuiYuanInforFragment extends Activity implements
		View.OnClickListener {

	Spinner huiyuan_infor_cartype;
	EditText huiyuan_infor_carnum;
	EditText huiyuan_infor_carbodynum;
	EditText huiyuan_infor_carenginenum;

	TextView huiyuan_confirm_cartype;
	TextView huiyuan_confirm_carnum;
	TextView huiyuan_confirm_carbodynum;
	TextView huiyuan_confirm_carenginenum;

	Button btn_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window settings come before super.onCreate; requestFeature only needs to precede
		// setContentView.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_huiyuan_infor_fragment);
		
		// The dialog is shown unconditionally on every onCreate, whatever the launch source.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setMessage("请完善您的车辆信息，已便于享受更多服务");
		dialog.show();
		
		
		ImageButton backButton = (ImageButton)this.findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				OnLine_HuiYuanInforFragment.this.finish(); 
			}
		});
		init();
	}

	private void init() {
		this.huiyuan_infor_cartype = (Spinner) this
				.findViewById(R.id.huiyuan_infor_cartype);
		this.huiyuan_infor_carnum = (EditText) this
				.findViewById(R.id.huiyuan_infor_carnum);
		this.huiyuan_infor_carbodynum = (EditText) this
				.findViewById(R.id.huiyuan_infor_carbodynum);
		this.huiyuan_infor_carenginenum = (EditText) this
				.findViewById(R.id.huiyuan_infor_carenginenum);

		this.huiyuan_confirm_cartype = (TextView) this
				.findViewById(R.id.huiyuan_confirm_cartype);
		this.huiyuan_confirm_carnum = (TextView) this
				.findViewById(R.id.huiyuan_confirm_carnum);
		this.huiyuan_confirm_carbodynum = (TextView) this
				.findViewById(R.id.huiyuan_confirm_carbodynum);
		this.huiyuan_confirm_carenginenum = (TextView) this
				.findViewById(R.id.huiyuan_confirm_carenginenum);

		this.btn_submit = (Button) this
				.findViewById(R.id.huiyuan_infor_btn_submit);
		this.btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.huiyuan_infor_btn_submit:
			// The first pass only checks that each field is non-empty, in order, showing the
			// matching label at the first empty one; break leaves the switch, so checkServer is
			// skipped.
			if (this.huiyuan_infor_carnum.getText().toString().trim().length() == 0) {
				this.huiyuan_confirm_carnum.setVisibility(View.VISIBLE);
				break;
			} else
				this.huiyuan_confirm_carnum.setVisibility(View.GONE);
			if (this.huiyuan_infor_carbodynum.getText().toString().trim()
					.length() == 0) {
				this.huiyuan_confirm_carbodynum.setVisibility(View.VISIBLE);
				break;
			} else
				this.huiyuan_confirm_carbodynum.setVisibility(View.GONE);
			if (this.huiyuan_infor_carenginenum.getText().toString().trim()
					.length() == 0) {
				this.huiyuan_confirm_carenginenum.setVisibility(View.VISIBLE);
				break;
			} else
				this.huiyuan_confirm_carenginenum.setVisibility(View.GONE);
			// The second pass checks lengths with toasts: plate exactly 7, frame at least 17,
			// engine exactly 7. Whatever spinner item is selected is sent, including position 0.
			if (this.huiyuan_infor_carnum.getText().toString().trim()
					.length() != 7) {
				Toast.makeText(this, "车牌号输入有误", 10).show();
				break;
			}

			if (this.huiyuan_infor_carbodynum.getText().toString().trim()
					.length() < 17) {
				Toast.makeText(this, "车架编号应为17位", 10).show();
				break;
			}

			if (this.huiyuan_infor_carenginenum.getText().toString().trim()
					.length() != 7) {
				Toast.makeText(this, "发动机号码有误", 10).show();
				break;
			}
			checkServer();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交车辆信息并处理服务器返回
	 */
	private void checkServer() {
		// The request fields match the member screen: carNumber is hyphenated by formatCarNum and
		// carCord is the plate as typed.
		String url = AppConstants.URL_ROOT + "/index.php?do=car";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
				.getKeyOrshow().toString().trim()));
		list.add(new BasicNameValuePair("chezhongM",
				this.huiyuan_infor_cartype.getSelectedItem().toString().trim()));
		list.add(new BasicNameValuePair("carNumber",
				formatCarNum(huiyuan_infor_carnum.getText().toString().trim())));
		list.add(new BasicNameValuePair("fadongjiH", this.huiyuan_infor_carenginenum
				.getText().toString().trim()));
		list.add(new BasicNameValuePair("chejiaH", this.huiyuan_infor_carbodynum
				.getText().toString().trim()));
		list.add(new BasicNameValuePair("carCord", huiyuan_infor_carnum.getText()
				.toString().trim()));
		
		String result = new PostData(url, list).getData();
		String[] userState = getTag(result);
		if (userState == null) {// 处理不合法情况
			Toast.makeText(this, "数据转换错误" + result, 10).show();
		} else {
			if (userState[0].equalsIgnoreCase("1")) {
				Toast.makeText(this, "车辆添加成功", 10).show();
				MitaVo.setUserType(3);
				// Replaces the login info with a fixed array that keeps only the current key, so
				// the key has to be read before setLoginreturninfor runs.
				String[] strState = { "1",
						MitaVo.getLoginreturninfor().getKeyOrshow(), "1", "0",
						"0", "0", "0" };

				MitaVo.setLoginreturninfor(new LoginReturnInfo(strState));
				MitaVo.getUserdetail_info().setCarInfo(
						new CarInfo(formatCarNum(huiyuan_infor_carnum.getText()
								.toString().trim()), this.huiyuan_infor_cartype
								.getSelectedItem().toString().trim(),
								this.huiyuan_infor_carbodynum.getText()
										.toString().trim(), huiyuan_infor_carnum
										.getText().toString().trim(),
								huiyuan_infor_carenginenum.getText().toString()
										.trim()));
				// Message 1 is sent only when OnLine.handler is non-null; nothing here finishes
				// the activity after success.
				if(OnLine.handler != null)
				OnLine.handler.sendEmptyMessage(1);

			} else {
				// If the failure message contains any digit from 1 to 4, its first character is
				// dropped before display, e.g. "2abc" shows "abc".
				if (userState[1].contains("1") || userState[1].contains("2")
						|| userState[1].contains("3")
						|| userState[1].contains("4")) {
					Toast.makeText(this,
							userState[1].subSequence(1, userState[1].length()),
							10).show();
				} else {
					Toast.makeText(this, userState[1], 10).show();
				}
				System.gc();
			}
		}
	}

	/**
	 * 
	 * @param result
	 *            返回例子 :code=1&show=XXXXXXXXXXXX&carCord=XXXXXX&vin=XXXXXXXXXX&
	 */
	private String[] getTag(String result) {
		// Here the code is everything after the first '=' of the first field, e.g. "code=12" gives
		// "12", and that fails the equalsIgnoreCase("1") test. A null result or one with a single
		// field gives null.
		String[] ss = null;
		try {
			ss = new String[2];
			String[] temp = result.split("&");
			ss[0] = temp[0].substring(temp[0].indexOf("=")+1, temp[0].length());
			ss[1] = temp[1].substring(temp[1].indexOf("=") + 1,
					temp[1].length());
		} catch (Exception e) {
			e.printStackTrace();
			ss = null;
		}
		return ss;
	}

	/**
	 * Same hyphen rule, e.g. "AB12345" becomes "AB-12345"; the 7-character plate check keeps
	 * substring(0, 2) in range.
	 */
	private String formatCarNum(String carnum) {
		if (!carnum.contains("-")) {
			carnum = carnum.substring(0, 2) + "-"
					+ carnum.substring(2, carnum.length());
		}
		return carnum;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down finishes the activity, then the event still goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
