/*
 * Shows a notice screen whose title and body text are chosen by the "fromtag" extra: a tag
 * containing "huodong" or "shijia" picks one of two string resources, and any other tag leaves the
 * layout's own text. The exit button and the back key both finish the activity.
 */
package com.mitavo.child.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitavo.mitavo.R;

public class Info_WarmActivity extends Activity {

	ImageButton btn_exit;

	TextView rule_title;

	TextView rule_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warm);

		rule_title = (TextView) findViewById(R.id.rule_title);
		rule_content = (TextView) findViewById(R.id.rule_content);
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras with a "fromtag" string, since it is read and
		// searched without a check.
		String fromtag = b.getString("fromtag");
		if (fromtag.contains("huodong")) {
			rule_title.setText("活动须知");
			rule_content
					.setText(getResources().getString(R.string.act_baoming_warm_content));
		} else if (fromtag.contains("shijia")) {
			rule_title.setText("试驾须知");
			rule_content.setText(getResources().getString(R.string.rule_shijia));
		}
		btn_exit = (ImageButton) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// finish() is called, then the key is still passed to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
