/*
 * Shows the member's points record and links to the rules and gift screens. onCreate starts the
 * progress bar and runs getData on a worker thread. getData posts the login key to the credit
 * path, parses the XML reply with GetMemJifen and sends message 291. mHandler then calls setValues
 * on the main thread to fill three text views. The two row layouts each open another activity.
 */
package com.mitavo.child.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.net.GetMemJifen;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Member_JiFenActivity extends BaseActivity 
{
	private ImageButton back;
	private TextView jifen1,jifen2,jifen3;
	private LinearLayout lay1,lay2;
	/**
	 * Assigned on the worker thread just before message 291 is sent, so setValues only reads it
	 * after parsing ends. It stays null if the request fails.
	 */
	private GetMemJifen getMemJifen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_jifen);
		startBar();
		init();
		
		// The network call runs off the main thread, so listeners are attached and the screen
		// shows before any data arrives.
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
		
		lay1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Member_JiFenActivity.this,Member_Jifen_RulActivity.class);
				startActivity(intent);
			}
		});
		
		lay2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Member_JiFenActivity.this,Member_Jifen_LiWuActivity.class);
				startActivity(intent);
			}
		});
	}
	public void init()
	{
		back = (ImageButton)findViewById(R.id.member_jifen_top_left);
		jifen1 = (TextView)findViewById(R.id.jifen_1);
		jifen2 = (TextView)findViewById(R.id.jifen_2);
		jifen3 = (TextView)findViewById(R.id.jifen_3);
		lay2 = (LinearLayout)findViewById(R.id.jifen_lay2);
		lay1 = (LinearLayout)findViewById(R.id.jifen_lay1);
	}
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Only message 291, sent by getData after a successful parse, fills the views.
			if(msg.what == 291)
			{
				setValues();
			}
			super.handleMessage(msg);
		}
	};
	
	public void setValues()
	{
		// The three views show the name, count and end time of the single record the parser built.
		jifen1.setText(getMemJifen.getMemberJifen().getName());
		jifen2.setText(getMemJifen.getMemberJifen().getCount());
		jifen3.setText(getMemJifen.getMemberJifen().getEndtime());
	}
	
	public void getData()
	{
		try {
			String url = "/index.php?do=credit";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The key comes from the stored login info. If that info is missing, the exception is
			// caught below and only printed.
			list.add(new BasicNameValuePair("key",MitaVo.getLoginreturninfor().getKeyOrshow()));
			PostDataLXF dataLXF = new PostDataLXF(url,list);
			String result = dataLXF.getData();
			
			// A null reply is treated as a network failure. The toast is posted to the UI thread
			// because this code runs on the worker thread.
			if(result == null)
			{
				stopBar();
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showErrorNet(Member_JiFenActivity.this);
					}
				});
			}
			else
			{
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader reader = sp.getXMLReader();
				getMemJifen = new GetMemJifen();
				reader.setContentHandler(getMemJifen);
				
				// getBytes and InputStreamReader both use the platform default charset, so the
				// text decodes the same way it was encoded.
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(result.getBytes());
				InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);
				InputSource source = new InputSource(inputStreamReader);
				reader.parse(source);
				
				// Sent only after parse returns, so the handler sees a fully filled GetMemJifen.
				mHandler.sendEmptyMessage(291);
				stopBar();
			}
		}catch (Exception e) {
			// Any request or parse error is only printed. No message is sent, so the three views
			// keep their layout text.
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	            if (event.getAction() == KeyEvent.ACTION_DOWN) {  
	                this.finish();  
	            }  
	        }  
	  
	        return super.onKeyDown(keyCode, event);  
	}
}
