/*
 * Drives a six-photo vehicle assessment screen that either shows an existing assessment or
 * collects a new one. The login record's "two-car" value decides the mode: anything other than "0"
 * is treated as an assessment id, which onCreate loads through getData and setValues, while "0"
 * opens an editable form. Photos come from the camera or gallery through selectImage and
 * onActivityResult, which record one path per slot in list. sendImage then runs on a worker thread
 * to post the form and photos, and it reports back through mHandler. choiceSend cancels the
 * current assessment and reopens the screen in form mode.
 */
package com.mitavo.child.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;
import com.mitavo.data.AppConstants;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetPingGuInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.ImageToSmall;
import com.mitavo.tool.PostData;
import com.mitavo.tool.PostMultipart;
import com.mitavo.tool.UpImageControl;
import com.mitavo.view.ToastUtil;
import com.mitavo.view.wheel.YearMonthDayDataView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_PingGuActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	/**
	 * One button per photo slot. Each click handler records the slot number 1 to 6 in now.
	 */
	private ImageButton car1, car2, car3, car4, car5, car6;
	private Button send;
	private EditText pinggu_tv1, pinggu_tv3, pinggu_tv4;
	private TextView pinggu_tv2, pinggu_car_price;
	private ImageView icon_red;
	/**
	 * Full submit endpoint. The cancel path below is relative and gets URL_ROOT prepended when
	 * choiceSend posts it.
	 */
	String url = AppConstants.URL_ROOT + "/index.php?do=user&act=assesssubmit";
	String url_cancelString = "/index.php?do=user&act=cancel";
	/**
	 * Slot 1 to 6 waiting for a picker result, also used as the request code. It is reset to -1
	 * once a result is stored, so a second result with the same code is ignored.
	 */
	private int now;
	/**
	 * One entry per photo slot, index = slot - 1. Each entry holds a local file path or a server
	 * image URL, and onCreate fills it with six empty strings.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private String photourl;
	/**
	 * "pic" means the pending result comes from the gallery and "photo" means the camera.
	 * onActivityResult branches on it.
	 */
	private String type = "pic";
	private GetPingGuInfo.Response data;
	private LinearLayout pinggu_car_lay;
	private Button upimage;

	private String result1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_pinggu);

		init();
		// "0" means no assessment is on record, so the form stays editable and the price row is
		// hidden. Any other value is passed to getData as the car id.
		if (!MitaVo.getLoginreturninfor().getTwoche()
				.equalsIgnoreCase("0")) {
			icon_red.setVisibility(View.GONE);
			getData();
		} else {
			icon_red.setVisibility(View.VISIBLE);
			pinggu_car_lay.setVisibility(View.GONE);
			pinggu_tv1.setText(MitaVo.getUserdetail_info().getCarInfo()
					.getChezhongM());
			upimage.setText("提交信息");
		}

		// Seeds the six slots so that list.set(now - 1, ...) and the submit check always find an
		// entry.
		for (int i = 0; i < 6; i++) {
			list.add("");
		}
	}

	public void init() {
		back = (RelativeLayout) findViewById(R.id.member_pinggu_top_left);
		send = (Button) findViewById(R.id.member_pinggu_send);
		car1 = (ImageButton) findViewById(R.id.car1);
		car2 = (ImageButton) findViewById(R.id.car2);
		car3 = (ImageButton) findViewById(R.id.car3);
		car4 = (ImageButton) findViewById(R.id.car4);
		car5 = (ImageButton) findViewById(R.id.car5);
		car6 = (ImageButton) findViewById(R.id.car6);
		icon_red = (ImageView) findViewById(R.id.icon_red);
		pinggu_car_price = (TextView) findViewById(R.id.pinggu_car_price);

		pinggu_car_lay = (LinearLayout) findViewById(R.id.pinggu_car_lay);

		pinggu_tv1 = (EditText) findViewById(R.id.pinggu_tv1);
		pinggu_tv2 = (TextView) findViewById(R.id.pinggu_tv2);
		pinggu_tv3 = (EditText) findViewById(R.id.pinggu_tv3);
		pinggu_tv4 = (EditText) findViewById(R.id.pinggu_tv4);

		upimage = (Button) findViewById(R.id.pinggu_up);

		back.setOnClickListener(this);
		send.setOnClickListener(this);
		upimage.setOnClickListener(this);
		car1.setOnClickListener(this);
		car2.setOnClickListener(this);
		car3.setOnClickListener(this);
		car4.setOnClickListener(this);
		car5.setOnClickListener(this);
		car6.setOnClickListener(this);
		pinggu_tv2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_pinggu_top_left:
			finish();
			break;
		case R.id.member_pinggu_send:
			Intent intent = new Intent(Member_PingGuActivity.this,
					Member_PingGuShowActivity.class);
			startActivity(intent);
			break;
		case R.id.car1:
			// selectImage only shows the chooser dialog, and startActivityForResult runs when a
			// dialog item is tapped. By then now already holds this slot, so the request code
			// matches it.
			selectImage();
			now = 1;
			break;
		case R.id.car2:
			selectImage();
			now = 2;
			break;
		case R.id.car3:
			selectImage();
			now = 3;
			break;
		case R.id.car4:
			selectImage();
			now = 4;
			break;
		case R.id.car5:
			selectImage();
			now = 5;
			break;
		case R.id.car6:
			selectImage();
			now = 6;
			break;
		case R.id.pinggu_tv2:
			getTimeView();
			break;
		case R.id.pinggu_up:
			// 判断是否符合条件 是否填写车辆信息

			if (list.size() != 6) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).length() < 3) {
						ToastUtil.showToastText(Member_PingGuActivity.this,
								"图片必须是六张！请选择");
						return;
					}
				}
			} else {
				// Treats any entry shorter than four characters as a missing photo. For example,
				// if slot 3 is still "", the toast reads 图片3！请选择 and the submission stops.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).length() < 4) {
						ToastUtil.showToastText(Member_PingGuActivity.this,
								"图片" + (i + 1) + "！请选择");
						return;
					}
				}
			}

			// In form mode the required text fields are checked in order, and only the first empty
			// one is reported.
			if (MitaVo.getLoginreturninfor().getTwoche()
					.equalsIgnoreCase("0")) {
				if (pinggu_tv1.getText().toString().length() == 0) {
					Toast.makeText(Member_PingGuActivity.this, "车辆型号不能为空", 10)
							.show();
				} else if (pinggu_tv2.getText().toString().length() == 0) {
					Toast.makeText(Member_PingGuActivity.this, "购买时间不能为空", 10)
							.show();
				} else if (pinggu_tv3.getText().toString().length() == 0) {
					Toast.makeText(Member_PingGuActivity.this, "购买金额不能为空", 10)
							.show();
				} else {
					startBar();
					// The multipart upload blocks, so it runs on a separate thread. Results come
					// back to the UI through mHandler messages.
					new Thread() {
						public void run() {
							sendImage();
						}
					}.start();
				}
			} else {
				// 询问 是否确定发布
				choiceSend();
			}
			break;
		default:
			break;
		}
	}

	public void getTimeView() {
		// Wraps a year-month-day wheel in a dialog. Only the confirm button writes the wheel's
		// chosen value into the purchase-time field.
		AlertDialog.Builder builder = new AlertDialog.Builder(Member_PingGuActivity.this);
		final YearMonthDayDataView dataView = new YearMonthDayDataView(
				builder.create().getContext());
		builder.setView(dataView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resets the field to its current text, so cancelling leaves the date unchanged.
				pinggu_tv2.setText(pinggu_tv2.getText().toString());
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pinggu_tv2.setText(dataView.getTime());
			}
		});
		builder.create().show();
	}

	// 提交更改评估
	public void choiceSend() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Member_PingGuActivity.this);
		builder.setMessage("重新估价后之前提交的车辆信息将被刷新，确定重新估价吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the current assessment id to the cancel endpoint.
				List<NameValuePair> list_cancelList = new ArrayList<NameValuePair>();
				list_cancelList.add(new BasicNameValuePair("id", MitaVo
						.getLoginreturninfor().getTwoche()));
				PostData postCancel = new PostData(AppConstants.URL_ROOT
						+ url_cancelString, list_cancelList);
				String resultString = postCancel.getData();
				System.out.println("cance:" + resultString);
				if (resultString.length() == 0) {// PostData answers "" when the request failed
					ToastUtil.showErrorNet(Member_PingGuActivity.this);
					return;
				}
				// After a successful cancel, the record is marked as having no assessment. The
				// screen is then restarted so onCreate builds the editable form.
				MitaVo.getLoginreturninfor().setTwoche("0");
				startActivity(new Intent(Member_PingGuActivity.this,
						Member_PingGuActivity.class));
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	public void selectImage() {
		// The chooser opens only while the upload button reads 提交信息, a label onCreate sets for the
		// new-form mode.
		if (!upimage.getText().toString().contains("重新估价")
				&& upimage.getText().toString().contains("提交信息")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(Member_PingGuActivity.this,
							R.style.AlertDialogCustom));
			builder.setItems(new String[] { "相机", "相册", "取消" }
					, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								type = "photo";
								dialog.dismiss();
								// The camera intent passes no output file, so the result arrives
								// as a bitmap in the "data" extra. onActivityResult handles that
								// case in its non-"pic" branch.
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent, now);
								break;
							case 1:
								type = "pic";
								getImageFromIMIC();
								dialog.dismiss();
								break;
							case 2:
								dialog.dismiss();
								break;
							}
						}
					}).create().show();
		}
	}

	public void getImageFromIMIC() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The gallery result comes back with the selected content Uri, which contentResolverToFile
		// turns into a file path.
		startActivityForResult(intent, now);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (type.equalsIgnoreCase("pic")) {
			// Results whose request code does not match the pending slot are skipped, and so are
			// cancelled ones. In those cases now keeps its value.
			if (requestCode == now && resultCode == RESULT_OK) {
				String url = contentResolverToFile(data);
				Bitmap bitmap = ImageToSmall.getBitmap(url);
				try {
					if (now == 1) {
						car1.setImageBitmap(bitmap);
					} else if (now == 2) {
						car2.setImageBitmap(bitmap);
					} else if (now == 3) {
						car3.setImageBitmap(bitmap);
					} else if (now == 4) {
						car4.setImageBitmap(bitmap);
					} else if (now == 5) {
						car5.setImageBitmap(bitmap);
					} else if (now == 6) {
						car6.setImageBitmap(bitmap);
					}
					list.set((now - 1), url == null ? "" : url);// no file path: the check asks for this photo again
					now = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (requestCode == now && resultCode == RESULT_OK) {
				// The camera thumbnail is shown in the slot, then written to the temp folder under
				// a millisecond timestamp name. The slot stores that file's path.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				try {

					if (now == 1) {
						car1.setImageBitmap(bitmap);
					} else if (now == 2) {
						car2.setImageBitmap(bitmap);
					} else if (now == 3) {
						car3.setImageBitmap(bitmap);
					} else if (now == 4) {
						car4.setImageBitmap(bitmap);
					} else if (now == 5) {
						car5.setImageBitmap(bitmap);
					} else if (now == 6) {
						car6.setImageBitmap(bitmap);
					}
					String FileName = System.currentTimeMillis() + "";

					saveMyBitmap(FileName, bitmap);
					list.set((now - 1), AppConstants.IMAGE_TEMP_PATH
							+ File.separator + FileName + ".jpg");
					now = -1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes the bitmap to IMAGE_TEMP_PATH/<bitName>.jpg at quality 100. mkdirs creates the folder
	 * first so that opening the stream does not fail on a fresh install.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File(AppConstants.IMAGE_TEMP_PATH + File.separator
				+ bitName + ".jpg");
		f.getParentFile().mkdirs();
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getData() {// 获取车辆信息
		startBar();
		// The request carries the session key and the stored assessment id. The progress bar
		// started above is stopped either by setValues or by the failure branch.
		GetPingGuInfo.Request req = new GetPingGuInfo.Request();
		req.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		req.setTwocarid(MitaVo.getLoginreturninfor().getTwoche());
		GetPingGuInfo get = new GetPingGuInfo(req,new GetPingGuInfo.Response(), null, new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp,Object extra) {
				// A result of 1 is taken as success. The response is stored in data before
				// setValues reads it.
				if (result == 1) {
					data = (GetPingGuInfo.Response) resp;
					System.out.println("getData:"
							+ data.getMemPingGuBean().getBuytime()
							+ "  cartype:"
							+ data.getMemPingGuBean().getCartype()
							+ " id="
							+ data.getMemPingGuBean().getId()
							+ "  content:"
							+ data.getMemPingGuBean().getContent());

					setValues();
				} else {
					stopBar();
					ToastUtil.showErrorNet(Member_PingGuActivity.this);
				}
			}
		});
		get.execute();
	}

	/**
	 * Created on the UI thread, so handleMessage runs there even when sendImage posts from its
	 * worker thread. 0x123 means network error or exception, 0x1234 means accepted, and 0x12345
	 * means the server replied but rejected the upload.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				ToastUtil.showErrorNet(Member_PingGuActivity.this);
			}
			if (msg.what == 0x1234) {
				ToastUtil.showToastText(Member_PingGuActivity.this,"尊敬的客户您好，您的车辆照片已提交成功，我们会尽快帮我对车辆进行估价，请耐心等待，如果您有其他需求，可以直接拨打服务电话，谢谢！");
			}// 发送图片

			if (msg.what == 0x12345) {
				ToastUtil.showToastText(Member_PingGuActivity.this, "上传失败,稍后再试！");
			} // 上传失败

			super.handleMessage(msg);
		}
	};

	public void setValues() {// 设置提交/评估后数据
		try {
			// Loads the six stored image URLs into the slot buttons, showing each slot's
			// placeholder drawable until it loads. Index 0 maps to car1 through index 5 to car6.
			ImageDownloader id = new ImageDownloader(true);
			id.download(data.getMemPingGuBean().getImgs().get(0), car1,
					getResources().getDrawable(R.drawable.car_img1), 65f, 65f,
					0f);
			id.download(data.getMemPingGuBean().getImgs().get(1), car2,
					getResources().getDrawable(R.drawable.car_img2), 65f, 65f,
					0f);
			id.download(data.getMemPingGuBean().getImgs().get(2), car3,
					getResources().getDrawable(R.drawable.car_img3), 65f, 65f,
					0f);
			id.download(data.getMemPingGuBean().getImgs().get(3), car4,
					getResources().getDrawable(R.drawable.car_img4), 65f, 65f,
					0f);
			id.download(data.getMemPingGuBean().getImgs().get(4), car5,
					getResources().getDrawable(R.drawable.car_img5), 65f, 65f,
					0f);
			id.download(data.getMemPingGuBean().getImgs().get(5), car6,
					getResources().getDrawable(R.drawable.car_img6), 65f, 65f,
					0f);
			// Copying the URLs into list lets the photo check in onClick pass when choiceSend is
			// reached in view mode.
			list.set(0, data.getMemPingGuBean().getImgs().get(0));
			list.set(1, data.getMemPingGuBean().getImgs().get(1));
			list.set(2, data.getMemPingGuBean().getImgs().get(2));
			list.set(3, data.getMemPingGuBean().getImgs().get(3));
			list.set(4, data.getMemPingGuBean().getImgs().get(4));
			list.set(5, data.getMemPingGuBean().getImgs().get(5));

			pinggu_tv1.setText(data.getMemPingGuBean().getCartype());
			pinggu_tv2.setText(data.getMemPingGuBean().getBuytime());
			pinggu_tv3.setText(data.getMemPingGuBean().getBuymoney());
			pinggu_tv4.setText(data.getMemPingGuBean().getContent());
			pinggu_car_price.setText(data.getMemPingGuBean().getPrice());

			// Locks the loaded fields so an existing assessment is shown read-only. The date field
			// is disabled rather than made unfocusable because it opens a dialog on click.
			pinggu_tv1.setFocusable(false);
			pinggu_tv2.setEnabled(false);
			pinggu_tv3.setFocusable(false);
			pinggu_tv4.setFocusable(false);

			stopBar();

		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	public void sendImage() {// 提交照片
		try {

			List<NameValuePair> listString = new ArrayList<NameValuePair>();
			listString.add(new BasicNameValuePair("key", MitaVo
					.getLoginreturninfor().getKeyOrshow()));
			listString.add(new BasicNameValuePair("buyTime", pinggu_tv2
					.getText().toString()));
			listString.add(new BasicNameValuePair("buymoney", pinggu_tv3
					.getText().toString()));
			listString.add(new BasicNameValuePair("content", pinggu_tv4
					.getText().toString()));
			listString.add(new BasicNameValuePair("cartype", pinggu_tv1
					.getText().toString()));
			List<NameValuePair> listImage = new ArrayList<NameValuePair>();
			// Each slot is sent as a multipart field named by its 1-based position. That field
			// points at IMAGE_TEMP_PATH/<i>.jpg, so slot 1 maps to 0.jpg and slot 6 to 5.jpg.
			for (int i = 0; i < list.size(); i++) {
				new UpImageControl("", list.get(i).substring(1,
						list.get(i).length()), AppConstants.IMAGE_TEMP_PATH, i
						+ ".jpg");
				listImage.add(new BasicNameValuePair(
						((i + 1) + ""),
						AppConstants.IMAGE_TEMP_PATH + File.separator + i
								+ ".jpg"));
			}

			PostMultipart u = new PostMultipart(url, listImage, listString);
			String resultString = u.getData();
			System.out.println("resultString:" + resultString);
			// A null reply is reported as a network error.
			if (resultString == null) {
				mHandler.sendEmptyMessage(0x123);
				stopBar();
			} else {
				// The reply is parsed by fixed offsets. For "status=1&id=42", characters 7 to 8
				// give "1", and everything after "status=1&id=" gives the new id "42". That id
				// becomes the stored value, so the restarted screen opens in view mode.
				if (resultString.substring("status=".length(),
						"status=1".length()).equalsIgnoreCase("1")) {
					MitaVo.getLoginreturninfor()
							.setTwoche(
									resultString.substring(
											"status=1&id=".length(),
											resultString.length()));
					System.out.println(MitaVo.getLoginreturninfor()
							.getTwoche());
					mHandler.sendEmptyMessage(0x1234);
					stopBar();
					finish();
					startActivity(new Intent(this, Member_PingGuActivity.class));
				} else {
					mHandler.sendEmptyMessage(0x12345);
					stopBar();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopBar();
			mHandler.sendEmptyMessage(0x123);
		}
	}

	public String contentResolverToFile(Intent data) {

		try {
			// Looks up the Images DATA column for the returned Uri and returns the first row's
			// file path. Any exception, such as a null cursor or a missing column, returns null.
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			return img_path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the back key-down and still passes the event to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
