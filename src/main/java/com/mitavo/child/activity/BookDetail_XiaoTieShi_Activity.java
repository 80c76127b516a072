/*
 * Shows one entry of the shared list BookXiaoTieShiActivity.list as HTML in a WebView. It posts
 * the entry's id to a server URL and parses the reply with SAX_XTS_DetailePage. onCreate reads the
 * list index from the intent, then init sets url and wires the buttons, and only then does
 * getDataAndInvalidata load the page, because that method posts to url. The previous and next
 * buttons move position on worker threads that lock on the activity, then message the handler,
 * which calls stopBar and shows a toast at either end of the list.
 */
package com.mitavo.child.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.Book_XTS_Detaile;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_XTS_DetailePage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookDetail_XiaoTieShi_Activity extends BaseActivity implements View.OnClickListener{
	
	WebView webview;
	ImageButton btn_back;
	ImageButton btn_left;
	ImageButton btn_right;
	ImageButton xiaotieshi_detial_call;
	Book_XTS_Detaile detaile_info;
	List<NameValuePair>lvp;
	StringBuffer strdata;
	String url;
	/**
	 * Stays -1 if the "position" extra cannot be parsed; onCreate then returns before init, so no
	 * button is wired.
	 */
	int position=(-1);
	/**
	 * endTime and chazhi together drop taps that come too soon after the last accepted one (see
	 * onClick).
	 */
	long endTime=0;//记录用户触摸屏幕的最后一次事件的时间
	long chazhi=0;//每次记录下上次与本次记录之差
	
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.book_xiaotieshi_detaile_info);
		
		// Created in onCreate on the main thread, so handleMessage runs there even when worker
		// threads send to it. what 1 means the first entry was reached, 2 the last, and 0 only
		// calls stopBar.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				stopBar();
				if(msg.what==1){
					Toast.makeText(BookDetail_XiaoTieShi_Activity.this, "当前到第一项", 10).show();
				}else if(msg.what==2){
					Toast.makeText(BookDetail_XiaoTieShi_Activity.this, "当前到最后项", 10).show();
				}
			}
		};
		
		lvp=new ArrayList<NameValuePair>();
		strdata=new StringBuffer();
		
		// A missing extra gives null, and parseInt then throws; the catch leaves the bare layout
		// showing.
		try {
			position=Integer.parseInt(getIntent().getStringExtra("position"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		if(position>=0&&null!=BookXiaoTieShiActivity.list&&BookXiaoTieShiActivity.list.size()!=0){//如果传过来的值有效的话，就获取该值并显示数据
			init();
			getDataAndInvalidata(position);
		}
		
	}
	/**
	 * 获取数据并更新视图
	 */
	private void getDataAndInvalidata(int position){//position是当前列表调用传过来的数值，表示当前点击了第几项
		lvp.add(new BasicNameValuePair("id", BookXiaoTieShiActivity.list.get(position).getId()));//把该值放入list集合里面，待后面传值
		// Emptying the buffer first means only the latest reply is parsed.
		strdata.delete(0, strdata.length());
		// PostData is a blocking request on the caller's thread: the main thread when called from
		// onCreate, a worker thread when called from the page buttons.
		strdata.append(new PostData(url,lvp).getData());
		detaile_info=new SAX_XTS_DetailePage().getData(String.valueOf(strdata));//把数据包封装成一个内容类，然后进行一下操作
		// If the reply does not parse, the WebView keeps showing the previous entry.
		if(detaile_info!=null){
			final String content = detaile_info.getContent();
			runOnUiThread(new Runnable() {//上一页/下一页在工作线程取数据，WebView只能在主线程加载
				@Override
				public void run() {
					if(webview!=null){//返回键关闭页面后不再加载
						webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");//调用WebView加载网页的动作
					}
				}
			});
		}
	}
	private void init(){
		// Must be set before the first getDataAndInvalidata call, which posts to this URL.
		url=AppConstants.URL_ROOT + "/index.php?do=more&act=knowledge&type=view";
		webview=(WebView) findViewById(R.id.xiaotieshi_detail_info_content);
		btn_back=(ImageButton) findViewById(R.id.xiaotieshi_detail_info_btn_back);
		btn_left=(ImageButton) findViewById(R.id.xiaotieshi_detail_info_btn_left);
		btn_right=(ImageButton) findViewById(R.id.xiaotieshi_detail_info_btn_right);
		xiaotieshi_detial_call=(ImageButton) findViewById(R.id.xiaotieshi_detial_call);
		btn_back.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		xiaotieshi_detial_call.setOnClickListener(this);
	}
	@Override
	public void onClick(final View v) {
		System.gc();
		
		//用来防止用户快速触碰屏幕的动作
		chazhi=System.currentTimeMillis()-endTime;
		if(chazhi<200){
			System.gc();
			return;
		}
		endTime=System.currentTimeMillis();
		
		switch (v.getId()) {
		case R.id.xiaotieshi_detail_info_btn_back://返回按钮
			// Setting webview to null here makes a page still loading on a worker thread skip its
			// WebView update.
			finish();
			webview.removeAllViews();
			webview.clearView();
			webview.clearHistory();
			detaile_info=null;
			webview=null;
			System.gc();
			break;
		case R.id.xiaotieshi_detial_call:
			AlertDialog.Builder  dialog=new AlertDialog.Builder(this);
			dialog.setTitle("联系Carcare系统开发者").setMessage(getResources().getString(R.string.PHONE_NUM));
			dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri callUri=Uri.parse("tel:"+getResources().getString(R.string.PHONE_NUM));
					// ACTION_CALL places the call directly instead of opening the dialer with the
					// number filled in.
					Intent intent=new Intent(Intent.ACTION_CALL,callUri);
					startActivity(intent);
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.show();
			break;
		case R.id.xiaotieshi_detail_info_btn_left://上一页按钮（预览上一项）
			// stopBar is reached through the handler message sent by the worker thread, in both
			// branches.
			startBar();
			new Thread(new Runnable() {
				@Override
				public void run() {		
					// While one page is loading, a second tap waits for this lock and then moves
					// one more entry from the updated position.
					synchronized (BookDetail_XiaoTieShi_Activity.this) {//连续点击时逐个翻页
						if(position==0){
							handler.sendEmptyMessage(1);
						}else{
							position--;
							getDataAndInvalidata(position);
							handler.sendEmptyMessage(0);
						}
					}
				}
			}).start();
			break;
		case R.id.xiaotieshi_detail_info_btn_right://下一页（预览下一项）
			startBar();
			new Thread(new Runnable() {				
				@Override
				public void run() {
					synchronized (BookDetail_XiaoTieShi_Activity.this) {//连续点击时逐个翻页
						// The last valid index is size()-1; for a list of 5 entries, position 4
						// sends message 2 and does not advance.
						if(position==BookXiaoTieShiActivity.list.size()-1){//如果作为结尾就发送结束命令
							handler.sendEmptyMessage(2);
						}else{
							position++;
							getDataAndInvalidata(position);
							handler.sendEmptyMessage(0);
						}
					}
				}
			}).start();			
						
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Nulling webview here also stops a load still in flight on a worker thread from touching
		// the WebView.
		webview=null;
		detaile_info=null;
		url=null;
		lvp=null;
		strdata=null;
		System.gc();	
		super.onDestroy();
	}
}
