/*
 * An Activity with two image buttons that open two child screens, and an info button that shows a
 * popup titled with the top bar text. onResume shows the knowledge count from MitaVo's update info
 * as a text badge, or hides it when the count is "0". Tapping the tips image, when the network is
 * up, sets that count to "0", saves the tap time in shared preferences under MitaVo.KNOWLEDGE, and
 * opens BookXiaoTieShiActivity, so the badge is hidden when the user comes back. The popup helper
 * is created in onCreate and released in onDestroy.
 */
package com.mitavo.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.mitavo.R;
import com.mitavo.mitavo.ShowPopWindow;
import com.mitavo.child.activity.BookXiaoTieShiActivity;
import com.mitavo.child.activity.BookYiBiaoAvtivity;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.tool.TestNetWork;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 驾驶助手
 */
public class Driver extends Activity implements View.OnClickListener {
	TextView info_toptitle;
	ImageView xiaotieshi;
	TextView xiaotieshi_new_text;
	RelativeLayout  xiaotieshi_new_backLayout;
	ImageView yibiao;
	ShowPopWindow showPopWindow;
	private ImageButton jianjie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_activity);
		
		//小贴士界面 新增调驾驶助手文字提示
		xiaotieshi_new_text = (TextView)findViewById(R.id.xiaotieshi_new_text);
		// 关联XML界面中 小帖士图片按钮ImageView的id
		xiaotieshi = (ImageView) findViewById(R.id.book_xiaotieshi);
		// 关联XML界面中 仪表读法图片按钮ImageView的id
		yibiao = (ImageView) findViewById(R.id.book_yibiao);
		info_toptitle = (TextView) findViewById(R.id.info_top_title);
		jianjie = (ImageButton) findViewById(R.id.jianjie);
		// The popup helper is built with this activity and must be released in onDestroy.
		showPopWindow = new ShowPopWindow(this);
		// 设置两个按钮的点击事件
		xiaotieshi.setOnClickListener(this);
		yibiao.setOnClickListener(this);
		
		//应用介绍
		jianjie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The popup is rebuilt on every tap from the current title text, so a changed
				// title shows up the next time.
				showPopWindow.initPopwindow(info_toptitle.getText().toString());
				showPopWindow.show(jianjie);
			}
		});
		
		
	}
	
	@Override
	protected void onResume() {
		if(MitaVo.getUpdataInfor()!=null){
		// getKnowledge must not be null here. Any value other than "0" in any case, such as "3",
		// is shown as the badge text.
		if (!MitaVo.getUpdataInfor().getKnowledge()
							.equalsIgnoreCase("0")) {
						xiaotieshi_new_text.setVisibility(View.VISIBLE);
						xiaotieshi_new_text.setText(MitaVo
								.getUpdataInfor().getKnowledge());
					} else {
						xiaotieshi_new_text.setVisibility(View.GONE);
					}
	}
		
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_xiaotieshi:
			// 判断是否有网络
			if (!new TestNetWork(getApplicationContext()).getState()) {
				Toast.makeText(this, "没有网络连接，请稍后再试！", 10).show();
			} else {
				try {
					// The count is set to "0" before the child screen starts, so onResume hides
					// the badge when the user returns.
					MitaVo.getUpdataInfor().setKnowledge("0");
					// Local time with second precision, in the default time zone, stored as a
					// string.
					String click_time  =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					new OperatorSharedPreference(getApplicationContext()).writeToShared(MitaVo.KNOWLEDGE,click_time);
					Intent xtsIntent = new Intent(getApplicationContext(),
							BookXiaoTieShiActivity.class);
					startActivity(xtsIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Unlike the tips image, this button opens its screen with no network check.
		case R.id.book_yibiao:
			try {
				Intent yibiao = new Intent(getApplicationContext(),
						BookYiBiaoAvtivity.class);
				startActivity(yibiao);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The popup helper is released before the activity is torn down by super.onDestroy.
		showPopWindow.onDestroy();
		super.onDestroy();
	}

}
