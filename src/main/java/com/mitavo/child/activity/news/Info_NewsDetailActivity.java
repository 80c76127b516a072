/*
 * Shows one news or monthly item and lets the user comment on it and share it. onCreate reads
 * TYPE_ID and INFO_ID from the launching intent, and getType_url picks the view and comment query
 * strings for that type. A worker thread then posts the id and login key, parses the XML reply
 * with a SAX handler and signals mHandler, which fills the views from the parsed bean on the main
 * thread. Two comment boxes swap between a collapsed bar (layout1) and an expanded editor
 * (layout2). Publishing posts the text on another thread and, on success, clears both boxes and
 * opens the comment list.
 */
package com.mitavo.child.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoNewsBean;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.lxf.PostDataLXFforShare;
import com.mitavo.net.GetInfoNewsInfo;
import com.mitavo.tool.AsyncImageLoader;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

public class Info_NewsDetailActivity extends BaseActivity{
	/**
	 * Info_NewsDetailActivity后台传输进来的数据
	 */
	private String Info_ID,detail_title;
	/**
	 * Read from the TYPE_ID extra and switched on by getType_url: 1 selects the news URLs and
	 * title, 3 the monthly ones, and any other value leaves View_url, Comment_url and detail_title
	 * null.
	 */
	private int Type_ID;
	
	/**
	 * 使用的URL地址
	 */
	private String View_url,Comment_url,Share_url;

	/**
	 * 辅助变量
	 */
	private boolean backtag=false;
	/**
	 * Screen size in pixels, filled by init; setValues uses width to size the header image.
	 */
	private int width,height;
	
	/**
	 * 控件的引用
	 */
	
	private RelativeLayout containerLayout,back,comment;
	private TextView detail_info_title,title,time,author;
	private ImageView icon;
	private WebView content;
	private RelativeLayout layout1,layout2;
	private EditText comment_edit1,comment_edit2;
	private ImageButton share,pubsh;
	private ScrollView scrollview;
	
	
	/**
	 * 解析后的数据对象引用
	 */
	private InfoNewsBean bean;
	/**
	 * A new SAX handler is made on each getData call on the worker thread; setValues reads its
	 * bean only after the 0x123 message, which is sent once the parse has returned.
	 */
	private GetInfoNewsInfo getInfoNewsInfo;
	
	/**
	 * 主UI操作句柄
	 */
	private Handler mHandler=new Handler(){
		// Runs on the main thread. getData sends 0x123 or 0x1234; sendPingL sends 0x12345 when the
		// comment was accepted, 0x123456 when it was rejected or failed, and 0x1234 when there was
		// no reply. The 0x123 branch does not stop the bar itself, because getData calls stopBar
		// right after sending.
		public void handleMessage(Message mg){
			if(mg.what==0x123){//网络通信成功
				System.out.println("进入到回调handler");
				setValues();
			}else if(mg.what==0x1234) {//网络通信出现异常
				stopBar();
				ToastUtil.showErrorNet(Info_NewsDetailActivity.this);
			}else if(mg.what==0x12345) {//评论发表成功
				// Clearing both boxes and showing layout1 again collapses the editor before the
				// comment list opens with the same three extras as the top-right button.
				stopBar();
				comment_edit2.setText("");
				comment_edit1.setText("");
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				Intent intent=new Intent(Info_NewsDetailActivity.this,Info_NewsCommentActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("TYPE_ID", Type_ID);
				bundle.putString("INFO_ID",bean.getId());
				bundle.putString("INFO_title",bean.getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
			}else if(mg.what==0x123456) {//评论发表失败
				stopBar();
				ToastUtil.showToastText(Info_NewsDetailActivity.this,"评论失败，稍后再试");
			}
			super.handleMessage(mg);
		}
	};
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		startBar();
		init();
		// Must follow init, because the switch reads the Type_ID that init takes from the extras.
		getType_url();
		// getData does network I/O, so it runs off the main thread and reports back only through
		// mHandler messages.
		new Thread(){
			 public void run(){
				 getData();
			 };
		}.start();
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Info_NewsDetailActivity.this.finish();
			}
		});
		
		comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// bean stays null until the first successful load, so this button does nothing
				// before then.
				if(bean==null)return;
				Intent intent=new Intent(Info_NewsDetailActivity.this,Info_NewsCommentActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("TYPE_ID", Type_ID);
				bundle.putString("INFO_ID",bean.getId());
				bundle.putString("INFO_title",bean.getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		comment_edit1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					
			}
			@Override
			public void afterTextChanged(Editable arg0) {
					
			}
		});
		
		// Focusing the collapsed box copies its text into comment_edit2, moves focus and the
		// cursor to the end of that text, swaps layout1 for layout2 and shows the keyboard. The
		// hasFocus check skips this when comment_edit2 already holds focus.
		comment_edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				 if (arg1) { //获取焦点
					 if(!comment_edit2.hasFocus()){
						 backtag=true;
						 System.out.println("11111111111111111");
						 comment_edit2.setText(comment_edit1.getText().toString());
						 comment_edit2.requestFocus();
						 comment_edit2.setSelection(comment_edit2.getEditableText().length());
						 layout1.setVisibility(View.INVISIBLE);
						 layout2.setVisibility(View.VISIBLE);
						 
						 InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
						 inputManager.showSoftInput(comment_edit2,0);
					 }
				}
			}
		});
		
		// Any touch on the scroll view hides the keyboard and collapses the editor. Returning
		// false lets the scroll view still handle the touch and scroll.
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.INVISIBLE);
				backtag=false;
				return false;
			}
		});
		
		pubsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			  // Text of length 0 or 1 is rejected. For example "a" shows the toast, while "ab" is
			  // sent.
			  if(comment_edit2.getText().toString().length()<=1){
				  ToastUtil.showToastText(Info_NewsDetailActivity.this,"你输入的评论的内容太少了吧！");
			  }	else{
				  startBar();
				  new Thread(){
					 public void run(){
						 sendPingL(); 
					 };
				  }.start();
				  // After sending, the collapsed box can no longer take focus, so its focus
				  // listener no longer reopens the editor.
				  comment_edit1.setFocusable(false);
			  }
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				/**
				 * 逻辑判断，分享的内容
				 */
				if(bean==null)return;
				// With an image name, the header ImageView's drawing cache is copied to a bitmap
				// and PNG-encoded at quality 100 into pic, and the cache is turned off right after
				// the copy. In both branches the share text is the title, followed by three spaces
				// and getBlodUrl when that is not null.
				if(bean.getImgName()!=null){
					//有图+有正文
					icon.setDrawingCacheEnabled(true);
					Bitmap obmp = Bitmap.createBitmap(icon.getDrawingCache());
					icon.setDrawingCacheEnabled(false);
					ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
					obmp.compress(Bitmap.CompressFormat.PNG, 100, baos); 
					byte[] pic=baos.toByteArray();
					if(bean.getBlodUrl()!=null){
						new WeiboShare(Info_NewsDetailActivity.this, 2, bean.getTitle()+"   "+bean.getBlodUrl(),pic);
					}else{
						new WeiboShare(Info_NewsDetailActivity.this, 2, bean.getTitle(),pic);
					}
				}else{
					//有正文，无图
					if(bean.getBlodUrl()!=null){
						new WeiboShare(Info_NewsDetailActivity.this, 2, bean.getTitle()+"   "+bean.getBlodUrl(),null);
					}else{
						new WeiboShare(Info_NewsDetailActivity.this, 2, bean.getTitle(),null);
					}
				}
			}
		});
	}
	
	
	/**
	 * The launching intent must carry extras with TYPE_ID (an int, read as 0 when absent) and
	 * INFO_ID (a string).
	 */
	public void init(){
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		containerLayout=(RelativeLayout)findViewById(R.id.container);
		back=(RelativeLayout)findViewById(R.id.detail_top_left);
		comment=(RelativeLayout)findViewById(R.id.detail_top_right);
		detail_info_title=(TextView)findViewById(R.id.detail_top_title);
		title=(TextView)findViewById(R.id.detail_info_title);
		time=(TextView)findViewById(R.id.detail_info_time);
		author=(TextView)findViewById(R.id.detail_info_author);
		icon=(ImageView)findViewById(R.id.detail_info_icon);
		content=(WebView)findViewById(R.id.detail_info_content);
		layout1=(RelativeLayout)findViewById(R.id.foucs);
		layout2=(RelativeLayout)findViewById(R.id.unfoucs);
		comment_edit1=(EditText)findViewById(R.id.detail_edit1);
		comment_edit2=(EditText)findViewById(R.id.detail_edit2);
		share=(ImageButton)findViewById(R.id.detail_share);
		pubsh=(ImageButton)findViewById(R.id.detail_pubsh);
		scrollview=(ScrollView)findViewById(R.id.scrollview);
		
		Bundle bundle=this.getIntent().getExtras();
		Type_ID=bundle.getInt("TYPE_ID");
		Info_ID=bundle.getString("INFO_ID");
		System.out.println("Type_ID:"+Type_ID+"<=>Info_ID:"+Info_ID);
	}
	
	/**
	 * Called from mHandler after a parse succeeds. It copies the parsed bean into the field that
	 * the comment and share buttons depend on.
	 */
	public void setValues(){
		bean=getInfoNewsInfo.getInfoNewsBean();
		System.out.println("新闻信息为："+bean.toString());
		detail_info_title.setText(detail_title);
		title.setText(bean.getTitle());
		time.setText(bean.getAddTime());
		author.setText(bean.getAuthor());
		
		String url=bean.getImgName();
		// A null or empty image URL, or a failed load, falls back to default_bg. Otherwise the
		// image is pinned to screen width and keeps its aspect ratio: a 600x400 image on a 1080 px
		// wide screen gets height 1080*400/600 = 720.
		if(TextUtils.isEmpty(url)==false&&url.equals("")==false){
			AsyncImageLoader asyncImageLoader=new AsyncImageLoader();
			Drawable cachedImage=asyncImageLoader.loadImageFromUrl(url);
			if (cachedImage == null) {  
				cachedImage=getResources().getDrawable(R.drawable.default_bg);
				icon.setImageDrawable(cachedImage);
			}else{
				int w1=cachedImage.getIntrinsicWidth();
				int h1=cachedImage.getIntrinsicHeight();
				icon.setMinimumWidth(width);
				icon.setMinimumHeight(width*h1/w1);
				icon.setMaxWidth(width);
				icon.setMaxHeight(width*h1/w1);
				icon.setImageDrawable(cachedImage);
			}
		}else{
			icon.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
		}
		
       // The body is treated as an HTML string and loaded with an empty base URL as UTF-8.
       content.loadDataWithBaseURL("", bean.getContent(), "text/html", "utf-8", "");
		
	}
	
	
	/**
	 * Posts id and the login key to "/index.php?"+View_url. A null reply shows a toast on the UI
	 * thread and returns without sending any message, so setValues never runs. Any exception
	 * during the request or the parse sends 0x1234. The finally block closes the reader and the
	 * stream whenever they were opened.
	 */
	public void getData(){
		ByteArrayInputStream in = null;
		InputStreamReader isr=null;
		InputSource is=null;
		try {
			
			String url="/index.php?"+View_url;
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("id",Info_ID));
			dataList.add(new BasicNameValuePair("key",MitaVo.getLoginreturninfor().getKeyOrshow()));
			PostDataLXFforShare pda=new PostDataLXFforShare(url,dataList);
			
			String result=pda.getData();
			
			if(result==null){
				stopBar();
				// Toast 只能在主线程中显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Info_NewsDetailActivity.this, "返回结果为空", 1000).show();
					}
				});
				return;
			}
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			getInfoNewsInfo = new GetInfoNewsInfo();
			xr.setContentHandler(getInfoNewsInfo);
			
			in = new ByteArrayInputStream(result.getBytes());
			isr=new InputStreamReader(in);
			is = new InputSource(isr);
			// The parse fills getInfoNewsInfo synchronously, so the success message below is sent
			// only after the bean is complete.
			xr.parse(is);
			
			mHandler.sendEmptyMessage(0x123);
			stopBar();
			
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(0x1234);
			stopBar();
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
	
	/**
	 * 获取回复评论的地址
	 */
	public void getType_url(){
		// Only types 1 and 3 are handled; there is no default branch.
		switch (Type_ID)
		{
		    case 1:
		    	View_url="do=information&act=news&show=view";
		    	Comment_url="do=information&act=comments&show=submit&sign=news";
		    	detail_title=this.getResources().getString(R.string.info_news);
		    	break;
		    case 3:
		    	View_url="do=information&act=monthly&show=view";
		    	Comment_url="do=information&act=comments&show=submit&sign=monthly";
		    	detail_title="电子月刊";
		    	break;
		}
	}
	
	/**
	 * 发送评论
	 */
	public void sendPingL(){
		// Runs on the worker thread started by the publish button. It posts inforid, description
		// and key to "/index.php?"+Comment_url.
		try {
			String comment=comment_edit2.getText().toString();
	 		String url="/index.php?"+Comment_url;
			// 向服务器发送的数据
			List<NameValuePair> dataList = new ArrayList<NameValuePair>();
			dataList.add(new BasicNameValuePair("inforid",Info_ID));
			dataList.add(new BasicNameValuePair("description", comment));  
			dataList.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
			PostDataLXF pda = new PostDataLXF(url, dataList);

			// 解析返回数据
			String result = pda.getData();
			if (result == null) {
				mHandler.sendEmptyMessage(0x1234);
			} else {
			   // Only the single character at index 7, the one right after "status=", is compared.
			   // "status=1&..." gives "1" and sends 0x12345, while "status=0" sends 0x123456. A
			   // reply shorter than 8 characters throws, and the catch below turns that into
			   // 0x123456.
			   if(result.substring("status=".length(), "status=1".length()).equalsIgnoreCase("1")){
				   mHandler.sendEmptyMessage(0x12345);
			   }else{
				   mHandler.sendEmptyMessage(0x123456);
			   }
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(0x123456);
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		    finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
