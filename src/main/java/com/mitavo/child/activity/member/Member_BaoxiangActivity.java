/*
 * Builds a vehicle insurance quote request from a province and city picked from string-array
 * dialogs, a purchase year and expiry month picked from wheel dialogs, and a typed car number and
 * price. The send button checks the fields in order and, depending on the checkbox, posts one of
 * two requests. On success the returned result is stored on the shared login info and the show
 * screen opens while this one finishes. Ticking the checkbox clears the car-number field and locks
 * it with an input filter; unticking restores the stored car number. The province position kept in
 * pro links the two pickers through CITY.
 */
package com.mitavo.child.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetBaoxianHasCarNoInfo;
import com.mitavo.netnew.GetBaoxianHasNoCarNoInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;
import com.mitavo.view.wheel.MonthDataView;
import com.mitavo.view.wheel.YearDataView;

public class Member_BaoxiangActivity extends BaseActivity {
	private RelativeLayout back, baoxian_chengshi, baoxian_shengfen;
	private TextView tv_shengfen, tv_chengshi, tv_carage, tv_endtime;
	private Button send;
	private CheckBox baoxian_chbox;
	private EditText carNo, price, phone;
	/**
	 * Position of the chosen province in R.array.province, also used as the index into CITY. It
	 * stays 0 until a province is picked, so the city picker then lists the array at CITY[0].
	 */
	private int pro = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_baoxian);
		findView();
		baoxian_shengfen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Member_BaoxiangActivity.this);
				builder.setTitle("请选择省份");
				builder.setItems(R.array.province,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pro = which;
								tv_shengfen
										.setText(getResources()
												.getStringArray(
														R.array.province)[which]);
								// For positions 0, 1, 9 and 10 the city is filled with the first
								// entry of that province's array. Every other province clears the
								// city, so the send checks force a new pick.
								if (which == 0 || which == 1 || which == 9
										|| which == 10)
									tv_chengshi
											.setText(getResources()
													.getStringArray(
															CITY[pro])[0]);
								else
									tv_chengshi.setText("");
							}
						});
				builder.create().show();
			}
		});

		baoxian_chengshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Member_BaoxiangActivity.this);
				builder.setTitle("请选择城市");
				// CITY[pro] is read each time the dialog opens, so the list follows the latest
				// province choice.
				builder.setItems(getResources().getStringArray(CITY[pro]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_chengshi.setText(getResources()
										.getStringArray(CITY[pro])[which]);
							}
						});
				builder.create().show();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run top to bottom and stop at the first failure. Text of length 0 or 1
				// counts as missing for the pickers and the car number, while price only needs one
				// character. The phone field is neither checked nor sent.
				if (tv_shengfen.getText().toString().length() <= 1) {
					ToastUtil.showToastText(Member_BaoxiangActivity.this,
							"请选择省份");
				} else if (tv_chengshi.getText().toString().length() <= 1) {
					ToastUtil.showToastText(Member_BaoxiangActivity.this,
							"请选择城市");
				} else if (tv_carage.getText().toString().length() <= 1) {
					ToastUtil.showToastText(Member_BaoxiangActivity.this,
							"请选择购车年份");
				} else if (price.getText().toString().length() < 1) {
					ToastUtil.showToastText(Member_BaoxiangActivity.this,
							"请填写购车价格");
				} else if (baoxian_chbox.isChecked()) {
					sendHaveNoCarNo();
				} else if (carNo.getText().toString().length() <= 1) {
					ToastUtil.showToastText(Member_BaoxiangActivity.this,
							"请填写车牌");
				} else if (tv_endtime.getText().toString().length() <= 1) {
					ToastUtil.showToastText(Member_BaoxiangActivity.this,
							"请选择保险到期时间");
				} else {
					sendHaveCarNo();
				}
			}
		});

		tv_carage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getYearTime();
			}
		});

		tv_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMonthTime();
			}
		});

		baoxian_chbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Clearing after lock still works because the new text is empty, and the
						// filter lets empty text through.
						if (isChecked) {
							lock();
							carNo.setEnabled(false);
							carNo.setText("");
							tv_endtime.setEnabled(false);
						} else {
							// unlock must run before setText. Under lock's filter any non-empty
							// source is replaced by "", so the stored car number would be dropped.
							unlock();
							carNo.setEnabled(true);
							carNo.setText(MitaVo.getUserdetail_info()
									.getCarInfo().getCarNumber());
							tv_endtime.setEnabled(true);
						}
					}
				});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Binds the widgets and prefills the car number from the stored user details.
	 */
	public void findView() {
		back = (RelativeLayout) findViewById(R.id.member_aboutme_top);
		baoxian_chengshi = (RelativeLayout) findViewById(R.id.baoxian_chengshi);
		baoxian_shengfen = (RelativeLayout) findViewById(R.id.baoxian_shengfen);
		tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
		tv_chengshi = (TextView) findViewById(R.id.tv_chengshi);
		carNo = (EditText) findViewById(R.id.baoxian_carno);
		tv_carage = (TextView) findViewById(R.id.baoxian_carage);
		price = (EditText) findViewById(R.id.baoxian_price);
		tv_endtime = (TextView) findViewById(R.id.baoxian_endtime);
		baoxian_chbox = (CheckBox) findViewById(R.id.baoxian_chbox);
		phone = (EditText) findViewById(R.id.baoxian_phone);
		send = (Button) findViewById(R.id.baoxian_baojia);

		carNo.setText(MitaVo.getUserdetail_info().getCarInfo()
				.getCarNumber());
	}

	/**
	 * Runs only after send's checks, so tv_endtime holds at least two characters and the substring
	 * dropping its last character cannot throw. For example, a five-character value is sent as its
	 * first four.
	 */
	public void sendHaveCarNo() {
		startBar();
		GetBaoxianHasCarNoInfo.RequestData req = new GetBaoxianHasCarNoInfo.RequestData();
		req.setProvince(tv_shengfen.getText().toString());
		req.setCity(tv_chengshi.getText().toString());
		req.setCarNumber(carNo.getText().toString());
		req.setBuyYear(tv_carage.getText().toString());
		req.setCarPrice(price.getText().toString());
		req.setBuyMon(tv_endtime.getText()
				.toString()
				.substring(0, tv_endtime.getText().toString().length() - 1));
		req.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		GetBaoxianHasCarNoInfo hasCarNoInfo = new GetBaoxianHasCarNoInfo(req,
				new GetBaoxianHasCarNoInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						// Any result other than 1 is shown as a network error. On success the
						// result string is kept on the shared login info for the show screen.
						// finish is called before the new screen starts, and onActivityResult here
						// does not look at the request code.
						if (result == 1) {
							stopBar();
							GetBaoxianHasCarNoInfo.ResponseData data = (GetBaoxianHasCarNoInfo.ResponseData) resp;
							MitaVo.getLoginreturninfor().setBaoxiancarcareString(data.getResult());
							finish();
							Intent intent = new Intent(
									Member_BaoxiangActivity.this,
									Member_BaoxianShowActivity.class);
							startActivityForResult(intent, 456);
						} else {
							stopBar();
							ToastUtil
									.showErrorNet(Member_BaoxiangActivity.this);
						}
					}
				});
		hasCarNoInfo.execute();
	}

	/**
	 * Same flow without car number or expiry month. Here the purchase year loses its last
	 * character, and send's length check keeps that substring in range.
	 */
	public void sendHaveNoCarNo() {
		startBar();
		GetBaoxianHasNoCarNoInfo.RequestData req = new GetBaoxianHasNoCarNoInfo.RequestData();
		req.setProvince(tv_shengfen.getText().toString());
		req.setCity(tv_chengshi.getText().toString());
		req.setBuyYear(tv_carage.getText().toString()
				.substring(0, tv_carage.getText().toString().length() - 1));
		req.setCarPrice(price.getText().toString());
		req.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		GetBaoxianHasNoCarNoInfo hasCarNoInfo = new GetBaoxianHasNoCarNoInfo(
				req, new GetBaoxianHasNoCarNoInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						if (result == 1) {
							stopBar();
							ToastUtil.showToastText(
									Member_BaoxiangActivity.this, "上传成功");
							GetBaoxianHasNoCarNoInfo.ResponseData data = (GetBaoxianHasNoCarNoInfo.ResponseData) resp;
							MitaVo.getLoginreturninfor().setBaoxiancarcareString(data.getResult());
							finish();
							Intent intent = new Intent(
									Member_BaoxiangActivity.this,
									Member_BaoxianShowActivity.class);
							startActivityForResult(intent, 123);
						} else {
							stopBar();
							ToastUtil
									.showErrorNet(Member_BaoxiangActivity.this);
						}
					}
				});
		hasCarNoInfo.execute();
	}

	public void getYearTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The wheel view is built with the context of a separate dialog created from the builder.
		// The later create() call makes the dialog that is actually shown.
		final YearDataView yearDataView = new YearDataView(builder.create()
				.getContext());
		builder.setView(yearDataView);
		// Cancelling clears the year, so send will ask for it again.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tv_carage.setText("");
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tv_carage.setText(yearDataView.getTime());
			}
		});
		builder.create().show();
	}

	/**
	 * Mirrors getYearTime for the expiry month and writes into tv_endtime.
	 */
	public void getMonthTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final MonthDataView monthDataView = new MonthDataView(builder.create()
				.getContext());
		builder.setView(monthDataView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tv_endtime.setText("");
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tv_endtime.setText(monthDataView.getTime());
			}
		});
		builder.create().show();
	}

	/**
	 * Blocks every edit of carNo. Inserted text is replaced by nothing, and a deletion (empty
	 * source) returns the replaced part of dest, which keeps the existing characters.
	 */
	public void lock() {
		carNo.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if (source.length() < 1)
					return dest.subSequence(dstart, dend);
				return "";
			}
		} });
	}

	/**
	 * Returning null accepts every edit unchanged, which undoes lock.
	 */
	public void unlock() {
		carNo.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		} });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK clears the form fields, leaving the car number and checkbox as they are, and
		// closes this screen too. Other result codes leave the form untouched.
		if (resultCode == RESULT_OK) {
			tv_shengfen.setText("");
			tv_chengshi.setText("");
			price.setText("");
			phone.setText("");
			tv_carage.setText("");
			tv_endtime.setText("");
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Order must match R.array.province, since the picked province position selects the entry.
	 * There are 31 entries, so a province array longer than that would throw on CITY[pro].
	 */
	int[] CITY = {// 存放城市array类型资源ID的数组
			R.array.beijing, R.array.shanghai, R.array.guangdong,
			R.array.jiangsu, R.array.zhejiang, R.array.shangdong,
			R.array.hubei, R.array.liaoning, R.array.sichuan, R.array.tianjin,
			R.array.chongqing, R.array.shanxi, R.array.henan, R.array.hebei,
			R.array.hunan, R.array.yunnan, R.array.jieling,
			R.array.shangxi, R.array.anhui, R.array.guizhou, R.array.jiangxi,
			R.array.qinghai, R.array.heilongjiang, R.array.guangxi,
			R.array.neimenggu, R.array.xingjiang, R.array.fujian,
			R.array.hainan, R.array.gansu, R.array.xizang, R.array.ningxia, };
}
