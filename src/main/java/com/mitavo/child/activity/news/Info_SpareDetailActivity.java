/*
 * Shows the detail of one spare item chosen by the INFO_ID extra. onCreate starts the progress
 * bar, init reads the id, and a worker thread posts it to the spare view endpoint. It parses the
 * XML reply with a GetInfoSpareDe SAX handler and sends 0x123 or 0x1234 to mHandler. On 0x123,
 * setValues binds the parsed list to an InfoSpareAdapter and loads a header image sized from the
 * screen.
 */
package com.mitavo.child.activity.news;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitavo.activity.adapter.InfoSpareAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.net.GetInfoSpareDe;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Info_SpareDetailActivity extends BaseActivity{
	/***
	 *  对应的控件引用
	 **/
	private RelativeLayout back;
	private ImageView icon;
	private MyListView mListView;
	
	private String Spare_ID;
	
	/**
	 * A new handler is made per request; setValues and setIcon read it only after 0x123 arrives,
	 * when the parse has finished.
	 */
	private GetInfoSpareDe getInfoSpareDe;
	/**
	 * 主UI操作句柄
	 */
	private Handler mHandler=new Handler(){
		// The two checks are separate ifs, but the codes differ, so at most one branch runs; both
		// branches stop the progress bar on the main thread.
		public void handleMessage(Message mg){
			if(mg.what==0x123){//网络通信成功
				stopBar();
				setValues();
			}
			if(mg.what==0x1234) {//网络通信出现异常
				stopBar();
				ToastUtil.showErrorNet(Info_SpareDetailActivity.this);
			}
			super.handleMessage(mg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spare_detail);
		startBar();
		init();
		new Thread(){
			 public void run(){
				 getData();
			 };
		}.start();
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Info_SpareDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * The launching intent must carry extras; INFO_ID becomes the id that getData posts.
	 */
	public void init(){
		back=(RelativeLayout)findViewById(R.id.spare_top_left);
		icon=(ImageView)findViewById(R.id.spare_icon);
		mListView=(MyListView)findViewById(R.id.spare_list);
		
		Bundle bundle=this.getIntent().getExtras();
		Spare_ID=bundle.getString("INFO_ID");
	}

	public void setValues(){
		InfoSpareAdapter adapter=new InfoSpareAdapter(this, getInfoSpareDe.getInfoSpareDeBean().getInfoSpareBeans());
		mListView.setAdapter(adapter);
		setIcon();
		icon.setFocusable(true);
		icon.setFocusableInTouchMode(true);
	}
	
	/**
	 * A non-empty URL is downloaded into icon with default_bg as the placeholder, at screen width
	 * and 30% of screen height. For example, a 1920 px tall screen gives 1920*30/100 = 576. An
	 * empty or null URL shows default_bg directly.
	 */
	private void setIcon(){
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		ImageDownloader downloader=new ImageDownloader(true);
		Drawable drawable=this.getResources().getDrawable(R.drawable.default_bg);
		String url=getInfoSpareDe.getInfoSpareDeBean().getUrl();
		if(TextUtils.isEmpty(url)==false&&url.equals("")==false){
			height=height*30/100;
			downloader.download(url, icon, drawable, width, height, 2.0f);
		}else{
			icon.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
		}
	}
	
	/**
	 * Runs on the worker thread. A null reply sends 0x1234 and returns; the finally block still
	 * runs, but both streams are still null at that point. Any exception in the request or the
	 * parse also sends 0x1234.
	 */
	public void getData(){
		ByteArrayInputStream in = null;
		InputStreamReader isr=null;
		InputSource is=null;
		try {
			
			String url="/index.php?do=information&act=spare&show=view";
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("id",Spare_ID));
			PostDataLXF pda=new PostDataLXF(url,dataList);
			
			String result=pda.getData();
			if(result==null){
				mHandler.sendEmptyMessage(0x1234);
				return;
			}
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			getInfoSpareDe = new GetInfoSpareDe();
			xr.setContentHandler(getInfoSpareDe);
			
			in = new ByteArrayInputStream(result.getBytes());
			isr=new InputStreamReader(in);
			is = new InputSource(isr);
			// The parse completes synchronously, so getInfoSpareDe is fully filled before the
			// success message goes out.
			xr.parse(is);
			 
			mHandler.sendEmptyMessage(0x123);
			
		} catch (Exception e) {
			mHandler.sendEmptyMessage(0x1234);
			e.printStackTrace();
		} finally{
			if(isr!=null){
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}
}
