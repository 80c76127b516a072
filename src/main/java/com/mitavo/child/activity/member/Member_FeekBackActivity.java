/*
 * Lets the user type feedback and posts it, along with the login key and the device id, on a
 * background thread. sendFeekBack turns the server reply into one of three message codes for
 * mHandler, which shows the matching toast and closes the screen on success.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_FeekBackActivity extends BaseActivity {
	
	private RelativeLayout back;
	private Button send ;
	private EditText feek_edit;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_member_feekback);
		init();		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startBar();
				// The post blocks on network I/O, so it runs off the main thread; each press
				// starts a new thread.
				new Thread()
				{

					@Override
					public void run() {
						
						sendFeekBack();
						
					}} .start();
				
			}
		});
		
	}
	
	public void init()
	{
		back=(RelativeLayout) findViewById(R.id.member_feek_top_left);
		send=(Button) findViewById(R.id.member_feek_send);
		feek_edit=(EditText) findViewById(R.id.feek_edit);		
	}
	
	
	
	public void sendFeekBack()
	{
		
		
		
		try {
			
			String urlStr = "/index.php?do=information&act=feedback&type=submit";
			List<NameValuePair> valuepair = new ArrayList<NameValuePair>();
			valuepair.add(new BasicNameValuePair("content",feek_edit.getText().toString()));
			
			valuepair.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
			valuepair.add(new BasicNameValuePair("deviceToken", MitaVo.getIMEI(Member_FeekBackActivity.this)));
			
			PostDataLXF post = new PostDataLXF(urlStr, valuepair);
			
			String result = post.getData();
			if (result == null)
			{
				stopBar();
				mHandler.sendEmptyMessage(74565);
			}
			else
			{
				stopBar();
				// Only the single character at index 7, right after "status=", is read.
				// "status=1&…" counts as success and "status=0" as failure; a reply shorter than 8
				// characters throws and lands in the catch as a network error.
				if(result.substring("status=".length(), "status=1".length()).equalsIgnoreCase("1"))
				{
					mHandler.sendEmptyMessage(291);
				}
				else 
				{		
					mHandler.sendEmptyMessage(4660);	
				}
								
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			stopBar();
			mHandler.sendEmptyMessage(74565);
		}
		
	}
	
	
	/**
	 * Created on the main thread along with the activity, so the worker's messages are handled
	 * there, where toasts and finish run. Codes: 291 success, 4660 rejected, 74565 no reply or an
	 * exception.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what==291)
			{
				
				ToastUtil.showToastText(Member_FeekBackActivity.this, "谢谢您对示例车行的支持！");
				
				finish();
			}
			if(msg.what==4660)
			{
				
				
				ToastUtil.showToastText(Member_FeekBackActivity.this, "反馈失败！稍后再试");
			}
			if(msg.what == 74565)
			{
					ToastUtil.showErrorNet(Member_FeekBackActivity.this);

			}
			
			super.handleMessage(msg);
		};
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the screen, and the key event is still passed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN)
		{
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}

}
