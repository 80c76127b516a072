/*
 * Hosts two tabs in a single FrameLayout, swapping in the window of an embedded activity according
 * to the static position_index. checkState reads the flag for the selected tab from MitaVo's login
 * info: "0" embeds Online_tableShowActivity and tells OnLine.handler to show the call button, and
 * anything else embeds the detail activity and asks for the refresh button. The check runs on
 * resume, on each tab click and on any message sent to huiyuanHandler. Both MitaVo's login info
 * and OnLine.handler must already be set before it runs.
 */
package com.mitavo.child.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;

public class Online_HuiYuan extends ActivityGroup implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	FrameLayout container;
	Button table_baoyang_btn, table_weixiu_btn;

	public static int position_index;
	View view;

	Intent baoyangT, baoxianT;
	Intent baoyangD, baoxianD;

	public static Handler huiyuanHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.online_tablefragment);
		// Every new instance starts on tab 0, even though the field is static and shared.
		position_index = 0;
		// The message content is ignored, and any message simply triggers a recheck.
		huiyuanHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				checkState();
			}
		};

		container = (FrameLayout) findViewById(R.id.online_base_layout);
		table_baoyang_btn = (Button) findViewById(R.id.table_baoyang_btn);
		table_weixiu_btn = (Button) findViewById(R.id.table_weixiu_btn);

		table_baoyang_btn.setOnClickListener(this);
		table_weixiu_btn.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void checkState() {
		switch (position_index) {
		case 0:
			// Tab 0 uses getBaoyang() and tab 1 uses getBaoxian(); the decision rule is the same
			// for both.
			if (MitaVo.getLoginreturninfor().getBaoyang()
					.equalsIgnoreCase("0")) {
				baoyangT = new Intent(Online_HuiYuan.this,
						Online_tableShowActivity.class);

				// All four pages use the id "huiyuan", so each call replaces whatever page was
				// embedded before.
				changeIntent(baoyangT,"huiyuan");
				OnLine.handler.sendEmptyMessage(MitaVo.ONLINE_SHOW_CALL_BUTTON);
			} else {
				baoyangD = new Intent(Online_HuiYuan.this,
						BaoYangOrBaoXianDetaileInfo_Activity.class);

				changeIntent(baoyangD,"huiyuan");
				OnLine.handler.sendEmptyMessage(MitaVo.ONLINE_SHOW_REFRESH_BUTTON);
			}

			break;
		case 1:
			if (MitaVo.getLoginreturninfor().getBaoxian()
					.equalsIgnoreCase("0")) {
				baoxianT = new Intent(Online_HuiYuan.this,
						Online_tableShowActivity.class);

				changeIntent(baoxianT,"huiyuan");
				OnLine.handler.sendEmptyMessage(MitaVo.ONLINE_SHOW_CALL_BUTTON);
			} else {
				baoxianD = new Intent(Online_HuiYuan.this,
						BaoYangOrBaoXianDetaileInfo_Activity.class);

				changeIntent(baoxianD,"huiyuan");
				OnLine.handler.sendEmptyMessage(MitaVo.ONLINE_SHOW_REFRESH_BUTTON);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		// Runs on every resume, so a login-state change made while away is reflected on return.
		checkState();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.table_baoyang_btn:
			resetIcon(0);
			checkState();
			break;
		case R.id.table_weixiu_btn:
			resetIcon(1);
			checkState();
			break;
		}
	}

	private void resetIcon(int index) {
		// An index other than 0 or 1 leaves both backgrounds untouched, and checkState then embeds
		// nothing.
		position_index = index;
		if (index == 0) {
			table_baoyang_btn.setBackgroundResource(R.drawable.baoyang_selected);
			table_weixiu_btn.setBackgroundResource(R.drawable.weixiu_normalx);

		} else if (index == 1) {
			table_baoyang_btn
					.setBackgroundResource(R.drawable.baoyang_normalx);
			table_weixiu_btn.setBackgroundResource(R.drawable.weixiu_selected);
		}
	}

	// Shows the given activity's window inside the container; the page shown before under the same
	// id is closed.
	private void changeIntent(Intent intent,String id) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Clearing the container first keeps exactly one page window in it.
		container.removeAllViews();
		view = getLocalActivityManager().startActivity(id, intent).getDecorView();
		container.addView(view);
	}

}
