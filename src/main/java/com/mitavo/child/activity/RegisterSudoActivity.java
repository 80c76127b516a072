/*
 * Submits an application with a name, phone number and job instead of a full account. The next
 * button runs checkInput, which shows hints and returns true when all three fields are non-empty
 * and the phone has 11 characters. checkServer then posts the fields and reads the status with
 * getTag. On success it closes the screen by messaging its own static handler.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterSudoActivity extends Activity implements
		android.view.View.OnClickListener {

	ImageButton backbtn;
	TextView  confirm_telnum, confirm_truename,
			confirm_job;

	ImageView confirm_notify_truename, 
			confirm_notify_telnum, confirm_notify_job;
	Button btn_next;
	EditText  truename, telnum, job;

	/**
	 * Holds the "fromtag" extra, or -1 when missing; it only decides whether OnLine's handler is
	 * told when the back button closes the screen.
	 */
	private int tag = -1;
	/**
	 * Static so it can be reached from elsewhere. onCreate replaces it, and any message finishes
	 * this activity.
	 */
	public static Handler handlerRegisterHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.register_sudo_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		tag = getIntent().getIntExtra("fromtag", -1);
		init();
		handlerRegisterHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				RegisterSudoActivity.this.finish();
			}

		};
	}

	private void init() {
		backbtn = (ImageButton) findViewById(R.id.register1_backbtn);
		btn_next = (Button) findViewById(R.id.register_btn_next);
		truename = (EditText) findViewById(R.id.register1_truename);
		telnum = (EditText) findViewById(R.id.register1_telnum);
		job = (EditText) findViewById(R.id.register1_job);
		confirm_truename = (TextView) findViewById(R.id.register_confirm_truename);
		confirm_telnum = (TextView) findViewById(R.id.register_confirm_telnum);
		confirm_job = (TextView) findViewById(R.id.register_confirm_job);

		confirm_notify_truename = (ImageView) findViewById(R.id.register_notice_truename);
		confirm_notify_telnum = (ImageView) findViewById(R.id.register_notice_telnum);
		confirm_notify_job = (ImageView) findViewById(R.id.register_notice_job);

		backbtn.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register1_backbtn:
			// When opened from OnLine, the screen notifies that handler before finishing.
			if (tag == MitaVo.LOGIN_FROM_ONLINE) {
				OnLine.handler
						.sendEmptyMessage(MitaVo.LOGIN_FROM_ONLINE);
				this.finish();
			} else {
				this.finish();
			}
			break;
		case R.id.register_btn_next:
			if (checkInput()) {
				checkServer();
			}

			break;

		}
	}

	// 判断用户是否通过检测
	private void checkServer() {
		// Reply parsing errors, such as a reply with no "&" part, are caught below and shown as a
		// generic toast.
		try {
			String url =AppConstants.URL_ROOT + "/index.php?do=register&act=application";
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			list.add(new BasicNameValuePair("username", truename.getText().toString().trim()));
			list.add(new BasicNameValuePair("phonenumber", telnum.getText().toString().trim()));
			list.add(new BasicNameValuePair("job", job.getText().toString().trim()));
			

			PostData data = new PostData(url, list);
			String result = data.getData();
			String[] temp = getTag(result);
			System.out.println("====>"+temp[0]);
			// temp[0] is a single character, the last of the reply's first part, so this checks
			// for a status of 1.
			if (temp[0].contains("1")) {
				Toast.makeText(this, "申请已提交，请耐心等候！", 10)
				.show();
				
				// Finishing goes through the handler queue, so the activity closes after this
				// click handler returns and the toast stays on screen.
				handlerRegisterHandler.sendEmptyMessage(0x100);
			} else {
				// The server message is shown without its first character. An empty reply makes
				// subSequence(1, 0) throw, which lands in the catch.
				Toast.makeText(this, temp[1].subSequence(1, temp[1].length()).toString(),
						10).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据异常", 10).show();
		}
	}

	// 解析返回数据
	private String[] getTag(String result) {
		// Parses the same way as the account form: "status=0&msg=xfull" gives ["0", "xfull"], and
		// a null or empty reply gives two empty strings.
		String[] tagParts = { "", "" };
		if (result != null && result.length() != 0) {
			String[] temp = result.split("&");
			tagParts[0] = temp[0].substring(temp[0].length() - 1,
					temp[0].length());
			tagParts[1] = temp[1].substring(temp[1].indexOf("=") + 1,
					temp[1].length());
		}
		return tagParts;

	}

	// 检查用户输入信息是否合法
	public boolean checkInput() {
		boolean valid = false;
		
		// An empty name or job only shows its hint; a phone number of the wrong length is the only
		// case that returns early.
		if (truename.getText().toString().trim().length() == 0) {
			confirm_truename.setVisibility(View.VISIBLE);
		} else {
			confirm_truename.setVisibility(View.GONE);
		}
		
		
		if (telnum.getText().toString().trim().length() == 0) {
			confirm_telnum.setVisibility(View.VISIBLE);
		} else {
			// Any 11-character entry is accepted; its content is not checked.
			if (telnum.getText().toString().trim().length() != 11) {
				confirm_telnum.setText("手机号码填写错误");
				confirm_telnum.setVisibility(View.VISIBLE);
				return valid;
			} else {
				confirm_telnum.setVisibility(View.GONE);
			}
		}
		
		if(job.getText().toString().trim().length()==0){
			confirm_job.setVisibility(View.VISIBLE);
		}else{
			confirm_job.setVisibility(View.GONE);
		}
		
	
		
		// Every field must be non-empty. No agreement checkbox is required on this form.
		if (truename.getText().toString().trim().length() != 0
				&& telnum.getText().toString().trim().length() != 0
				&&  job.getText().toString().trim().length() != 0
			) {
			
				valid = true;
			
		}

		return valid;

	}
}
