/*
 * Shows the current maintenance or insurance reservation and lets the user cancel it. onCreate
 * picks the stored id and the stage labels from Online_HuiYuan.position_index, then refreshData
 * fetches the details on a worker thread. The result goes through the static handler, so refreshUI
 * runs on the main thread and the progress bar and stage button are updated there. If the server
 * cannot find the reservation, the stored id is reset to "0" and Online_HuiYuan.huiyuanHandler is
 * told. Cancelling checks the stage first: at stage 2 or later it offers a call, otherwise it
 * confirms and posts a cancel request.
 */
package com.mitavo.child.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.YuyueDetaileInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_YuyueDetaileInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaoYangOrBaoXianDetaileInfo_Activity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static so that other classes can reach it. Message 0x666 means parsed data is ready; any
	 * other what value starts a new fetch.
	 */
	public static Handler handler;
	
	String id = null;
	/**
	 * tag is not used anywhere in this class.
	 */
	int tag = 0;
	YuyueDetaileInfo info; 
	List<NameValuePair> list;
	String urlString = AppConstants.URL_ROOT + "/index.php?do=reservation&act=view";
	String urlString_cancel = AppConstants.URL_ROOT + "/index.php?do=reservation&act=cancel";
	ProgressBar biaoxian_or_bangyang_detaile_probar;
	TextView biaoxian_or_bangyang_detaile_title, biaoxian_or_bangyang_detaile_state,
			biaoxian_or_bangyang_detaile_username, biaoxian_or_bangyang_detaile_cartype,
			biaoxian_or_bangyang_detaile_carnum, biaoxian_or_bangyang_detaile_servicetype,
			biaoxian_or_bangyang_detaile_tel, biaoxian_or_bangyang_detaile_date,
			biaoxian_or_bangyang_detaile_sumroad, biaoxian_or_bangyang_detaile_guwen;
	Button biaoxian_or_bangyang_detaile_cancelbtn, biaoxian_or_bangyang_detaile_yuyuejindu_btn;
	float density;
	float width, height;
	/**
	 * Stage labels indexed by the parsed finis value: 7 labels for maintenance and 12 for
	 * insurance. The array length also sets the progress scale.
	 */
	String[] stateArray = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baoxian_or_baoyang_detaile_fragment);
		list=new ArrayList<NameValuePair>();
		if(Online_HuiYuan.position_index == 0){
			id = MitaVo.getLoginreturninfor().getBaoyang();
			stateArray = new String[]{"等待","确认","到店","保养","完工","清洗","结算"};
		}else if(Online_HuiYuan.position_index == 1){
			id = MitaVo.getLoginreturninfor().getBaoxian();
			stateArray = new String[]{"等待","确认","到店","钣金","打底","中涂","面漆","拆装","抛光","检验","结算","完成"};
		}
		// Built once; every refreshData sends this same id and key.
		list.add(new BasicNameValuePair("id", id));
		list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
		biaoxian_or_bangyang_detaile_probar = (ProgressBar) findViewById(R.id.biaoxian_or_bangyang_detaile_probar);
		biaoxian_or_bangyang_detaile_title = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_title);
		biaoxian_or_bangyang_detaile_state = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_state);
		biaoxian_or_bangyang_detaile_username = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_username);
		biaoxian_or_bangyang_detaile_cartype = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_cartype);
		biaoxian_or_bangyang_detaile_carnum = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_carnum);
		biaoxian_or_bangyang_detaile_servicetype = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_servicetype);
		biaoxian_or_bangyang_detaile_tel = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_tel);
		biaoxian_or_bangyang_detaile_date = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_date);
		biaoxian_or_bangyang_detaile_sumroad = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_sumroad);
		biaoxian_or_bangyang_detaile_guwen = (TextView) findViewById(R.id.biaoxian_or_bangyang_detaile_guwen);
		biaoxian_or_bangyang_detaile_cancelbtn = (Button) findViewById(R.id.biaoxian_or_bangyang_detaile_cancelbtn);
		biaoxian_or_bangyang_detaile_cancelbtn.setOnClickListener(this);
		// Created in onCreate on the main thread, so handleMessage, and therefore refreshUI, runs
		// on the UI thread while the fetch runs on the worker.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what==0x666){
					refreshUI();
					stopBar();
				}else{
					refreshData();
				}
			}
		};
		refreshData();
	}
	private void refreshData() {
		// The progress indicator is tied to the grandparent activity; it is stopped after the UI
		// refresh or on the not-found path.
		startBar(getParent().getParent());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultString=new PostData(urlString,list).getData();
				System.out.println("预约返回值="+resultString);
				// Matches the exact not-found reply text. Anything else is handed to the SAX
				// parser as reservation details.
				if(resultString.contains("status=0&show=获取信息失败")){
					if(Online_HuiYuan.position_index == 0){
						// "0" marks the slot as empty, the same marker a successful cancel writes.
						MitaVo.getLoginreturninfor().setBaoyang("0");
					}
					if(Online_HuiYuan.position_index == 1){
						MitaVo.getLoginreturninfor().setBaoxian("0");
					}
					stopBar();
					Online_HuiYuan.huiyuanHandler.sendEmptyMessage(0);
				}else{
					// info is written on the worker thread and read by refreshUI only after the
					// 0x666 message arrives.
					info=new SAX_YuyueDetaileInfo(resultString).getYuyueDetaileInfo();
					handler.sendEmptyMessage(0x666);
				}
			}
		}).start();
		
	}
	private void refreshUI() {
		biaoxian_or_bangyang_detaile_username.setText(info.getLinkman());
		biaoxian_or_bangyang_detaile_cartype.setText(info.getCarType());
		biaoxian_or_bangyang_detaile_carnum.setText(info.getLicensePlate());
		biaoxian_or_bangyang_detaile_servicetype.setText(info.getTypeName());
		biaoxian_or_bangyang_detaile_tel.setText(info.getMobile());
		biaoxian_or_bangyang_detaile_date.setText(info.getReservationTime());
		biaoxian_or_bangyang_detaile_sumroad.setText(info.getRunKm().toString()+"公里");
		biaoxian_or_bangyang_detaile_guwen.setText(info.getCheckName());
		if(Online_HuiYuan.position_index == 0){
			biaoxian_or_bangyang_detaile_title.setText("保养维修预约单");
		}else if(Online_HuiYuan.position_index == 1){
			biaoxian_or_bangyang_detaile_title.setText("保险事故预约单");
		}
		
		// An unparsable or missing finis value counts as stage 0, which shows the
		// waiting-for-confirmation text.
		int stateInt = stateIntegerValue(info.getFinis());
		if(stateInt > 0){
			biaoxian_or_bangyang_detaile_state.setText("预约成功");
		}else{
			biaoxian_or_bangyang_detaile_state.setText("等待确认");
		}
		density = getResources().getDisplayMetrics().density;
		// Percent = (stage+1)*100 / number of labels, in integer math. Maintenance stage 2 gives
		// 3*100/7 = 42; insurance stage 11 gives 12*100/12 = 100.
		biaoxian_or_bangyang_detaile_probar.setProgress((stateInt +1) * 100/ stateArray.length);
		/***********************进度按钮移动************************************/
		 biaoxian_or_bangyang_detaile_yuyuejindu_btn = (Button) findViewById(R.id.biaoxian_or_bangyang_detaile_yuyuejindu_btn);
		 // At stage 0 the stage button keeps its layout position. Otherwise it slides right with
		 // the progress.
		 if(stateInt >0){
			 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) biaoxian_or_bangyang_detaile_yuyuejindu_btn.getLayoutParams();
			 // Left margin in pixels is progress*0.01*180*1.2 - 15. For progress 42: 0.42*216 =
			 // 90.72, minus 15 is 75.72, cast to 75.
			 lp.setMargins((int)(0.01*biaoxian_or_bangyang_detaile_probar.getProgress()*180*1.2-15), lp.topMargin, lp.rightMargin, lp.bottomMargin);
			 biaoxian_or_bangyang_detaile_yuyuejindu_btn.setLayoutParams(lp);
		 }
		// Labels the button with the current stage name, so stateInt indexes stateArray directly.
		biaoxian_or_bangyang_detaile_yuyuejindu_btn.setText(stateArray[stateInt].toString());
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		// The only registered click source is the cancel button, so every click is treated as a
		// cancel request.
		cancelYuYue(v);
	}
	private void cancelYuYue(View v) {
		// Does nothing until the first fetch has parsed a reservation.
		if(info == null){
			return;
		}
		// Both service types use the same cut-off: at stage index 2 or later, cancelling is
		// refused and a call is offered instead.
		if((Online_HuiYuan.position_index == 0 && stateIntegerValue(info.getFinis()) >=2) || 
				(Online_HuiYuan.position_index == 1 && stateIntegerValue(info.getFinis()) >=2)){
			WarmTitle("预约服务进行中，请致电客服！");
		}else{
			WarmTitle2(v);
		}
	}
	
	/**
	 * Returns the parsed integer, or 0 when parsing throws (null or non-numeric text).
	 */
	private int stateIntegerValue(String valueStr){
		int result = 0;
		try {
			result = Integer.parseInt(valueStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Shows the message. The call button dials the ONLINE_YUYUE_TEL string resource with
	 * ACTION_CALL, so it places the call directly and does not open the dialer first.
	 */
	public void WarmTitle(String warm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.getParent().getParent());
		builder.setTitle("提示");
		builder.setMessage(warm);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+getResources().getString(R.string.ONLINE_YUYUE_TEL)));
				startActivity(intent);
			}
		}).setNegativeButton("取消" ,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Asks for confirmation, then posts only the reservation id to the cancel endpoint. The id
	 * check guards against other views reaching this dialog.
	 */
	public void WarmTitle2(final View v) {
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this.getParent().getParent());
		confirmBuilder.setTitle("提示");
		confirmBuilder.setMessage("你确定要取消预约？");
		confirmBuilder.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						switch (v.getId()) {
						case R.id.biaoxian_or_bangyang_detaile_cancelbtn:
							List<NameValuePair> list_cancel=new ArrayList<NameValuePair>();
							list_cancel.add(new BasicNameValuePair("id", id));
							String result = new PostData(urlString_cancel,list_cancel).getData();
							list_cancel.clear();
							System.out.println("取消预约return："+result);
							// On "status=1", the slot is reset to "0",
							// Online_HuiYuan.huiyuanHandler gets message 0, and a success dialog
							// appears.
							if(result.contains("status=1")){
								if(Online_HuiYuan.position_index == 0){
									MitaVo.getLoginreturninfor().setBaoyang("0");
								}else if(Online_HuiYuan.position_index == 1){
									MitaVo.getLoginreturninfor().setBaoxian("0");
								}
								Online_HuiYuan.huiyuanHandler.sendEmptyMessage(0);
								WarmTitle3();
							}else if(result.contains("show=")){
								// Shows the server text after "show="; the +5 skips those five
								// characters. For "status=0&show=abc" it shows "abc".
								Toast.makeText(BaoYangOrBaoXianDetaileInfo_Activity.this, result.subSequence(result.indexOf("show=")+5, result.length()), 10).show();
							}else{
								Toast.makeText(BaoYangOrBaoXianDetaileInfo_Activity.this, "取消预约失败", 10).show();
							}
							break;
						}
				}
			});
		confirmBuilder.setNegativeButton("取消",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
		});
		confirmBuilder.show();
	}

	/**
	 * Shows a plain notice that the cancel succeeded; its only button just closes the dialog.
	 */
	public void WarmTitle3() {
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this.getParent().getParent());
		confirmBuilder.setTitle("提示");
		confirmBuilder.setMessage("取消预约成功！");
		confirmBuilder.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		confirmBuilder.show();
	}
}
