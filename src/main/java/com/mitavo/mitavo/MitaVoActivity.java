/*
 * Hosts the five-tab main screen as an ActivityGroup: each bottom icon starts its tab activity
 * through the local activity manager and puts that activity's window view into one container. A
 * click updates MitaVo.currentIndex, moves the highlight and loads the tab; onCreate starts on
 * News. On each resume, counters from MitaVo.getUpdataInfor() decide which badge icons show. The
 * static mHandler lets other code switch to the Driver tab, and exiting takes two back presses
 * within two seconds.
 */
package com.mitavo.mitavo;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.Driver;
import com.mitavo.main.activity.MemberUser;
import com.mitavo.main.activity.News;
import com.mitavo.main.activity.OnLine;
import com.mitavo.main.activity.Sos;
import com.mitavo.tool.OperatorSharedPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MitaVoActivity extends ActivityGroup implements View.OnClickListener {

	Intent intent;
	View view;
	LinearLayout container;

	ImageView main_news, main_driver, main_online, main_sos, main_member;
	ImageView main_addnew_icon, main_addriver_icon, main_addonline_icon,
			main_addmemeber_icon;

	/**
	 * Static so that code outside this activity can post to it; each onCreate replaces it, and it
	 * acts only on what == 291.
	 */
	public static Handler mHandler;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static Context instanceContext = null;

	SimpleDateFormat dateformat;
	/**
	 * Index of the highlighted icon; the start value 0 matches the News tab loaded in onCreate.
	 */
	int before_index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		instanceContext = this;
		container = (LinearLayout) findViewById(R.id.main_container);
		dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		main_addnew_icon = (ImageView) findViewById(R.id.main_addnew_icon);
		main_addriver_icon = (ImageView) findViewById(R.id.main_addriver_icon);
		main_addonline_icon = (ImageView) findViewById(R.id.main_addonline_icon);
		main_addmemeber_icon = (ImageView) findViewById(R.id.main_addmemeber_icon);

		main_news = (ImageView) findViewById(R.id.imageView0);
		main_driver = (ImageView) findViewById(R.id.imageView1);
		main_online = (ImageView) findViewById(R.id.imageView2);
		main_sos = (ImageView) findViewById(R.id.imageView3);
		main_member = (ImageView) findViewById(R.id.imageView4);

		main_news.setOnClickListener(this);
		main_driver.setOnClickListener(this);
		main_online.setOnClickListener(this);
		main_sos.setOnClickListener(this);
		main_member.setOnClickListener(this);

		intent = new Intent(this, News.class);
		changeIntent(intent);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 切换到行车手册页面
				if (msg.what == 291) {
					showDriver();
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onResume() {
		// Without update info, the badges keep whatever visibility they already had.
		if (MitaVo.getUpdataInfor() != null) {
			// The news badge hides only when all eight counters equal "0" (ignoring case); any
			// other value, such as "3", shows it.
			if(MitaVo.getUpdataInfor().getNewsdata().equalsIgnoreCase("0")
					&& MitaVo.getUpdataInfor().getCar_typedata().equalsIgnoreCase("0")
					&& MitaVo.getUpdataInfor().getSparesdata().equalsIgnoreCase("0")
					&&MitaVo.getUpdataInfor().getMonthlydata().equalsIgnoreCase("0")
					&&MitaVo.getUpdataInfor().getActivitydata().equalsIgnoreCase("0")
					&&MitaVo.getUpdataInfor().getTrial_cardata().equalsIgnoreCase("0")
					&&MitaVo.getUpdataInfor().getActivityuser().equalsIgnoreCase("0")
					&&MitaVo.getUpdataInfor().getTrial_caruser().equalsIgnoreCase("0")) {
				main_addnew_icon.setVisibility(View.GONE);
			} else {
				main_addnew_icon.setVisibility(View.VISIBLE);
			}
			
			if(!MitaVo.getUpdataInfor().getKnowledge().equalsIgnoreCase("0")) {
				main_addriver_icon.setVisibility(View.VISIBLE);
			} else {
				main_addriver_icon.setVisibility(View.GONE);
			}
			
			if(!MitaVo.getUpdataInfor().getYuyue().equalsIgnoreCase("0")) {
				main_addonline_icon.setVisibility(View.VISIBLE);
			} else {
				main_addonline_icon.setVisibility(View.GONE);
			}
			
			// The member badge follows the same rule over its four counters.
			if(MitaVo.getUpdataInfor().getIntegral().equalsIgnoreCase("0")
					&& MitaVo.getUpdataInfor().getAssess().equalsIgnoreCase("0")
					&& MitaVo.getUpdataInfor().getFeedback().equalsIgnoreCase("0")
					&& MitaVo.getUpdataInfor().getBaoxian().equalsIgnoreCase("0")) {
				main_addmemeber_icon.setVisibility(View.GONE);
			} else {
				main_addmemeber_icon.setVisibility(View.VISIBLE);
			}
		}

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView0:
			MitaVo.currentIndex = 0;
			resetIcon(0);
			intent = new Intent(getApplicationContext(), News.class);
			break;
		case R.id.imageView1:
			MitaVo.currentIndex = 1;
			resetIcon(1);
			intent = new Intent(getApplicationContext(), Driver.class);
			break;
		case R.id.imageView2:
			MitaVo.currentIndex = 2;
			resetIcon(2);
			intent = new Intent(getApplicationContext(), OnLine.class);
			// Opening this tab clears the yuyue count in memory and records the visit time under
			// MitaVo.YUYUE in yyyy-MM-dd HH:mm:ss form.
			MitaVo.getUpdataInfor().setYuyue("0");
			new OperatorSharedPreference(MitaVoActivity.this).writeToShared(
					MitaVo.YUYUE, dateformat.format(new Date()));
			break;
		case R.id.imageView3:
			MitaVo.currentIndex = 3;
			resetIcon(3);
			intent = new Intent(getApplicationContext(), Sos.class);
			break;
		case R.id.imageView4:
			MitaVo.currentIndex = 4;
			resetIcon(4);
			intent = new Intent(getApplicationContext(), MemberUser.class);
			break;
		}
		// Only the five tab icons use this listener and every case replaces intent, so each click
		// reloads a tab, even when the current tab is clicked again.
		changeIntent(intent);
	}

	private void resetIcon(int currentIndex) {
		// 复位上次图标
		switch (before_index) {
		case 0:
			main_news.setBackgroundResource(R.drawable.n1);
			break;
		case 1:
			main_driver.setBackgroundResource(R.drawable.n2);
			break;
		case 2:
			main_online.setBackgroundResource(R.drawable.n3);
			break;
		case 3:
			main_sos.setBackgroundResource(R.drawable.n4);
			break;
		case 4:
			main_member.setBackgroundResource(R.drawable.n5);
			break;
		}
		// 变亮本次图标
		switch (currentIndex) {
		case 0:
			main_news.setBackgroundResource(R.drawable.s1);
			break;
		case 1:
			main_driver.setBackgroundResource(R.drawable.s2);
			break;
		case 2:
			main_online.setBackgroundResource(R.drawable.s3);
			break;
		case 3:
			main_sos.setBackgroundResource(R.drawable.s4);
			break;
		case 4:
			main_member.setBackgroundResource(R.drawable.s5);
			break;
		}
		before_index = currentIndex;
	}

	private void changeIntent(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The old content is removed before the new window view is added, so the container holds
		// one tab view at a time.
		container.removeAllViews();
		// Every tab shares the id "sdf", so the manager is always asked for the activity under
		// that one id with the latest intent.
		view = getLocalActivityManager().startActivity("sdf", intent)
				.getDecorView();
		container.addView(view);
		System.gc();
	}

	public void showDriver() {
		// Mirrors the Driver click case, but builds the intent from this activity instead of the
		// application context.
		MitaVo.currentIndex = 1;
		resetIcon(1);
		intent = new Intent(this, Driver.class);
		changeIntent(intent);
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// With MAXTIME 2000: a press at t=10000 shows the toast and stores 10000; a press at
			// 11500 comes 1500 ms later and exits; a press at 12500 would instead toast again and
			// restart the window.
			if ((System.currentTimeMillis() - exitTime) > MAXTIME) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(getApplicationContext(),
						getString(R.string.close), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process after finish, so the hosted tab activities
				// and statics such as mHandler go with it.
				System.exit(0);
			}

			// Returning true consumes the back press, so the default handling does not also close
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final long MAXTIME = 2000;
}
