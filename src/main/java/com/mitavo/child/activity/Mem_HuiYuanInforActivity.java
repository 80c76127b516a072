/*
 * Collects a member's vehicle details (car type from a spinner, plate, frame number and engine
 * number), validates them and posts them to the server's car endpoint. onCreate binds the views
 * and, when the activity is launched with the member-entry fromtag, first shows a reminder dialog.
 * A submit click runs checkInput and then checkServer. checkServer sends the form synchronously
 * through PostData and parses the ampersand-separated reply with getTag. On success it rewrites
 * the global login state and car info held in MitaVo, then picks the next screen from
 * MitaVo.currentIndex and the launch tag.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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
import com.mitavo.mitavo.MitaVoActivity;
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

public class Mem_HuiYuanInforActivity extends Activity implements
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

	/**
	 * Launch source read from the "fromtag" extra; it is -1 when the extra is absent, and in that
	 * case a successful submit falls through to opening MitaVoActivity.
	 */
	private int tag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, otherwise the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mem_huiyuan_infor);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/**
		 * 获取跳转标识,从会员入口进入时提醒完善车辆信息
		 */
		tag = getIntent().getIntExtra("fromtag", -1);
		// The reminder dialog appears only for the member entry; binding the views after it is
		// fine because the dialog never touches them.
		if(tag == MitaVo.LOGIN_FROM_MEMBER)
		{
			UpdataUser_PingGu();
		}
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

		ImageButton backButton = (ImageButton) this.findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Mem_HuiYuanInforActivity.this.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		try {
			// Both handlers are static fields of other activities; if one is unset, the
			// NullPointerException is caught and printed so the submit below still runs, but the
			// second call is skipped when the first throws.
			LoginActivity.handlerLoginHandler.sendEmptyMessage(0);
			RegisterActivity.handlerRegisterHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {

		case R.id.huiyuan_infor_btn_submit:
			if (checkInput()) {
				checkServer();
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 提醒用户去完善车辆信息
	 */
	public void UpdataUser_PingGu()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请完善您的车辆信息，以便于享受更多的服务！");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 提交车辆信息并处理服务器返回
	 */
	private void checkServer() {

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
		// getData runs on the click thread, and its result goes to getTag unchecked; the reply
		// shape is code=1&show=...&carCord=...&vin=...&.
		String result = new PostData(url, list).getData();
		// 返回例子 :code=1&show=XXXXXXXXXXXX&carCord=XXXXXX&vin=XXXXXXXXXX&
		String[] userState = getTag(result);
		if (userState == null) {// 处理不合法情况
			Toast.makeText(this, "数据转换错误" + result,10).show();
		} else {
			if (userState[0].equalsIgnoreCase("1")) {
				Toast.makeText(this, "车辆添加成功", 10).show();
				MitaVo.setUserType(3);
				// Builds the new login info from a fixed seven-element array that keeps only the
				// current key; the key has to be read before setLoginreturninfor replaces the old
				// object.
				String[] strState = { "1",
						MitaVo.getLoginreturninfor().getKeyOrshow(), "1", "0",
						"0", "0", "0" };
				
				MitaVo.setLoginreturninfor(new LoginReturnInfo(strState));
				// CarInfo receives the plate twice, hyphenated first and then as typed.
				MitaVo.getUserdetail_info().setCarInfo(
						new CarInfo(formatCarNum(huiyuan_infor_carnum.getText()
								.toString().trim()), this.huiyuan_infor_cartype
								.getSelectedItem().toString().trim(),
								this.huiyuan_infor_carbodynum.getText()
										.toString().trim(), huiyuan_infor_carnum
										.getText().toString().trim(),
								huiyuan_infor_carenginenum.getText().toString()
										.trim()));
				// The currentIndex check runs before the tag checks, so on the online page OnLine
				// gets message 1 and the activity closes even when tag is LOGIN_FROM_MEMBER.
				if(MitaVo.currentIndex == 2)
				{//通知在线页面车辆已添加并关闭本页
					MitaVo.getLoginreturninfor().setCars("1");
					OnLine.handler.sendEmptyMessage(1);
					this.finish();
					return;
				}
				
				// A member-entry launch sets LoginFragment.dead and closes; LOGIN_FROM_ONLINE
				// returns without finishing, leaving this screen open.
				if(tag == MitaVo.LOGIN_FROM_MEMBER)
				{
					LoginFragment.dead = true;
					this.finish();
					return;
				}
				else if(tag == MitaVo.LOGIN_FROM_ONLINE)
				{
					return;
				}
				Intent startIntent = new Intent(
						this, MitaVoActivity.class);
				startActivity(startIntent);
				this.finish();

			} else {
				// In a failure reply, if the message contains any digit from 1 to 4 anywhere, its
				// first character is dropped before display, e.g. "3abc" shows "abc"; otherwise
				// the whole message is shown.
				if (userState[1].contains("1") || userState[1].contains("2")
						|| userState[1].contains("3")
						|| userState[1].contains("4")) {
					Toast.makeText(this,
							userState[1].subSequence(1, userState[1].length()),
							10).show();
				} else {
					Toast.makeText(this, userState[1], 10).show();
				}
			}

			System.gc();
		}
	}

	/**
	 * 
	 * @param result
	 *            返回例子 :code=1&show=XXXXXXXXXXXX&carCord=XXXXXX&vin=XXXXXXXXXX&
	 */
	private String[] getTag(String result) {
		// Returns {code, message}, or null when result is null or has fewer than two &-separated
		// fields. Trace for "code=1&show=ok": temp[0] is "code=1" and its last character "1"
		// becomes the code; temp[1] is "show=ok" and the text after '=' gives "ok". Only the final
		// character of the first field is kept.
		String[] ss = null;
		try {
			ss = new String[2];
			String[] temp = result.split("&");
			ss[0] = temp[0].substring(temp[0].length() - 1, temp[0].length());
			ss[1] = temp[1].substring(temp[1].indexOf("=") + 1,
					temp[1].length());
		} catch (Exception e) {
			e.printStackTrace();
			ss = null;
		}
		return ss;
	}

	/**
	 * Inserts a hyphen after the first two characters unless a hyphen already appears anywhere,
	 * e.g. "AB12345" becomes "AB-12345". Input shorter than 2 characters would throw, and
	 * checkInput's 7-character minimum prevents that.
	 */
	private String formatCarNum(String carnum) {
		if (!carnum.contains("-")) {
			carnum = carnum.substring(0, 2) + "-"
					+ carnum.substring(2, carnum.length());
		}
		return carnum;
	}

	/**
	 * 校验所有输入
	 */
	public boolean checkInput() {
		// Position 0 counts as no type chosen. Checks run in order and stop at the first failure,
		// so at most one error label is made visible per click, while labels of fields that
		// already passed are hidden again.
		if (this.huiyuan_infor_cartype.getSelectedItemPosition() == 0) {
			Toast.makeText(this, "请选择车型！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// After trimming, the plate must be 7 to 9 characters; the else-if repeats the opposite of
		// this condition, so it always holds when reached.
		if (this.huiyuan_infor_carnum.getText().toString().trim().length() < 7
				|| this.huiyuan_infor_carnum.getText().toString().trim()
						.length() > 9) {
			this.huiyuan_confirm_carnum.setVisibility(View.VISIBLE);
			this.huiyuan_confirm_carnum.setText("车牌号输入有误");
			return false;
		} else if (this.huiyuan_infor_carnum.getText().toString().trim()
				.length() >= 7
				&& this.huiyuan_infor_carnum.getText().toString().trim()
						.length() <= 9) {
			this.huiyuan_confirm_carnum.setVisibility(View.INVISIBLE);
		}

		// The frame number needs at least 17 characters and the engine number exactly 7.
		if (this.huiyuan_infor_carbodynum.getText().toString().trim().length() < 17) {
			this.huiyuan_confirm_carbodynum.setVisibility(View.VISIBLE);
			this.huiyuan_confirm_carbodynum.setText("车架编号应为17位");
			return false;
		} else {
			this.huiyuan_confirm_carbodynum.setVisibility(View.INVISIBLE);
		}
		if (this.huiyuan_infor_carenginenum.getText().toString().trim()
				.length() != 7) {
			this.huiyuan_confirm_carenginenum.setVisibility(View.VISIBLE);
			this.huiyuan_confirm_carenginenum.setText("发动机号码有误");
			return false;
		} else {
			this.huiyuan_confirm_carenginenum.setVisibility(View.INVISIBLE);
		}
		return true;
	}
}
