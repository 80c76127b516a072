/*
 * Lists the gifts that can be exchanged for points. onCreate starts the progress bar and runs
 * getData on a worker thread. getData requests the integral action of the credit module, parses
 * the XML with GetMemJFLiWu and sends message 291 so that mHandler builds the list adapter on the
 * main thread. Failures stop the bar, and an empty reply also shows a network error toast.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitavo.activity.adapter.MebLiWuAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.net.GetHttpData;
import com.mitavo.net.GetMemJFLiWu;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Member_Jifen_LiWuActivity extends BaseActivity 
{
	private RelativeLayout back;
	private ListView mListView;
	/**
	 * Written by the worker thread in getData and read by mHandler only after message 291.
	 */
	private GetMemJFLiWu getMemJFLiWu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_jifen_liwu);
		startBar();
		init();
		
		new Thread()
		{
			public void run()
			{
				getData();
			}
		}.start();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	public void init()
	{
		back = (RelativeLayout)findViewById(R.id.member_jifen_top_left);
		mListView = (ListView)findViewById(R.id.liwu_list);
	}
	
	/**
	 * Builds the list only on message 291, which is sent after getMemJFLiWu has been filled.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what == 291)
			{
				// The adapter wraps the list parsed by GetMemJFLiWu. A new adapter replaces any
				// earlier one.
				MebLiWuAdapter mebLiWuAdapter = new MebLiWuAdapter(Member_Jifen_LiWuActivity.this, getMemJFLiWu.getMemberJFliWus());
				mListView.setAdapter(mebLiWuAdapter);
			}
			super.handleMessage(msg);
		}
	};
	
	public void getData()
	{
		try {
			GetHttpData data = new GetHttpData();
			// Only a query string is passed here. Unlike the points and rules screens, no login
			// key is sent.
			String result = data.doInBackground("do=credit&act=integral");
			
			if(result == null)
			{
				stopBar();
				// The toast must be shown on the UI thread, so it is posted from the worker
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showErrorNet(Member_Jifen_LiWuActivity.this);
					}
				});
			}
			else
			{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader reader = sp.getXMLReader();
				getMemJFLiWu = new GetMemJFLiWu();
				reader.setContentHandler(getMemJFLiWu);
				
				// The reply is re-encoded and read back with the platform default charset, which
				// keeps the text unchanged for the parser.
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(result.getBytes());
				InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);
				InputSource inputSource = new InputSource(inputStreamReader);
				reader.parse(inputSource);
				mHandler.sendEmptyMessage(291);

				stopBar();
			}
		} catch (Exception e) {
			// On a parse or request error the bar is stopped and no 291 is sent, so the list stays
			// empty.
			e.printStackTrace();
			stopBar();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back finishes on key-down and still passes the event on.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	            if (event.getAction() == KeyEvent.ACTION_DOWN) {  
	                this.finish();  
	            }  
	        }  
	  
	        return super.onKeyDown(keyCode, event);  
	}
}
