/*
 * Hosts one embedded child page under the id online and picks it from the login state: the login
 * page, the car-info page when the user has no car, or the booking page. Child pages steer it
 * through the static handler, which can re-run that check, switch straight to booking, return to
 * login, or swap the call and refresh buttons. The title bar buttons dial ONLINE_YUYUE_TEL,
 * forward a refresh to BaoYangOrBaoXianDetaileInfo_Activity, or show the popup.
 */
package com.mitavo.main.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.mitavo.ShowPopWindow;
import com.mitavo.child.activity.BaoYangOrBaoXianDetaileInfo_Activity;
import com.mitavo.child.activity.HuiYuanInforFragment;
import com.mitavo.child.activity.OnLine_LoginFragment;
import com.mitavo.child.activity.Online_HuiYuan;
import com.mitavo.init.MitaVo;

/**
 * 在线预约：未登录显示登录页，没有车辆显示车辆信息页，有车辆显示预约页
 */
public class OnLine extends ActivityGroup implements View.OnClickListener {

	/** 子页面的消息：0 重新判断，1 车辆已添加，0x100 回到登录页，0x2323/0x2324 切换呼叫/刷新按钮 */
	public static Handler handler;

	LinearLayout container;
	Button online_call, online_refresh;
	TextView info_toptitle;
	ImageButton jianjie;
	ShowPopWindow showPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_activity);
		container = (LinearLayout) findViewById(R.id.online_activitygroup);
		online_call = (Button) findViewById(R.id.online_call);
		online_refresh = (Button) findViewById(R.id.online_refresh);
		info_toptitle = (TextView) findViewById(R.id.info_top_title);
		jianjie = (ImageButton) findViewById(R.id.jianjie);
		showPopWindow = new ShowPopWindow(this);
		online_call.setOnClickListener(this);
		online_refresh.setOnClickListener(this);
		jianjie.setOnClickListener(this);

		// The handler is assigned on every onCreate, so the static field points at the newest
		// instance's handler. It is created on the main thread and runs its cases there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					checkState();
				} else if (msg.what == 1) {
					changeIntent(new Intent(OnLine.this, Online_HuiYuan.class));
				} else if (msg.what == MitaVo.LOGIN_FROM_ONLINE) {
					showLogin();
				} else if (msg.what == MitaVo.ONLINE_SHOW_CALL_BUTTON) {
					online_call.setVisibility(View.VISIBLE);
					online_refresh.setVisibility(View.GONE);
				} else if (msg.what == MitaVo.ONLINE_SHOW_REFRESH_BUTTON) {
					online_refresh.setVisibility(View.VISIBLE);
					online_call.setVisibility(View.GONE);
				}
			}
		};
		checkState();
	}

	private void checkState() {
		// User types 2 and 3 count as logged in; any other value shows the login page.
		if (MitaVo.getUserType() != 2 && MitaVo.getUserType() != 3) {
			showLogin();
		} else if (!"1".equals(MitaVo.getLoginreturninfor().getCars())) {
			changeIntent(new Intent(this, HuiYuanInforFragment.class));
		} else {
			changeIntent(new Intent(this, Online_HuiYuan.class));
		}
	}

	private void showLogin() {
		Intent login = new Intent(this, OnLine_LoginFragment.class);
		// fromtag tells the login page it was opened from here; its value equals the what code
		// that the handler maps back to showLogin.
		login.putExtra("fromtag", MitaVo.LOGIN_FROM_ONLINE);
		changeIntent(login);
	}

	// 在容器中显示子页面，上一个子页面随之关闭
	private void changeIntent(Intent intent) {
		// FLAG_ACTIVITY_CLEAR_TOP with the single id online makes the manager finish the current
		// child before starting the new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		container.removeAllViews();
		View view = getLocalActivityManager().startActivity("online", intent).getDecorView();
		container.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_call:
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getString(R.string.ONLINE_YUYUE_TEL))));
			break;
		case R.id.online_refresh:
			// If that page has not set its static handler, the tap does nothing.
			if (BaoYangOrBaoXianDetaileInfo_Activity.handler != null) {
				BaoYangOrBaoXianDetaileInfo_Activity.handler.sendEmptyMessage(0);
			}
			break;
		case R.id.jianjie:
			// The popup is rebuilt from the current title text on each tap, so it follows any
			// title change.
			showPopWindow.initPopwindow(info_toptitle.getText().toString());
			showPopWindow.show(jianjie);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The popup is released before the activity's own teardown.
		showPopWindow.onDestroy();
		super.onDestroy();
	}
}
