/*
 * Shows a list of extra member pages built by Mem_MoreAdapter. Tapping a row opens
 * Member_More_detail with the row's position, and the back button closes the screen.
 * enterCompleteInfo opens the profile-completion activity with a caller tag.
 */
package com.mitavo.child.activity.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mitavo.activity.adapter.Mem_MoreAdapter;
import com.mitavo.mitavo.R;
import com.mitavo.child.activity.Mem_HuiYuanInforActivity;

/**
 * 更多的 
 */
public class Member_More extends Activity{
	/**
	 * Replaced with a new Intent on each row tap.
	 */
	private Intent intent;

	private Mem_MoreAdapter mem_MoreAdapter;
	private ListView listView;
	private ImageButton imageButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_more);
		listView = (ListView)findViewById(R.id.member_more_listview);
		imageButton  = (ImageButton ) findViewById((R.id.member_more_btn_back));
		mem_MoreAdapter = new Mem_MoreAdapter(this);
		listView.setAdapter(mem_MoreAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				intent = new Intent(Member_More.this,Member_More_detail.class);
				// The zero-based row index is passed on. Member_More_detail maps rows 0 to 4 to a
				// title and text, and any other row keeps its layout text.
				intent.putExtra("position", position);
				startActivity(intent);
				
			}
			
		});
		
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Member_More.this.finish();
			}
		});
		
	}
	
	/**
	 * 跳转到完善个人信息
	 * @param context
	 * @param tag
	 */
	private void enterCompleteInfo(Context context,int tag){
		// The given context is used only to build the Intent. The launch itself goes through this
		// activity, and the tag is passed on as "fromtag".
		Intent intent = new Intent();
		intent.setClass(context, Mem_HuiYuanInforActivity.class);
		intent.putExtra("fromtag", tag);
		startActivity(intent);
	}
}
