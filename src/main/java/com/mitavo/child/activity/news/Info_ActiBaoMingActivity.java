/*
 * Signs the user up for an activity with a name, phone number and attendee count, prefilled from
 * the stored user detail. checkEdit must pass first. baoMing then posts the form on a worker
 * thread, stores the text reply in result and reads its status. Outcomes go back to the main
 * thread as codes posted to mHandler: 291, 4660, 74565 and 1193046. On the success paths the
 * screen sets result code 20 with a "COUNT" extra and finishes. When the stored key is five
 * characters or fewer, a status-1 reply also saves new login data in MitaVo.
 */
package com.mitavo.child.activity.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.child.activity.LoginFragment;
import com.mitavo.data.InfoActivityDeBean;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Info_ActiBaoMingActivity extends BaseActivity {

	private RelativeLayout back;
	private EditText name;
	private EditText tel;
	private EditText count;
	private CheckBox box;
	private TextView acti_bm_warm;
	private Button acti_bm_action;
	private ImageButton close_pop;
	/**
	 * Read from the "TYPE_ID" extra in init; only its id is sent to the server.
	 */
	private InfoActivityDeBean activityDeBean;
	/**
	 * Written by the worker thread in baoMing before any message is posted, so the handler sees
	 * the reply when it reads this for code 4660.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_info_baoming);
		init();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		acti_bm_warm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Info_ActiBaoMingActivity.this,
						Info_WarmActivity.class);
				intent.putExtra("fromtag", "huodong");
				startActivity(intent);
			}
		});

		acti_bm_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toasts are shown by checkEdit itself; the request only starts when it returns
				// true, and it runs off the main thread.
				if (checkEdit()) {
					startBar();
					new Thread() {
						@Override
						public void run() {
							baoMing();
						}
					}.start();
				}
			}
		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				sendback();
			}
			if (msg.what == 4660) {

				// A status-0 reply carries a message after the 15-character prefix
				// "status=0&show=4". Example: the prefix followed by the fixed success text gives
				// the "submitted, await confirmation" toast.
				if (result
						.substring("status=0&show=4".length(), result.length())
						.equalsIgnoreCase("报名成功")) {
					ToastUtil.showToastText(Info_ActiBaoMingActivity.this,
							"报名已经提交，请等待确认");
				} else if (result.substring("status=0&show=4".length(),
						result.length()).length() == "手机号码12345678901已存在"
						.length()) {
					baomingWarm();
				}

			}

			if (msg.what == 74565) {
				ToastUtil.showToastText(Info_ActiBaoMingActivity.this,
						"手机号码为账号，手机后六位为账号密码");
				// Reuses the launching intent to carry the count back, as sendback does, so the
				// caller gets result code 20 either way.
				Intent intent = getIntent();
				intent.putExtra("COUNT", count.getText().toString());
				setResult(20, intent);
				finish();
			}

			if (msg.what == 1193046) {
				ToastUtil.showErrorNet(Info_ActiBaoMingActivity.this);
			}
			super.handleMessage(msg);
		}
	};

	public void baomingWarm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Info_ActiBaoMingActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("您输入的手机号码已经注册，请检查手机号码是否正确，或尝试直接登录");
		// Opens LoginFragment tagged as coming from the member flow; the negative button only
		// dismisses the dialog.
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Info_ActiBaoMingActivity.this,
						LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.create().show();
	}

	public void sendback() {
		Toast.makeText(this, "报名已经提交，请等待确认", 10).show();
		// With setResult only the extras matter: the caller receives "COUNT" no matter which
		// component the intent names.
		Intent intent = new Intent(this, Info_ActivityDeActivity.class);
		intent.putExtra("COUNT", count.getText().toString());
		setResult(20, intent);

		finish();
	}

	public void init() {
		activityDeBean = (InfoActivityDeBean) getIntent().getExtras()
				.getSerializable("TYPE_ID");
		back = (RelativeLayout) findViewById(R.id.info_baoming_left);
		name = (EditText) findViewById(R.id.acti_bm_name);
		tel = (EditText) findViewById(R.id.acti_bm_tel);
		count = (EditText) findViewById(R.id.acti_bm_count);
		box = (CheckBox) findViewById(R.id.acti_bm_chbox);
		acti_bm_warm = (TextView) findViewById(R.id.acti_bm_warm);
		acti_bm_action = (Button) findViewById(R.id.aci_bm_action);
		
		name.setText(MitaVo.getUserdetail_info().getUserInfo().getLinkman());
		tel.setText(MitaVo.getUserdetail_info().getUserInfo().getMobile());
	}

	/**
	 * The field checks form an else-if chain, so only the first failing one toasts. The checkbox
	 * check runs separately, so two toasts can appear. Count rules: nonzero, at most two
	 * characters. Example: "05" gives 5 and passes, while "100" fails on length.
	 */
	public boolean checkEdit() {
		boolean flag = true;
		try {
			if ((name.getText().toString().trim().length() == 0)) {
				ToastUtil.showToastText(this, "姓名不能为空！");

				flag = false;
			} else if ((tel.getText().toString().trim().length() == 0)) {
				ToastUtil.showToastText(this, "联系人电话不能为空！");

				flag = false;
			} else if ((tel.getText().toString().trim().length() != 11)) {
				ToastUtil.showToastText(this, "联系电话有误，请重新输入！");

				flag = false;
			} else if ((count.getText().toString().trim().length() == 0)) {
				ToastUtil.showToastText(this, "参加人数不能为空！");

				flag = false;
			} else if (Integer.parseInt(count.getText().toString().trim()) <= 0) {
				ToastUtil.showToastText(this, "参加人数不能为零!");

				flag = false;
			} else if (count.getText().toString().length() > 2
					|| Integer.parseInt(count.getText().toString().trim()) == 0) {
				ToastUtil.showToastText(this, "人数有误，请重新输入！");

				flag = false;
			}

			if (!box.isChecked()) {
				ToastUtil.showToastText(this, "你还没有同意条款");
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public void baoMing() {
		// The Android ID is sent as devicetoken, with deviceType fixed at "1".
		String deviceID = MitaVo.getAndroidID(this);

		List<NameValuePair> list;
		String url;
		try {

			url = "/index.php?do=information&act=activity&show=submit";// 网站用url
			list = new ArrayList<NameValuePair>();

			list.add(new BasicNameValuePair("id", activityDeBean.getId()));
			list.add(new BasicNameValuePair("userName", name.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("phone", tel.getText().toString()
					.trim()));
			list.add(new BasicNameValuePair("addNum", count.getText()
					.toString().trim()));
			list.add(new BasicNameValuePair("devicetoken", deviceID.toString()));
			list.add(new BasicNameValuePair("deviceType", "1"));
			list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
					.getKeyOrshow()));
			PostDataLXF data = new PostDataLXF(url, list);

			boolean isNetOK;// true 网络链接成功 ； false 网络链接失败
			result = data.getData();// 接收读取到的网络数据

			list.clear();
			if (result != null) {
				isNetOK = true;
			} else {
				isNetOK = false;
			}
			if (isNetOK) {
				stopBar();
				// A stored key longer than five characters takes the short path. Only the
				// character after "status=" is read. Example: "status=1&..." gives substring(7, 8)
				// = "1", which posts 291. Any other status gets no message.
				if (MitaVo.getLoginreturninfor().getKeyOrshow().length() > 5) {
					if (result.substring("status=".length(), "status=1".length())
							.equalsIgnoreCase("1")) {
						mHandler.sendEmptyMessage(291);
					}
				} else {
					getResult(result);
				}

			} else {
				// A null reply and any exception both post 1193046, which shows the network error
				// toast.
				stopBar();
				mHandler.sendEmptyMessage(1193046);// 接口没有联网
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1193046);// 接口没有联网
			stopBar();
		}
	}

	/**
	 * Example: "status=1&key=abc" splits into two parts. The status character is "1" and result[1]
	 * is "key=abc", so the new key is "abc". The user is then marked type 2 and given the entered
	 * name and phone.
	 */
	public void getResult(String str) {
		String[] result = str.split("&");

		// A reply that does not split into exactly two parts is ignored, and no message is posted.
		if (result.length == 2) {
			String flagBaoming = str.substring("status=".length(),
					"status=1".length());
			if (flagBaoming.equalsIgnoreCase("0")) {
				mHandler.sendEmptyMessage(4660);
			} else if (flagBaoming.equalsIgnoreCase("1")) {
				LoginReturnInfo info = new LoginReturnInfo();
				info.setKeyOrshow(result[1].substring(
						result[1].indexOf("=") + 1, result[1].length()));
				info.setCars("0");
				MitaVo.setLoginreturninfor(info);
				MitaVo.setUserType(2);
				MitaVo.getUserdetail_info()
						.getUserInfo()
						.setUserName(tel.getText().toString().trim());
				MitaVo.getUserdetail_info().getUserInfo()
						.setLinkman(name.getText().toString().trim());
				MitaVo.getUserdetail_info().getUserInfo()
						.setMobile(tel.getText().toString().trim());

				// Persists the phone number under MitaVo.USER so the new account name is kept
				// locally.
				new OperatorSharedPreference(Info_ActiBaoMingActivity.this)
						.writeToShared(MitaVo.USER, tel.getText().toString()
								.trim());
				mHandler.sendEmptyMessage(74565);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving with back finishes without calling setResult, so the caller receives
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
