/*
 * Shows the points rules as HTML in a WebView. onCreate starts the progress bar and runs getData
 * on a worker thread. getData posts the login key to the rules path through PostDataLXF and loads
 * the returned page into the WebView on the UI thread. It shows a network toast when the reply is
 * null.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_Jifen_RulActivity extends BaseActivity 
{
	private ImageButton back;
	private WebView view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_jifen_rul);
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
		back = (ImageButton)findViewById(R.id.member_jifenrul_top_left);
		view = (WebView)findViewById(R.id.mem_jifen_ru_web);
	}
	
	
	public void getData()
	{
		try {
			String url = "/index.php?do=credit&act=rules";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("key",MitaVo.getLoginreturninfor().getKeyOrshow()));
			PostDataLXF dataLXF = new PostDataLXF(url,list);
			// final so the UI-thread Runnable below can capture the reply.
			final String result = dataLXF.getData();
			
			if(result == null)
			{
				stopBar();
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showErrorNet(Member_Jifen_RulActivity.this);
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable() {
					public void run() {
						// The reply string itself is rendered as UTF-8 HTML. The call is wrapped
						// in runOnUiThread because the WebView must be touched from the thread
						// that owns it.
						view.loadDataWithBaseURL("", result, "text/html", "utf-8", "");
					}
				});
				// Runs right after the load is posted, so the bar can close before the page
				// finishes rendering.
				stopBar();
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and the bar is stopped. The WebView stays blank.
			stopBar();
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
