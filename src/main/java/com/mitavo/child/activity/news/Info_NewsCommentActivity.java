/*
 * Lists the comments on one item and posts new ones. The extras TYPE_ID, INFO_ID and INFO_title
 * are read first. getType_url maps TYPE_ID 1, 3, 4 or 5 to a list query and a submit query.
 * getData runs on a background thread. It posts inforid through PostDataLXF and SAX-parses the XML
 * reply into a GetInfoComment handler. It then sends message 291 so setValues rebuilds the list on
 * the main thread. Two edit fields share the comment text: layout1 holds the collapsed field and
 * layout2 the expanded one. Focusing comment_edit1 swaps to layout2. The send button calls
 * sendPingL, which on success reloads the list synchronously through getData.
 */
package com.mitavo.child.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mitavo.activity.adapter.InfoCommentAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.net.GetInfoComment;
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

/*
 * 新闻评论activity
 */
public class Info_NewsCommentActivity extends BaseActivity{
	//发评论布局
	private	 RelativeLayout layout1,layout2;
	//返回键
	private RelativeLayout back;
	//ListView
	private ListView mListView;
	//网络请求
	private GetInfoComment getInfoComment = null;
	//适配器
	private InfoCommentAdapter infoCommentAdapter;
	//评论
	private EditText comment_edit1,comment_edit2;
	//分享、发送
    private ImageButton share,pubsh;
	/**
	 * Type_url and pubsh_url stay null for any TYPE_ID other than 1, 3, 4 or 5, and string
	 * concatenation then puts "null" into the request path.
	 */
	private String Info_ID,pubsh_url,Type_url;
	private int Type_ID;
	private String sharetitle;
	//handler
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				// 291 is the only message handled. It is sent after a parse completes and after a
				// submit the server accepts.
				if(msg.what == 291){
					setValues();
				}
			super.handleMessage(msg);
		}
		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		startBar();
		// init must run first because getType_url reads Type_ID. Both must finish before the
		// thread starts, since getData reads Type_url and Info_ID.
		init();
		getType_url();
		// The request and the parse run off the main thread; results reach the views only through
		// mHandler.
		new Thread(){
			@Override
			public void run() {
				getData();

			}
		}.start();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		comment_edit1.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		comment_edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The text moves into comment_edit2, which takes focus with the cursor at its end,
				// and the expanded layout replaces the collapsed one.
				if(hasFocus){
					comment_edit2.setText(comment_edit1.getText().toString());
					comment_edit2.requestFocus();
					comment_edit2.setSelection(comment_edit2.getEditableText()
							.length());
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.VISIBLE);
	
				}
				else{
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);
					
				}
			}
		});
		pubsh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// At least two characters are required; a one-character comment only gets a toast.
				if(comment_edit2.getText().toString().length()>1){
					startBar();
					// sendPingL and the getData it calls block this click handler until both
					// requests return.
					if(!sendPingL())return;
					// The fields are cleared only after a submit the server took, so a failed one
					// keeps the comment for another try.
					comment_edit2.setText("");
					comment_edit1.setText("");
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);	
					// Rebuilds the list through the handler queue after this click handler
					// returns.
					mHandler.sendEmptyMessage(291);
				}else{
					ToastUtil.showToastText(Info_NewsCommentActivity.this,"你输入的评论的内容太少了吧！");
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shares using the title passed in as INFO_title.
				new WeiboShare(Info_NewsCommentActivity.this,2,sharetitle,null);
				
			}
		});
	}
	//初始参数
	public void init() {
		Bundle bun = getIntent().getExtras();
		Type_ID = bun.getInt("TYPE_ID");
		Info_ID = bun.getString("INFO_ID");
		sharetitle = bun.getString("INFO_title");
		back = (RelativeLayout) findViewById(R.id.comment_top_left);
		mListView = (ListView) findViewById(R.id.comment_list);
		layout1 = (RelativeLayout) findViewById(R.id.foucs);
		layout2 = (RelativeLayout) findViewById(R.id.unfoucs);
		comment_edit1 = (EditText) findViewById(R.id.detail_edit1);
		comment_edit2 = (EditText) findViewById(R.id.detail_edit2);
		share = (ImageButton) findViewById(R.id.detail_share);
		pubsh = (ImageButton) findViewById(R.id.detail_pubsh);
		// Giving this WebView focus keeps comment_edit1 from being focused at start, so its focus
		// listener does not open layout2 on launch.
		WebView laji = (WebView)findViewById(R.id.laji);
		laji.requestFocus();
	}
	public void setValues(){
		// The list is shown only when the parse produced at least one comment. Each call builds a
		// new adapter rather than updating the old one.
		if ((getInfoComment != null&& getInfoComment.getInfoComment().size()>0)) {
			if (infoCommentAdapter == null) {
				infoCommentAdapter = new InfoCommentAdapter(this, getInfoComment.getInfoComment());
				mListView.setAdapter(infoCommentAdapter);
			} else {
				infoCommentAdapter = null;
				infoCommentAdapter = new InfoCommentAdapter(this, getInfoComment.getInfoComment());
				mListView.setAdapter(infoCommentAdapter);
			}
		} else {
			Toast.makeText(this,"还没有评论，赶快做楼主吧！",Toast.LENGTH_SHORT).show();
		}
	}
	public void getData(){
		try { 
			   InputStreamReader sr = null;
				ByteArrayInputStream bsr = null;
				InputSource is = null;
				SAXParserFactory spf = null;
				SAXParser sp = null;
				XMLReader xr = null;
				String result = null ;
					// For example, TYPE_ID 3 gives
					// "/index.php?do=information&act=comments&show=list&sign=monthly".
					String path = "/index.php?"+Type_url;
					List<NameValuePair> postdata = new ArrayList<NameValuePair>();
					postdata.add(new BasicNameValuePair("inforid", Info_ID));
					result = new PostDataLXF(path, postdata).getData();
					// A null result means the request failed; the toast is posted to the UI thread
					// because this method runs on the worker thread started in onCreate.
					if(result==null){
						stopBar();
						 runOnUiThread(new Runnable() { public void run() { ToastUtil.showErrorNet(Info_NewsCommentActivity.this); } });
		   					return;
					}
				try {
					spf = SAXParserFactory.newInstance();
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
					// keep the parser from resolving external entities
					try {
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
						// the parser may not support these features
					}
					// A fresh handler for each parse keeps comments from an earlier load out of
					// the new list.
					getInfoComment = new GetInfoComment();
					xr.setContentHandler(getInfoComment);
					// getBytes and InputStreamReader both use the platform default charset, so the
					// text is decoded the same way it was encoded.
					bsr = new ByteArrayInputStream(result.getBytes());
					sr = new InputStreamReader(bsr);
					is = new InputSource(sr);
					xr.parse(is);
					stopBar();
					mHandler.sendEmptyMessage(291);
				} catch (Exception e) {
					e.printStackTrace();
					stopBar();
				} finally{
					// Close errors are only printed and do not affect the parsed result.
					try{
					  if(sr!=null) sr.close();
					  if(bsr!=null) bsr.close();
					}catch(IOException e){
						e.printStackTrace();
					}
				}
	    } catch (Exception e) {
			e.printStackTrace();
			stopBar();
		}
	}
	public void getType_url(){
		switch(Type_ID){
		case 1 :
			Type_url = "do=information&act=comments&show=list&sign=news";
			pubsh_url = "do=information&act=comments&show=submit&sign=news";
			break;
		case 3 :
			Type_url = "do=information&act=comments&show=list&sign=monthly";
			pubsh_url = "do=information&act=comments&show=submit&sign=monthly";
			break;
		case 4 :
			Type_url = "do=information&act=comments&show=list&sign=activity";
			pubsh_url = "do=information&act=comments&show=submit&sign=activity";
			break;
		case 5 :
			Type_url = "do=information&act=comments&show=list&sign=trialcar";
			pubsh_url = "do=information&act=comments&show=submit&sign=trialcar";
			break;
		}
	}
	/**
	 * Submits inforid, the text of comment_edit2 and the login key. On a status=1 response it
	 * reloads the list synchronously with getData and returns true; a refused or failed submit
	 * says so and returns false. Any exception is printed and swallowed.
	 */
	public boolean sendPingL(){
		try{
		String comment_str = comment_edit2.getText().toString();
		String path = "/index.php?"+pubsh_url;
				List<NameValuePair> postdata = new ArrayList<NameValuePair>();
				postdata.add(new BasicNameValuePair("inforid",
						Info_ID));
				postdata.add(new BasicNameValuePair("description",
						comment_str));
				// The login key comes from MitaVo.getLoginreturninfor().
				postdata.add(new BasicNameValuePair("key",
						MitaVo.getLoginreturninfor().getKeyOrshow()));
				String result = new PostDataLXF(path, postdata).getData();
				if (result == null) {
					stopBar();
					ToastUtil.showErrorNet(this);
				} else if(!result.startsWith("status=1")){
					stopBar();
					ToastUtil.showToastText(this,"评论失败，稍后再试");
				} else {
					stopBar();
					getData();
					return true;
				}		
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
