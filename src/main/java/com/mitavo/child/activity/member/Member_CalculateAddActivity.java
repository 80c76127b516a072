/*
 * Records one refuelling entry. The screen fetches the three fuel grade names from the server and
 * lets the user pick a grade, enter mileage, unit price, volume and a note, and choose a date,
 * then posts the entry. The fuel-type response is held in data, and OilTypeStr carries the chosen
 * grade name from the load or a button click to the save request. The total cost field is
 * recomputed from price times volume as the volume text changes. Saving checks the fields in a
 * fixed order before any network call, and a successful save closes the screen.
 */
package com.mitavo.child.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetOilAddInfo;
import com.mitavo.netnew.GetOilTypeInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;
import com.mitavo.view.wheel.MemMyDataView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Member_CalculateAddActivity  extends BaseActivity  implements View.OnClickListener{
	private RelativeLayout back;
	private Button save;
	private TextView time;
	private RelativeLayout timeBtn;
	private EditText dis;
	private Button oil1,oil2,oil3;
	private EditText price;
	private EditText vol;
	private EditText sum;
	private EditText info;
	/**
	 * Response from the fuel-type request. It stays null until that request succeeds, and the
	 * grade buttons ignore clicks while it is null.
	 */
	private GetOilTypeInfo.Response data;
	/**
	 * Name of the selected fuel grade, sent as QiyouXH. It starts empty, so sendOilAdd refuses to
	 * save until the grade list has loaded.
	 */
	private String OilTypeStr="";
	private MemMyDataView dataView;
	/**
	 * Lowest mileage the save accepts, read from the int extra "OIL" in findView. Bundle.getInt
	 * gives 0 when that key is absent.
	 */
	private int MaxXSLC=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_calculateadd);
		// The progress bar starts before the fuel-type request, and both branches of its callback
		// stop it.
		startBar();
		findView();
		GetOilTypeInfo.Request request = new GetOilTypeInfo.Request();
		GetOilTypeInfo  get = new GetOilTypeInfo(request, new GetOilTypeInfo.Response(), null, new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp, Object extra) {
				if(result==1){
					data=(GetOilTypeInfo.Response) resp;
					oil1.setText(data.getOil1());
					oil2.setText(data.getOil2());
					oil3.setText(data.getOil3());
					// The three grade names are also written to the private "OIL" preferences
					// under keys "1" to "3". commit writes synchronously on this thread.
					SharedPreferences sharedPreferences=getSharedPreferences("OIL",MODE_PRIVATE);  
					SharedPreferences.Editor editor=sharedPreferences.edit();
					editor.putString("1",data.getOil1());
					editor.putString("2",data.getOil2());
					editor.putString("3",data.getOil3());
					editor.commit();
					// The first grade becomes the default selection, which matches the highlight
					// findView already gave the first button.
					OilTypeStr=data.getOil1();
					stopBar();
				}else{
					stopBar();
					ToastUtil.showErrorNet(Member_CalculateAddActivity.this);
				}
			}
		
		});
		get.execute();
		vol.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// total cost = price * volume, rounded half-up to 2 decimals
				try {
					// If either field is empty or not a number, parseFloat throws, the catch
					// swallows it, and sum keeps its old text. Only volume edits run this, so a
					// new price appears in sum after the next volume edit. Example: price 6.5 and
					// volume 20 give the float 130.0; its text "130.0" becomes BigDecimal 130.0,
					// and setScale makes "130.00".
					float f1=Float.parseFloat(price.getText().toString());
					float f2=Float.parseFloat(vol.getText().toString());
					String sumPric=(f1*f2)+"";
					BigDecimal   b   =   new   BigDecimal(sumPric);   
					sumPric=b.setScale(2,BigDecimal.ROUND_HALF_UP) +"";
					sum.setText(sumPric);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.member_calculateadd_top_left:
				this.finish();
				break;
			case R.id.member_calculateadd_save:
				sendOilAdd();
				break;
			case R.id.calculateadd_timebtn:
				getTimeView();
				break;
			case R.id.oil1:
				if(data==null){
					break;
				}
				// Each grade button sets OilTypeStr and swaps backgrounds and text colours, so
				// only the chosen button shows the selected drawable and white text.
				OilTypeStr=data.getOil1();
				oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_style));
				oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style));
				oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style));
				oil1.setTextColor(getResources().getColor(R.color.title_white));
				oil2.setTextColor(getResources().getColor(R.color.info_gray));
				oil3.setTextColor(getResources().getColor(R.color.info_gray));
				break;
			case R.id.oil2:
				if(data==null){
					break;
				}
				OilTypeStr=data.getOil2();
				oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style));
				oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_style));
				oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style));
				oil2.setTextColor(getResources().getColor(R.color.title_white));
				oil1.setTextColor(getResources().getColor(R.color.info_gray));
				oil3.setTextColor(getResources().getColor(R.color.info_gray));
				break;
			case R.id.oil3:
				if(data==null){
					break;
				}
				OilTypeStr=data.getOil3();
				oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_d_style));
				oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style));
				oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_style));
				oil3.setTextColor(getResources().getColor(R.color.title_white));
				oil1.setTextColor(getResources().getColor(R.color.info_gray));
				oil2.setTextColor(getResources().getColor(R.color.info_gray));
				break;
			default:
				break;
		}
	}

	public void findView() {
		back=(RelativeLayout) this.findViewById(R.id.member_calculateadd_top_left);
		save=(Button) this.findViewById(R.id.member_calculateadd_save);
		time=(TextView) this.findViewById(R.id.calculateadd_time);
		timeBtn=(RelativeLayout) this.findViewById(R.id.calculateadd_timebtn);
		dis=(EditText) this.findViewById(R.id.calculateadd_distance);
		oil1=(Button) this.findViewById(R.id.oil1);
		oil2=(Button) this.findViewById(R.id.oil2);
		oil3=(Button) this.findViewById(R.id.oil3);
		price=(EditText) this.findViewById(R.id.calculateadd_price);
		vol=(EditText) this.findViewById(R.id.calculateadd_vol);
		sum=(EditText) this.findViewById(R.id.calculateadd_sum);
		info=(EditText) this.findViewById(R.id.calculateadd_info);
		// The date field starts as today's date in yyyy-MM-dd form until the picker replaces it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time.setText(sdf.format(new Date()));
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		timeBtn.setOnClickListener(this);
		oil1.setOnClickListener(this);
		oil2.setOnClickListener(this);
		oil3.setOnClickListener(this);
		// The first grade is highlighted as selected before any grade name has loaded.
		oil1.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_left_shape_style));
		oil2.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_center_shape_d_style));
		oil3.setBackgroundDrawable(getResources().getDrawable(R.drawable.mem_oiladd_right__shape_d_style));
		oil1.setTextColor(getResources().getColor(R.color.title_white));
		oil2.setTextColor(getResources().getColor(R.color.info_gray));
		oil3.setTextColor(getResources().getColor(R.color.info_gray));
		// Expects the launching Intent to carry extras; this value is the mileage floor checked in
		// sendOilAdd.
		MaxXSLC=getIntent().getExtras().getInt("OIL");	
	}
	public void getTimeView(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alertDialog = builder.create();
		// The picker view is kept in dataView so the positive button's listener can read the
		// chosen time from it.
		dataView=new MemMyDataView(alertDialog.getContext());
		builder.setView(dataView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				time.setText(time.getText().toString());
			}
		});
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming writes the picker's getTime text into the date field; cancelling
				// leaves the field as it was.
				time.setText(dataView.getTime());
			}
		});
		builder.create().show();
	}
	public void sendOilAdd(){
		// Checks run in order and stop at the first failure with a toast: mileage empty, mileage
		// below MaxXSLC, no grade, price empty, volume empty. Example: with MaxXSLC at 1200, a
		// mileage of 1150 is refused and 1200 passes. A mileage that is not an integer, or is out
		// of int range, makes parseInt throw and goes to the catch, which shows the general
		// invalid-data toast.
		try {
			if(dis.getText().toString().length()==0){
				ToastUtil.showToastText(Member_CalculateAddActivity.this,"请输入行驶里程");
				return ;
			}
			if(Integer.parseInt(dis.getText().toString())<MaxXSLC){
				ToastUtil.showToastText(Member_CalculateAddActivity.this,"行驶里程必须大于一次输入，请重新输入");
				return ;
			}
			if(OilTypeStr.length()<1){
				ToastUtil.showToastText(Member_CalculateAddActivity.this,"请选择油型类别");
				return ;
			}
			if(price.getText().toString().length()==0){
				ToastUtil.showToastText(Member_CalculateAddActivity.this,"请输入油价");
				return ;
			}
			if(vol.getText().toString().length()==0){
				ToastUtil.showToastText(Member_CalculateAddActivity.this,"请输入加油量");
				return ;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastText(Member_CalculateAddActivity.this,"数据有误，请重新输入");
			return ;
		}
		// Reached only when every check has passed, so the progress bar starts just before the
		// request.
		startBar();
		GetOilAddInfo.Request  request=new GetOilAddInfo.Request();
		
		request.setAddoil(vol.getText().toString());
		request.setContent(info.getText().toString());
		request.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		
		// The cost is sent as whatever text sum shows, whether computed or typed. The note is not
		// checked and may be empty.
		request.setOilmeony(sum.getText().toString());
		request.setPrice(price.getText().toString());
		request.setQiyouXH(OilTypeStr);
		request.setRecodeTime(time.getText().toString());
		request.setXingshiLC(dis.getText().toString());
		
		GetOilAddInfo  getAdd = new GetOilAddInfo(request, new GetOilAddInfo.Response(), null, new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp, Object extra) {
				// Result 1 closes the screen, result 0 keeps it open with the invalid-data toast,
				// and any other value is reported as a network error. Each branch stops the
				// progress bar first.
				if(result==1){
					stopBar();
					ToastUtil.showToastText(Member_CalculateAddActivity.this,"保存成功");
					finish();
				}else if(result==0){
					stopBar();
					ToastUtil.showToastText(Member_CalculateAddActivity.this,"数据有误，请重新输入");
				}else{
					stopBar();
					ToastUtil.showErrorNet(Member_CalculateAddActivity.this);
				}
			}
		
		});
		getAdd.execute();
	}
}
