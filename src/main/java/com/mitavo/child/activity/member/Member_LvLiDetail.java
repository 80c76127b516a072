/*
 * Shows the details of one service record chosen by an "id" extra. Inside onCreate it builds a
 * POST with the login key and the id, sends it through PostData to the root address plus the view
 * path, and parses the reply with SAX_LvLi_Detail. A parsed record fills the labels through
 * refreshUI. A missing id or an empty parse result shows a toast and leaves the labels as laid
 * out. initView must run first because both paths touch the views it looks up.
 */
package com.mitavo.child.activity.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.data.LvLiDetail_infor;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_LvLi_Detail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_LvLiDetail extends Activity{
	ImageButton backButton;
	TextView lvli_detail_username;
	TextView lvli_detail_carnun;
	TextView lvli_detail_type;
	TextView lvli_detail_time;
	TextView lvli_detail_danNum;
	TextView lvli_detail_jiedaiPeopel;
	TextView lvli_detail_cast;
	TextView lvli_detail_jifen;
	TextView member_lv_detial_title;
	/**
	 * Path appended to AppConstants.URL_ROOT when the request is built.
	 */
	String url = "/index.php?do=user&act=wxrecode&type=view";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memeber_lvli_detail_activity);
		initView();
		String idString = getIntent().getStringExtra("id");
		// Both null and empty ids skip the request and fall to the "no data" toast below.
		if(idString != null && idString.length()>0){
			List<NameValuePair> list_post = new ArrayList<NameValuePair>();
			list_post.add(new BasicNameValuePair("key",MitaVo.getLoginreturninfor().getKeyOrshow()));
			
			list_post.add(new BasicNameValuePair("id",idString));
			PostData data = new PostData(AppConstants.URL_ROOT+url, list_post);
			// The request runs inline here, so the screen shows no content until it returns.
			String rtString = data.getData();
			
			list_post.clear();
			
			// The raw reply goes straight to the parser. A null record from it is reported as
			// "nothing parsed".
			LvLiDetail_infor lvLiDetail_infor = new SAX_LvLi_Detail(rtString).getLvLiDetail_infor();
			if(lvLiDetail_infor == null){
				Toast.makeText(this, "未解析到数据", 10).show();
			}else{
				refreshUI(lvLiDetail_infor);
			}
			
		}else{
			Toast.makeText(this, "未获取到数据", 10).show();
		}
		
		
	  }
	private void refreshUI(LvLiDetail_infor lvLiDetail_infor){
		// Each value is appended to a fixed caption. A null field from the record is shown as the
		// text "null".
		lvli_detail_username.setText("用  户  名：    "+lvLiDetail_infor.getName());
		lvli_detail_carnun.setText("车牌号码：    "+lvLiDetail_infor.getCarNumber());
		lvli_detail_type.setText("服务类型：    "+lvLiDetail_infor.getType());
		lvli_detail_time.setText("服务时间：    "+lvLiDetail_infor.getReservationTime());
		lvli_detail_danNum.setText("维修单号：    "+lvLiDetail_infor.getServiceNumber());
		lvli_detail_jiedaiPeopel.setText("接待人员：    "+lvLiDetail_infor.getCheckName());
		lvli_detail_cast.setText("费用金额：    "+lvLiDetail_infor.getMoney());
		lvli_detail_jifen.setText("本次积分：    "+lvLiDetail_infor.getJifei());
		
		// The points line is filled and then hidden, so it never appears.
		lvli_detail_jifen.setVisibility(View.GONE);
		// The title bar shows the car number.
		member_lv_detial_title.setText(lvLiDetail_infor.getCarNumber());
	}
	
	private void initView(){
		backButton = (ImageButton) findViewById(R.id.lvli_detail_backbtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Member_LvLiDetail.this.finish();
				// Finishes the screen, then asks the runtime to collect garbage.
				System.gc();
			}
		});
		lvli_detail_username = (TextView) findViewById(R.id.lvli_detail_username);
		lvli_detail_carnun = (TextView) findViewById(R.id.lvli_detail_carnun);
		lvli_detail_type = (TextView) findViewById(R.id.lvli_detail_type);
		lvli_detail_time = (TextView) findViewById(R.id.lvli_detail_time);
		lvli_detail_danNum = (TextView) findViewById(R.id.lvli_detail_danNum);
		lvli_detail_jiedaiPeopel = (TextView) findViewById(R.id.lvli_detail_jiedaiPeopel);
		lvli_detail_cast = (TextView) findViewById(R.id.lvli_detail_cast);
		lvli_detail_jifen = (TextView) findViewById(R.id.lvli_detail_jifen);
		member_lv_detial_title = (TextView) findViewById(R.id.member_lv_detial_title);
	}
}
