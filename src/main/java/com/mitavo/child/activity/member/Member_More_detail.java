/*
 * Shows one static information page chosen by the "position" extra from Member_More. Positions 0
 * to 4 each set a title and a text from a string resource. Any other value, or a missing extra,
 * leaves the layout's own text. A click on the back button closes the activity.
 */
package com.mitavo.child.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitavo.mitavo.R;

public class Member_More_detail extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	private Intent intent;
	private int position;
	private TextView content;
	private TextView mem_more_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_more_detail);
		content = (TextView) findViewById(R.id.showtext);
		backButton = (ImageButton)findViewById(R.id.mem_more_detail__btn_back);
		mem_more_title = (TextView)findViewById(R.id.mem_more_title);
		backButton.setOnClickListener(this);
		intent = getIntent();
		// Without the extra the value is -1, and the switch is skipped.
		position = intent.getIntExtra("position", -1);
		if(position!=-1){
			// For example, position 2 sets the title to 油耗统计 and the body to R.string.youhao.
			// Values of 5 or more fall to default and change nothing.
			switch (position) {
			case 0:
				mem_more_title.setText("积分商城");
				content.setText(getResources().getString(R.string.jifen));
				break;
			case 1:
				mem_more_title.setText("出行指南");
				content.setText(getResources().getString(R.string.chuxing));
				break;
			case 2:
				mem_more_title.setText("油耗统计");
				content.setText(getResources().getString(R.string.youhao));
				break;
			case 3:
				mem_more_title.setText("违章查询");
				content.setText(getResources().getString(R.string.weizhang));
				break;
			case 4:
				mem_more_title.setText("意见反馈");
				content.setText(getResources().getString(R.string.fankui));
				break;
			default:
				break;
			}
			}
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener, so any click it receives closes the page.
		finish();
	}

}
