/*
 * Shows a gallery of large images passed in through the intent, with a title built from the
 * current index and the total, left and right buttons, and a save button. init reads the list and
 * start index from the extras and finds the views, then setValues builds the adapter and selects
 * the start image; init must run first because setValues reads bean. Gallery selection and the
 * arrow buttons update pos and post message 0x12345 to refresh the title. Save downloads the image
 * at pos into ImageDownToDCIM.downStr, and message 0x1234 announces that file to the media
 * scanner.
 */
package com.mitavo.child.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.activity.adapter.LookPicGalleryAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoCarShowMainBean;
import com.mitavo.lxf.ImageDownToDCIM;
import com.mitavo.view.GuideGallery;

import java.io.File;
import java.util.ArrayList;

public class Info_LoolPicActivity extends BaseActivity {
	private RelativeLayout back;
	private Button save;
	private TextView look_title;
	private String temp_title;
	private GuideGallery mGallery;
	private ImageButton left,right;
	/**
	 * Index of the shown image; the title shows pos + 1, and the save action downloads the image
	 * at pos.
	 */
	private int pos = 0;
	private LookPicGalleryAdapter adapter;
	private ArrayList<InfoCarShowMainBean> bean;
	private int NUM = 0;
	File file;
	/**
	 * Public and static, so code outside this activity can post messages to it; each onCreate
	 * replaces it.
	 */
	public static Handler myHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookpic);
		init();
		setValues();
		myHandler = new Handler(){
			public void handleMessage(Message msg){
				if (msg.what == 0x12345){
					// With pos 2 and 5 images, the title resource is formatted with 3 and 5.
					temp_title = String.format(getResources().getString(R.string.info_look_title), pos+1,bean.size());
					look_title.setText(temp_title);
				}
				// 0x1234 ends a save: the media scanner is told about the new file so it appears in
				// the gallery.
				if (msg.what == 0x1234) {
					stopBar();
					Uri localUri = Uri.fromFile(file);
					Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
					sendBroadcast(localIntent);
					Toast.makeText(Info_LoolPicActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
			}
		};
		
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				pos = arg2;
				myHandler.sendEmptyMessage(0x12345);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pos = pos - 1;
				// checkCur keeps pos inside the list, so pressing left on the first image stays on
				// it.
				pos = checkCur(pos);
				mGallery.setSelection(pos);
				myHandler.sendEmptyMessage(0x12345);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pos = pos + 1;
				pos = checkCur(pos);
				mGallery.setSelection(pos);
				myHandler.sendEmptyMessage(0x12345);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The download runs off the UI thread. The progress bar stays up until message
				// 0x1234 arrives.
				startBar();
				new Thread(){
					public void run(){
						getDownDCIM();
					}
				}.start();
			}
		});
	}
	public void init(){
		Bundle bundle = this.getIntent().getExtras();
		// The image list arrives under the key TYPE_ID and the start index under NUM; getInt gives
		// 0 when NUM is absent.
		bean = (ArrayList<InfoCarShowMainBean>) bundle.getSerializable("TYPE_ID");
		NUM = bundle.getInt("NUM");
		back = (RelativeLayout) findViewById(R.id.look_top_left);
		save = (Button) findViewById(R.id.lookpic_save);
		look_title = (TextView) findViewById(R.id.look_top_title);
		mGallery = (GuideGallery) findViewById(R.id.loolpic_Gallery);
		left = (ImageButton) findViewById(R.id.look_btn_left);
		right = (ImageButton) findViewById(R.id.look_btn_right);
	}
	public void setValues(){
		ArrayList<String> arr = new ArrayList<String>();
		for(int i=0;i<bean.size();i++){
			arr.add(bean.get(i).getBig_url());
		}
		adapter = new LookPicGalleryAdapter(this,arr);
		mGallery.setAdapter(adapter);
		
		// pos takes the same start index, so the arrow buttons step from the image first shown.
		mGallery.setSelection(NUM);
		pos = NUM;
		temp_title = String.format(getResources().getString(R.string.info_look_title),pos+1,bean.size());
		look_title.setText(temp_title);
	}

	/**
	 * Clamps an index into the list: with 5 images, -1 becomes 0 and 5 becomes 4; an empty list
	 * yields -1.
	 */
	public int checkCur(int i){
		if(i<=0){
			i = 0;
		}
		if(i>=bean.size()){
			i = bean.size()-1;
		}
		return i;
	}
	
	public void getDownDCIM(){
		// one name for both the download and the file handed to the media scanner
		String fileName = System.currentTimeMillis()+".jpg";
		ImageDownToDCIM download = new ImageDownToDCIM(fileName);
		download.execute(bean.get(pos).getBig_url());
		// file records where the image is saved, for the media-scanner broadcast in the 0x1234
		// handler.
		file = new File(ImageDownToDCIM.downStr + File.separator + fileName);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity on key-down, and the event is still passed on to
		// super.
		if(keyCode ==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
