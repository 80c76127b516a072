/*
 * Shows a stored insurance quote: getData posts the saved quote id and session key during onCreate
 * and fills three text views from the '&'-separated reply. The re-quote button asks for
 * confirmation, then returns RESULT_OK, resets the shared quote id to "0" and opens
 * Member_BaoxiangActivity for a new quote. The "more" row opens a dialog that calls the insurance
 * hotline from string resources.
 */
package com.mitavo.child.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_BaoxianShowActivity extends BaseActivity {
	private RelativeLayout back;
	private Button upbaojia;
	private TextView baoxian_tv1, baoxian_tv2, baoxian_tv3,member_baoxian_tel;
	/**
	 * Request parameters, reused and cleared after each request.
	 */
	List<NameValuePair> list;
	private LinearLayout baoxianshow_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_baoxianshow);
		list = new ArrayList<NameValuePair>();
		findView();

		// Runs synchronously inside onCreate, so the click listeners below are set only after the
		// request returns.
		getData();

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Member_BaoxianShowActivity.this.finish();
			}
		});

		upbaojia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						Member_BaoxianShowActivity.this);
				dialog.setTitle("您之前提交的信息将被清空，确定重新报价吗？");
				dialog.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// The result is set before finish so the caller receives
								// RESULT_OK; the shared id is then reset to "0" before the new
								// quote screen starts.
								Member_BaoxianShowActivity.this
										.setResult(RESULT_OK);
								Member_BaoxianShowActivity.this.finish();

								MitaVo.getLoginreturninfor()
										.setBaoxiancarcareString("0");
								Intent intent = new Intent(
										Member_BaoxianShowActivity.this,
										Member_BaoxiangActivity.class);
								startActivity(intent);

							}
						});
				dialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				dialog.create().show();

			}
		});
		baoxianshow_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callOther();
			}
		});
	}

	public void findView() {
		back = (RelativeLayout) findViewById(R.id.member_baoxianshow_top_left);
		upbaojia = (Button) findViewById(R.id.baoxianshow_up);
		baoxian_tv1 = (TextView) findViewById(R.id.baoxianshow_tv1);
		baoxian_tv2 = (TextView) findViewById(R.id.baoxianshow_tv2);
		baoxian_tv3 = (TextView) findViewById(R.id.baoxianshow_tv3);
		member_baoxian_tel=(TextView) findViewById(R.id.member_baoxian_tel);
		member_baoxian_tel.setText(getResources().getString(R.string.MEMBER_BAOXIAN_TEL));
		 baoxianshow_more=(LinearLayout) findViewById(R.id.baoxianshow_more);
	}

	/**
	 * Relative path; getData puts AppConstants.URL_ROOT in front of it.
	 */
	String url = "/index.php?do=violate&act=baoxian&type=view";// 接口地址

	public void getData() {
		list.add(new BasicNameValuePair("id", MitaVo.getLoginreturninfor()
				.getBaoxiancarcareString()));
		list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
				.getKeyOrshow()));
		String resultString = new PostData(AppConstants.URL_ROOT + url, list)
				.getData();
		String[] resultArray = formatResult(resultString);
		// Cleared so a later call does not send the same pairs twice.
		list.clear();
		// 请求失败时没有结果可显示
		if (resultArray == null) {
			return;
		}
		// Safe to index 0–2 because formatResult returns either null or exactly three elements.
		baoxian_tv1.setText(resultArray[0]);
		baoxian_tv2.setText(resultArray[1]);
		baoxian_tv3.setText(resultArray[2]);
	}

	public void callOther()
	{
		AlertDialog.Builder dialog=new  AlertDialog.Builder(this);
		dialog.setTitle("保险服务热线");
		dialog.setMessage(getResources().getString(R.string.MEMBER_BAOXIAN_TEL));
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				Uri uri=Uri.parse("tel:"+getResources().getString(R.string.MEMBER_BAOXIAN_TEL));
				// ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
				// permission.
				Intent intent=new Intent(Intent.ACTION_CALL,uri);
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dialog.create().show();
	}
	/**
	 * A null or empty reply gives null; any split that is not exactly three parts gives a
	 * placeholder. "a&b&c" shows a, b and c, but "a&b" or "a&b&" (split drops the trailing empty
	 * part) shows the waiting text.
	 */
	private String[] formatResult(String result) {
		String[] a = null;
		if (result != null && result.length() > 0)
			a = result.split("&");

		if (a != null && a.length != 3) {
			a = new String[] { "", "等待估价中", "等待估价中" };
		}
		return a;
	}
}
