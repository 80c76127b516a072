/*
 * Shows details of one dashboard warning light. Text is read from the raw resource information,
 * URL-decoded as UTF-8 and parsed by SAX_LightDetaile into a list of LightInfo_detail. The entry
 * at the "light_info_index" extra fills the title, the detail text and the image. A call button
 * opens a dialog that dials the number in the PHONE_LIGHT string.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitavo.mitavo.R;
import com.mitavo.data.LightInfo_detail;
import com.mitavo.tool.SAX_LightDetaile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;

public class BookDetail_yibiao_Activity extends Activity implements View.OnClickListener{
	ImageButton btn_back;
	Button btn_call;
	ImageView image_light;	
	TextView text_title;
	TextView text_detailshow;
	List<LightInfo_detail>list;
	int click_index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.book_yibiaopan_light_detail_info);
		int baseID=R.drawable.deng01;//第一张指示灯图片的ID
		// The index is the grid position sent by BookYiBiaoAvtivity; if the extra is absent it
		// defaults to the first entry.
		click_index=getIntent().getIntExtra("light_info_index", 0);
		init();
		// list stays null when the raw resource could not be read or was empty; the views then
		// stay blank.
		if(list!=null){
			text_title.setText(list.get(click_index).getTitle());
			text_detailshow.setText(list.get(click_index).getDetail()); 
			// Takes the drawable whose ID lies key-1 past deng01's ID, so key "1" gives deng01 and
			// key "3" gives baseID+2. This assumes the light drawables have consecutive IDs in key
			// order.
			image_light.setImageResource(Integer.parseInt(list.get(click_index).getKey())+baseID-1);
		}
	}

	/**
	 * 初始化
	 */
	private void init(){
		String data=getStrdata();
		// Parses only when some text was read, so an empty read leaves list null rather than
		// building an empty list.
		if(data!=null&&data.length()>0)list=new SAX_LightDetaile(data).getLightDetaileInfo();
		image_light=(ImageView) findViewById(R.id.light_detail_image);
		btn_back=(ImageButton) findViewById(R.id.light_detail_info_btn_back);
		btn_call=(Button) findViewById(R.id.light_call);
		text_title=(TextView) findViewById(R.id.light_title);
		text_detailshow=(TextView) findViewById(R.id.light_detail_infor_show);
		btn_back.setOnClickListener(this);
		btn_call.setOnClickListener(this);
	}
	/**
	 * Copies the resource in 1 KB chunks and builds a String with the platform default charset.
	 * URLDecoder then turns %xx escapes into UTF-8 characters and '+' into spaces. Any exception
	 * makes it return null.
	 */
	private String getStrdata(){
		String s=null;
		try {			
			InputStream is=getResources().openRawResource(R.raw.information);
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			int l=0;
			byte[] buf=new byte[(1<<10)];
			while((l=is.read(buf))!=(-1)){
				bos.write(buf, 0, l);
			}
			s=URLDecoder.decode(new String(bos.toByteArray()),"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return s;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.light_detail_info_btn_back://返回按钮
			// Also clears the parsed list and drops the image view reference.
			finish();
			image_light.destroyDrawingCache();
			image_light=null;
			if(list!=null){
				list.clear();
				list=null;
			}
			System.gc();
			break;
		case R.id.light_call:
			AlertDialog.Builder  dialog=new AlertDialog.Builder(this);
			dialog.setTitle("救援热线："+getResources().getString(R.string.PHONE_LIGHT));
			dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri callUri=Uri.parse("tel:"+getResources().getString(R.string.PHONE_LIGHT));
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
		}
	}
	
}
