/*
 * Hosts one embedded child activity at a time under the fixed id info, chosen by the
 * Info_Table_Top tab bar. Opening a tab zeroes its counters in MitaVo's UpdataInfor, stores the
 * visit time in shared preferences, then starts that tab's activity and swaps its decor view into
 * the container. onCreate opens tab 0.
 */
package com.mitavo.main.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitavo.child.activity.news.Info_ActivityFragment;
import com.mitavo.child.activity.news.Info_CarShowFragment;
import com.mitavo.child.activity.news.Info_MonthlyFragment;
import com.mitavo.child.activity.news.Info_Monthly_Made;
import com.mitavo.child.activity.news.Info_NewCarFragment;
import com.mitavo.child.activity.news.Info_NewFragment;
import com.mitavo.child.activity.news.Info_SpareFragment;
import com.mitavo.child.activity.news.Info_WeiBoFragment;
import com.mitavo.data.UpdataInfor;
import com.mitavo.init.MitaVo;
import com.mitavo.mitavo.R;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.view.Info_Table_Top;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 资讯：顶部Info_Table_Top选择栏目，栏目页面嵌在info_main中
 */
public class News extends ActivityGroup {
	/**
	 * 栏目页面，顺序与Info_Table_Top的栏目一致
	 */
	private static final Class<?>[] TABS = { Info_NewFragment.class, Info_ActivityFragment.class,
			Info_MonthlyFragment.class, Info_WeiBoFragment.class, Info_CarShowFragment.class,
			Info_SpareFragment.class, Info_NewCarFragment.class };

	/**
	 * Holds the decor view of the current tab's child; it is emptied before each new one is added.
	 */
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		container = (LinearLayout) findViewById(R.id.info_main);
		// 电子月刊制作
		findViewById(R.id.info_top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(News.this, Info_Monthly_Made.class));
			}
		});
		((Info_Table_Top) findViewById(R.id.info_top_table)).setonTabClick(new Info_Table_Top.onBelowTabListener() {
			@Override
			public void onTabClick(int num) {
				showTab(num);
			}
		});
		showTab(0);
	}

	/**
	 * 打开栏目：清除其新信息数，记下访问时间，并显示其页面
	 */
	private void showTab(int num) {
		// One timestamp in yyyy-MM-dd HH:mm:ss, using the default locale and time zone, is written
		// for every key this tab clears.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		OperatorSharedPreference shared = new OperatorSharedPreference(this);
		UpdataInfor infor = MitaVo.getUpdataInfor();
		// Counters change only when UpdataInfor is present, but the time is stored either way. Tab
		// 3 has no case here and records nothing.
		switch (num) {
		case 0:
			if (infor != null) infor.setNewsdata("0");
			shared.writeToShared(MitaVo.NEWSDATA, time);
			break;
		case 1:
			if (infor != null) {
				infor.setActivitydata("0");
				infor.setActivityuser("0");
			}
			shared.writeToShared(MitaVo.ACTIVITYDATA, time);
			shared.writeToShared(MitaVo.ACTIVITYUSER, time);
			break;
		case 2:
			if (infor != null) infor.setMonthlydata("0");
			shared.writeToShared(MitaVo.MONTHLYDATA, time);
			break;
		case 4:
			if (infor != null) infor.setCar_typedata("0");
			shared.writeToShared(MitaVo.CAR_TYPEDATA, time);
			break;
		case 5:
			if (infor != null) infor.setSparesdata("0");
			shared.writeToShared(MitaVo.SPARESDATA, time);
			break;
		case 6:
			if (infor != null) {
				infor.setTrial_cardata("0");
				infor.setTrial_caruser("0");
			}
			shared.writeToShared(MitaVo.TRIAL_CARDATA, time);
			shared.writeToShared(MitaVo.TRIAL_CARUSER, time);
			break;
		}
		// num indexes TABS directly, so a value outside 0 to 6 throws
		// ArrayIndexOutOfBoundsException.
		Intent intent = new Intent(this, TABS[num]);
		// With the fixed id and FLAG_ACTIVITY_CLEAR_TOP, the local activity manager finishes the
		// previous child and starts a new one, so every tab switch reloads its page.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("info", intent).getDecorView(),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
