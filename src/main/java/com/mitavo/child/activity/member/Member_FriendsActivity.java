/*
 * Lets the user edit a preset message and share it, while a counter shows how many of 140
 * characters are left. init fills the edit box with a preset string and sets the first counter
 * value. onCreate then attaches the listeners. Each text change posts message 291 to myHandler,
 * which recounts on the main thread and blocks the share button at or past the limit. The share
 * button hands the trimmed text to WeiboShare.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.child.activity.news.WeiboShare;
import com.mitavo.view.ToastUtil;

/** 
 * 分享到朋友圈
 */
public class Member_FriendsActivity extends BaseActivity 
{
	private RelativeLayout back;
	private EditText edit;
	private TextView count;
	private Button share;
	private String countStr = null;
	private int countNum = 0;
	/**
	 * Character limit for the message. The counter receives Max minus the current length, so 150
	 * characters passes -10.
	 */
	public static final int Max = 140;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_friends);
		init();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change posts 291. myHandler never checks msg.what, so any message it gets
				// triggers a recount.
				myHandler.sendEmptyMessage(291);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The text is trimmed first, so leading and trailing spaces are not shared.
				new WeiboShare(Member_FriendsActivity.this, 3, edit.getText().toString().trim(), null);
			}
		});
	}
	
	/**
	 * 设置文本框字数显示、提醒
	 */
	private Handler myHandler = new Handler(){
		
		public void handleMessage(Message msg) {
		    //获得edit的长度，并显示给剩余字数框
			countNum = edit.getText().toString().trim().length();
			countStr = String.format(getResources().getString(R.string.member_friends_textcount), Max-countNum);
		    count.setText(countStr);
		    //如果输入字数大于规定字数
		    if (countNum >= Max) {
		    	count.setTextColor(getResources().getColor(R.color.info_red));
		    	ToastUtil.showToastText(Member_FriendsActivity.this, "字数太多了啊！");
		    	share.setClickable(false);
		    }
		    else 
		    {
		    	count.setTextColor(getResources().getColor(R.color.info_black));
		    	share.setClickable(true);
		    }
		    super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 初始化控件
	 */
	public void init()
	{
		back = (RelativeLayout)findViewById(R.id.member_frends_top_left);
		share = (Button)findViewById(R.id.member_share_btn);
		edit = (EditText)findViewById(R.id.member_frends_edit);
		count = (TextView)findViewById(R.id.member_count);
		// The preset text is set before onCreate adds the TextWatcher, so no message is sent for
		// it. That is why the counter is filled directly below.
		edit.setText(getResources().getString(R.string.MEMBER_FRIENDS_INFOR));
		countNum = edit.getText().toString().length();
    	countStr = String.format(getResources().getString(R.string.member_friends_textcount), Max-countNum);
    	count.setText(countStr);
    	// Puts the cursor after the preset text so typing appends to it.
    	edit.setSelection(countNum);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back finishes the activity on key-down and still hands the event to the superclass.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	            if (event.getAction() == KeyEvent.ACTION_DOWN) {  
	                this.finish();
	            }  
	        }   
	        return super.onKeyDown(keyCode, event);  
	}
}
