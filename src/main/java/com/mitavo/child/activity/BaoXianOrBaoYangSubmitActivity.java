/*
 * Builds and submits a new maintenance or insurance reservation. init() fills the screen from the
 * launching Intent's "yuyueDate", "yuyueTime" and "type" extras and from the user and car profile
 * cached in MitaVo. The submit button posts these values, with the editable phone and mileage, to
 * the reservation add endpoint. A reply without "status" is taken as the new reservation id: it is
 * stored in the Baoyang or Baoxian slot chosen by Online_HuiYuan.position_index, and the screen
 * closes. Any other reply stays on screen and shows a message parsed by showInfo.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *       ********提交保险预约或保养预约**********
 */
public class BaoXianOrBaoYangSubmitActivity extends Activity implements View.OnClickListener {

	/**
	 * Form pairs for the POST, created once in init and reused; submitYuyue clears it after each
	 * request so a retry after a failure does not send duplicate keys.
	 */
	List<NameValuePair> list;
	private Intent intent;
	String urlString = AppConstants.URL_ROOT + "/index.php?do=reservation&act=add";
	String yuyueDate, yuyueTime;
	String type;
	TextView baoyang_or_baoxian_service_type, baoyang_or_baoxian_yuyuTime,
			baoyang_or_baoxian_title;
	ImageButton baoyang_or_baoxian_back_imgbtn;
	Button baoyangorweixiu_submit_btn;

	TextView baoyang_or_baoxian_username, baoyang_or_baoxian_carnum,
			baoyang_or_baoxian_cartype;
	EditText baoyang_or_baoxian_telnum, baoyang_or_baoxian_sumroad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.baoyang_or_baoxian_submit_activity);
		// Keeps the soft keyboard closed on entry even though the phone and mileage fields can be
		// edited.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run after setContentView, because init looks up views in that layout.
		init();
	}

	private void init() {
		list = new ArrayList<NameValuePair>();

		intent = getIntent();
		yuyueDate = intent.getStringExtra("yuyueDate");
		yuyueTime = intent.getStringExtra("yuyueTime");
		type = getIntent().getStringExtra("type");

		baoyang_or_baoxian_back_imgbtn = (ImageButton) findViewById(R.id.baoyang_or_baoxian_back_imgbtn);
		baoyangorweixiu_submit_btn = (Button) findViewById(R.id.baoyangorweixiu_submit_btn);
		baoyang_or_baoxian_back_imgbtn.setOnClickListener(this);
		baoyangorweixiu_submit_btn.setOnClickListener(this);

		baoyang_or_baoxian_service_type = (TextView) findViewById(R.id.baoyang_or_baoxian_service_type);
		baoyang_or_baoxian_service_type.setText(type);
		baoyang_or_baoxian_yuyuTime = (TextView) findViewById(R.id.baoyang_or_baoxian_yuyuTime);
		// Date and time joined by one space, the same text submitYuyue sends as reservationTime.
		baoyang_or_baoxian_yuyuTime.setText(yuyueDate + " " + yuyueTime);
		baoyang_or_baoxian_title = (TextView) findViewById(R.id.baoyang_or_baoxian_title);
		baoyang_or_baoxian_title.setText(type + "预约");
		
		baoyang_or_baoxian_username = (TextView) findViewById(R.id.baoyang_or_baoxian_username);
		baoyang_or_baoxian_cartype = (TextView) findViewById(R.id.baoyang_or_baoxian_cartype);
		baoyang_or_baoxian_carnum = (TextView) findViewById(R.id.baoyang_or_baoxian_carnum);
		// Name, car type and plate are read-only text filled from the cached profile; only the
		// phone is prefilled into an editable field.
		baoyang_or_baoxian_username.setText(MitaVo.getUserdetail_info()
				.getUserInfo().getUserName());
		baoyang_or_baoxian_cartype.setText(MitaVo.getUserdetail_info()
				.getCarInfo().getChezhongM());
		baoyang_or_baoxian_carnum.setText(MitaVo.getUserdetail_info()
				.getCarInfo().getCarNumber());
		baoyang_or_baoxian_telnum = (EditText) findViewById(R.id.baoyang_or_baoxian_telnum);
		baoyang_or_baoxian_sumroad = (EditText) findViewById(R.id.baoyang_or_baoxian_sumroad);
		baoyang_or_baoxian_telnum.setText(MitaVo.getUserdetail_info()
				.getUserInfo().getMobile());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baoyang_or_baoxian_back_imgbtn:
			this.finish();
			break;

		case R.id.baoyangorweixiu_submit_btn:
			submitYuyue();
			break;
		}
	}

	private void submitYuyue() {
		PackageManager pManager = this.getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pManager.getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The app's version name is sent as the "version" field.
		String viInfo = pInfo.versionName;
		list.add(new BasicNameValuePair("version", viInfo));
		list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
				.getKeyOrshow()));
		list.add(new BasicNameValuePair("reservationTime", yuyueDate + " "
				+ yuyueTime));
		// typeId is the list position as a decimal string, so index 0 sends "0" and index 1 sends
		// "1"; the same index chooses the storage slot after a successful reply.
		list.add(new BasicNameValuePair("typeId", (Online_HuiYuan.position_index)
				+ ""));
		list.add(new BasicNameValuePair("phone", baoyang_or_baoxian_telnum
				.getText().toString().trim()));
		// The plate is read back from the read-only TextView, so it is always the cached profile
		// value.
		list.add(new BasicNameValuePair("carNumber", baoyang_or_baoxian_carnum
				.getText().toString().trim()));
		list.add(new BasicNameValuePair("runKm", baoyang_or_baoxian_sumroad
				.getText().toString().trim()));
		String returnString = new PostData(this.urlString, list).getData();
		list.clear();
		// Success means a non-empty reply without the word "status": the whole reply is the
		// reservation id. A reply such as "status=0&show=abc" takes the else branch.
		if (returnString.length() != 0 && !returnString.contains("status")) {
			// 保存返回的预约ID
			ToastUtil.showToastText(this, "预约信息已经提交，请等待确认！");
			// Index 0 stores the id as the maintenance reservation and 1 as the insurance one; any
			// other index stores nothing but still shows the toast and closes the screen.
			switch (Online_HuiYuan.position_index) {
			case 0:
				MitaVo.getLoginreturninfor().setBaoyang(returnString);
				break;

			case 1:
				MitaVo.getLoginreturninfor().setBaoxian(returnString);
				break;
			}
			this.finish();
		} else {
			Toast.makeText(BaoXianOrBaoYangSubmitActivity.this,
					showInfo(returnString), 10).show();
		}
	}

	private String showInfo(String resultString) {
		// Splits on '&'. With exactly two parts, it returns the text after the first '=' of the
		// second part, so "status=0&show=abc" gives "abc". An empty reply splits into one empty
		// part and gets the generic failure text.
		String errArrayStrings[] = resultString.split("&");
		if (errArrayStrings != null && errArrayStrings.length == 2) {
			return errArrayStrings[1].substring(errArrayStrings[1].indexOf("=")+1, errArrayStrings[1].length());
		} else {
			return "提交失败，请稍后重试";
		}
	}

}
