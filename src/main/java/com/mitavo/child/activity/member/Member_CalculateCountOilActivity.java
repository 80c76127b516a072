/*
 * Shows fuel consumption figures for one of three types, chosen by three buttons, and each button
 * click requests the figures again from the server with its type number 1 to 3. getData sends the
 * login key, the monely value from the launching Intent and the type. On success the response is
 * stored in data, and setValues highlights the matching button and fills six text views. The
 * top-right control opens Member_CalculateCountOilShowActivity. The progress bar started in
 * getData is stopped by whichever callback branch runs; on success that happens inside setValues.
 */
package com.mitavo.child.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetOilCountInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

public class Member_CalculateCountOilActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back;
	private RelativeLayout right;
	private Button btn1,btn2,btn3;
	private TextView tv1,tv2,tv3,tv4,tv5,tv6;
	private GetOilCountInfo.Response data;
	/**
	 * The default "1" is replaced in findView by the Intent's String extra "monely".
	 * Bundle.getString gives null when that key is absent.
	 */
	private String monely="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_calculatecountoil);
		findView();
		// The screen opens on type 1, which is also the button that the result-2 path shows as
		// selected.
		getData(1);
	}

	public void findView() {
		back=(RelativeLayout) this.findViewById(R.id.member_countoil_top_left);
		right=(RelativeLayout) this.findViewById(R.id.member_countoil_top_right);
		btn1=(Button) this.findViewById(R.id.countoil1);
		btn2=(Button) this.findViewById(R.id.countoil2);
		btn3=(Button) this.findViewById(R.id.countoil3);
		tv1=(TextView) this.findViewById(R.id.countoil_tv1);
		tv2=(TextView) this.findViewById(R.id.countoil_tv2);
		tv3=(TextView) this.findViewById(R.id.countoil_tv3);
		tv4=(TextView) this.findViewById(R.id.countoil_tv4);
		tv5=(TextView) this.findViewById(R.id.countoil_tv5);
		tv6=(TextView) this.findViewById(R.id.countoil_tv6);
		back.setOnClickListener(this);
		right.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
 
		
		monely=this.getIntent().getExtras().getString("monely");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.member_countoil_top_left:
				finish();
				break;
			case R.id.member_countoil_top_right:
				Intent intent=new Intent(Member_CalculateCountOilActivity.this,Member_CalculateCountOilShowActivity.class);
				startActivity(intent);
				break;
			case R.id.countoil1:
				// A button click only sends the request; its highlight changes when the response
				// succeeds.
				getData(1);
				break;
			case R.id.countoil2:
				getData(2);
				break;		
			case R.id.countoil3:
				getData(3);
				break;					
			default:
				break;
		}
	}
	/**
	 * Must run only after data holds a successful response, because the six labels read its
	 * MemCountOilBean; getData's callback assigns data first. A type from 1 to 3 picks the button
	 * that gets the selected drawable and white text. Any other value skips the highlight but
	 * still fills the labels.
	 */
	public void setValues(int type){
		if(type==1){
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_style));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style));
			btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style));
			btn1.setTextColor(getResources().getColor(R.color.title_white));
			btn2.setTextColor(getResources().getColor(R.color.info_gray));
			btn3.setTextColor(getResources().getColor(R.color.info_gray));
		}else if(type==2){
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_style));
			btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style));
			btn2.setTextColor(getResources().getColor(R.color.title_white));
			btn1.setTextColor(getResources().getColor(R.color.info_gray));
			btn3.setTextColor(getResources().getColor(R.color.info_gray));
		}else if(type==3){
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style));
			btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_style));
			btn3.setTextColor(getResources().getColor(R.color.title_white));
			btn1.setTextColor(getResources().getColor(R.color.info_gray));
			btn2.setTextColor(getResources().getColor(R.color.info_gray));
		}
		// The labels add units to the server values: litres per hundred km, yuan per hundred km,
		// total litres, total and fuel price in yuan, and mileage in km.
		tv1.setText(data.getMemCountOilBean().getAverageoil()+"L/百公里");
		tv2.setText("￥"+data.getMemCountOilBean().getAverageprice()+"/百公里");
		tv3.setText(data.getMemCountOilBean().getSumoil()+"升");
		tv4.setText("￥"+data.getMemCountOilBean().getSumprice());
		tv5.setText("￥"+data.getMemCountOilBean().getOilprice());
		tv6.setText(data.getMemCountOilBean().getXingshiLC()+"公里");
		// This ends the loading state on the success path, which has no stopBar call of its own.
		stopBar();
	}
	public void getData(final int type){
		startBar();
		GetOilCountInfo.Request request=new GetOilCountInfo.Request();
		request.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		request.setMonely(monely);
		request.setType(type+"");
		GetOilCountInfo countInfo = new GetOilCountInfo(request, new GetOilCountInfo.Response(), null, new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp, Object extra) {
				System.out.println("result="+result);
				if(result==1){
					data=(GetOilCountInfo.Response) resp;
					setValues(type);
				}else if(result==2){
					stopBar();
					String show="行驶里程记录有误，每次添写值应比前一次大";
					ToastUtil.showToastText(Member_CalculateCountOilActivity.this,show);
					btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_style));
					btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style));
					btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style));
					btn1.setTextColor(getResources().getColor(R.color.title_white));
					btn2.setTextColor(getResources().getColor(R.color.info_gray));
					btn3.setTextColor(getResources().getColor(R.color.info_gray));
				}else{
					stopBar();
					ToastUtil.showErrorNet(Member_CalculateCountOilActivity.this);
				}
			}
		});
		countInfo.execute();
	}
}
