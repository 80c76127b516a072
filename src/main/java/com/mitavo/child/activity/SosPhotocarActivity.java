/*
 * Collects a phone number and an optional photo, then posts them with the stored position to the
 * rescue submit endpoint on a background thread. onClick checks the number, disables the send
 * button and starts the thread. sendSos builds the form fields and reports the outcome to
 * myHandler, which re-enables the button, may show a toast and starts a call intent to the
 * PHONT_SOS number. A photo from the camera or the gallery ends up at the shared temp image path,
 * which sendSos uploads and deletes only after a successful reply.
 */
package com.mitavo.child.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.AppConstants;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostMultipart;
import com.mitavo.tool.TestSD;
import com.mitavo.tool.UpImageControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SosPhotocarActivity extends BaseActivity implements
		OnClickListener {
	EditText sos_input;
	ImageButton sosphoto_backimgbtn, sosphoto_addphoto;
	Button sos_sendbtn;
	ProgressDialog dialog;
	/**
	 * Preview shown in the add-photo button; onActivityResult replaces it and onDestroy recycles
	 * it.
	 */
	Bitmap addBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sosphoto_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog = new ProgressDialog(this);
		dialog.setMessage("请稍后...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sos_sendbtn = (Button) findViewById(R.id.sos_sendbtn);
		sosphoto_backimgbtn = (ImageButton) findViewById(R.id.sosphoto_backimgbtn);
		sosphoto_addphoto = (ImageButton) findViewById(R.id.sosphoto_addphoto);
		sos_input = (EditText) findViewById(R.id.sos_input);
		sos_sendbtn.setOnClickListener(this);
		sosphoto_backimgbtn.setOnClickListener(this);
		sosphoto_addphoto.setOnClickListener(this);
		
		// User types 2 and 3 get the logged-in user's mobile prefilled; sendSos adds their key for
		// the same two types.
		if (MitaVo.getUserType() == 2
				|| MitaVo.getUserType() == 3) {
			sos_input.setText(MitaVo.getUserdetail_info().getUserInfo()
					.getMobile());
		}
		
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sos_sendbtn:
			if (sos_input.getText().toString() == null
					|| sos_input.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入手机号码", 10).show();
			} else if (sos_input.getText().toString().length() != 11) {
				Toast.makeText(this, "手机号码位数不正确", 10).show();
			} else {
				startBar();
				// The button stays disabled while an upload runs so a second tap cannot start
				// another thread; every myHandler message turns it back on.
				sos_sendbtn.setClickable(false);
				sos_sendbtn.setEnabled(false);
				// sendSos does network I/O, so it runs off the UI thread and reports back only
				// through myHandler.
				new Thread() {
					@Override
					public void run() {
						sendSos();
					}
				}.start();
			}
			break;
		case R.id.sosphoto_backimgbtn:
			finish();
			break;
		case R.id.sosphoto_addphoto:
			showDialog();
			break;
		}
	}
	
	public void sendSos(){
		try {
			// android客户端提交求救信息
			//post信息： key : string 手机key
			//				 phone : string 手机号码
			//				 pos_x : string 纬度
			//				 pos_y : string 经度
			//				 pos_z : string 海拔
					
			String url = AppConstants.URL_ROOT + "/index.php?do=rescue&act=submit";
			List<NameValuePair> listString = new ArrayList<NameValuePair>();
			if (MitaVo.getUserType() == 2
					|| MitaVo.getUserType() == 3) {
				listString.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
			}
			System.out.println("1111111111111111111111");
			listString.add(new BasicNameValuePair("phone", sos_input.getText().toString()));
			// Position values are read from MitaVo's static fields when the request is built, not
			// when the screen opens.
			listString.add(new BasicNameValuePair("pos_x", MitaVo.pos_x));
			listString.add(new BasicNameValuePair("pos_y", MitaVo.pos_y));
			listString.add(new BasicNameValuePair("pos_z", MitaVo.pos_z));

			List<NameValuePair> listImage = new ArrayList<NameValuePair>();
			// The image field always names the fixed temp path, the same file the camera and
			// gallery branches write.
			listImage.add(new BasicNameValuePair("imgName",AppConstants.IMAGE_TEMP_PATH + File.separator+ AppConstants.IMAGE_TEMP_NAME));			
			String resultString = new PostMultipart(url, listImage, listString).getData();
			if (resultString != null) {
				// Success is recognised only by the substring status=1 in the reply; a null reply
				// or any other text takes the upload-failed path.
				if (resultString.contains("status=1")) {
					myHandler.sendEmptyMessage(4660);
					File file = new File(AppConstants.IMAGE_TEMP_PATH + File.separator+ AppConstants.IMAGE_TEMP_NAME);
					// The temp photo is removed only after success, so after a failure the same
					// photo is still there for another send.
					file.delete();
				} else {
					myHandler.sendEmptyMessage(74565);
				}
			} else {
				myHandler.sendEmptyMessage(74565);
			}
		} catch (Exception e) {
			// An exception sends a code that neither toast matches, so the button is re-enabled
			// and the call starts with no message.
			myHandler.sendEmptyMessage(4659);
			e.printStackTrace();
		}
	}
	
	/**
	 * Built on the main thread as a field initializer, so handleMessage runs on the UI thread and
	 * can touch views for the worker thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopBar();
			sos_sendbtn.setClickable(true);
			sos_sendbtn.setEnabled(true);
			if (msg.what == 4660) {
				Toast.makeText(SosPhotocarActivity.this, "发送成功", 10).show();
			}
			if (msg.what == 74565) {
				Toast.makeText(SosPhotocarActivity.this, "上传失败", 10).show();
			}
			// The call intent runs for every outcome: success, upload failure or exception.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ getResources().getString(R.string.PHONT_SOS)));
			startActivity(intent);
			super.handleMessage(msg);
		};
	};
	
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(SosPhotocarActivity.this,
						R.style.AlertDialogCustom));
		String[] items = { "相机", "相册", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 相机
					// The camera is offered only when both entries of the TestSD state array are
					// true.
					boolean[] test = new TestSD().getState();
					if (test[0] && test[1]) {
						// The directory must exist before capture so the camera can write the
						// EXTRA_OUTPUT file.
						createDir();
						Intent intent0 = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT the camera writes the full image into the temp file,
						// so case 100 never reads the returned intent.
						intent0.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(
										AppConstants.IMAGE_TEMP_PATH,
										AppConstants.IMAGE_TEMP_NAME)));
						intent0.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
						// Request codes 100 (camera) and 200 (gallery, in getImageFromIMIC) select
						// the branches in onActivityResult.
						startActivityForResult(intent0, 100);
					} else {
						Toast.makeText(SosPhotocarActivity.this,
								"存储卡不可用", 10)
								.show();
					}
					dialog.dismiss();
					break;
				case 1:// 相册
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
	
	private void createDir() {
		File file = new File(AppConstants.IMAGE_TEMP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored and the previous preview stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				try {
					// The temp file is both source and target here, and getNewBitmap supplies the
					// preview.
					addBitmap =  new UpImageControl(AppConstants.IMAGE_TEMP_PATH,AppConstants.IMAGE_TEMP_NAME,
							AppConstants.IMAGE_TEMP_PATH,AppConstants.IMAGE_TEMP_NAME).getNewBitmap();					
					if(addBitmap != null){
						sosphoto_addphoto.setImageBitmap(addBitmap);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 200:
				try {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Looks up the DATA column to turn the content URI into a file path.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);

					// The first character of the path is dropped and an empty directory is passed,
					// e.g. /sdcard/a.jpg is given as sdcard/a.jpg; the temp file is then decoded
					// for the preview.
					new UpImageControl("", path.substring(1, path.length()), AppConstants.IMAGE_TEMP_PATH,AppConstants.IMAGE_TEMP_NAME);
					File file = new File(AppConstants.IMAGE_TEMP_PATH+ File.separator + AppConstants.IMAGE_TEMP_NAME);
					InputStream is = new FileInputStream(file);
					addBitmap = BitmapFactory.decodeStream(is);
					if(addBitmap != null){
						sosphoto_addphoto.setImageBitmap(addBitmap);
					}
				} catch (Exception e) {
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The isRecycled check keeps recycle from running twice; clearing the field drops the
		// reference.
		if(addBitmap != null && !addBitmap.isRecycled()){
			addBitmap.recycle();
			addBitmap = null;
		}
		super.onDestroy();
	}
	
	public void getImageFromIMIC() {
		Intent intent = new Intent();
		intent.setType("image/*"); // 选择图片
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 200);
	}
	
}
