/*
 * Shows and edits the logged-in user's profile. onCreate binds the views, loads the profile with
 * GetMemberUserInfo, and fills the fields through setValues, which ends by locking them. The edit
 * button toggles between view and edit mode using its own label. "编辑" unlocks name2 to name4; "完成"
 * validates with checkUpData, then posts the changes on a background thread in upDataUser. That
 * thread reports back only through mHandler, which also ends the progress bar started before the
 * post.
 */
package com.mitavo.child.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.UserBean;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.netnew.GetMemberUserInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_UserActivity extends BaseActivity {
	private RelativeLayout back;
	private Button edit;
	private UserBean bean;
	private TextView name1;
	private EditText name2;
	private EditText name3;
	private EditText name4;
	private TextView name5;
	private String result;
	private TextView car1;
	private TextView car2;
	private TextView car3;
	private TextView car4;
	private LinearLayout mem_user_upmima;
	/**
	 * The Handler is created on the activity's thread, so handleMessage runs there even though
	 * upDataUser sends from a background thread. Every message ends the progress bar; 291 shows
	 * the network error toast and 4660 shows the server's text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopBar();
			if (msg.what == 291) {
				ToastUtil.showErrorNet(Member_UserActivity.this);
			}
			if (msg.what == 4660) {
				// The server text is taken from after the first 14 characters, the combined
				// lengths of "status=" and "1&show=". For example, a reply of "status=1&show=OK"
				// shows "OK". The same offset is used for both success and failure replies.
				ToastUtil
						.showToastText(Member_UserActivity.this, result
								.substring(
										"status=".length() + "1&show=".length(),
										result.length()));
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_user);
		init();
		startBar();
		// 从网络获取数据
		GetMemberUserInfo.RequestData requestData = new GetMemberUserInfo.RequestData();
		requestData.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		GetMemberUserInfo info = new GetMemberUserInfo(requestData,
				new GetMemberUserInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						// On success setValues fills and locks the fields. On failure they keep
						// the layout's content, and this path never locks them.
						if (result == 1) {
							stopBar();
							GetMemberUserInfo.ResponseData data = (GetMemberUserInfo.ResponseData) resp;
							bean = data.getUserBean();
							setValues();
						} else {
							stopBar();
							ToastUtil.showErrorNet(Member_UserActivity.this);
						}
					}
				});
		info.execute();
		// 下面是按钮点击设置
		edit.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// The button label itself is the mode flag; no other field records whether editing
				// is on.
				if (edit.getText().toString().equalsIgnoreCase("编辑")) {
					edit.setText("完成");
					// The change-password row is disabled while editing and re-enabled only after
					// a save that passes validation.
					mem_user_upmima.setClickable(false);
					unlock();
				} else {
					if (checkUpData()) {
						mem_user_upmima.setClickable(true);
						startBar();
						// upDataUser waits for the post's reply, so it runs off the main thread.
						// The label change and lock() below run at once, without waiting for that
						// reply.
						new Thread() {
							@Override
							public void run() {
								upDataUser();
							}
						}.start();
						edit.setText("编辑");
						lock();
					}
				}
			}

		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Member_UserActivity.this.finish();
			}

		});

		mem_user_upmima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Member_UserActivity.this,
						Mem_User_UpPassActivity.class);
				Member_UserActivity.this.startActivity(intent);
			}
		});
	}

	// 初始化
	public void init() {
		back = (RelativeLayout) findViewById(R.id.member_user_top_left);
		edit = (Button) findViewById(R.id.member_user_bianji);
		name1 = (TextView) findViewById(R.id.user_name1);
		name5 = (TextView) findViewById(R.id.user_name5);
		name2 = (EditText) findViewById(R.id.user_name2);
		name3 = (EditText) findViewById(R.id.user_name3);
		name4 = (EditText) findViewById(R.id.user_name4);
		car1 = (TextView) findViewById(R.id.user_car1);
		car2 = (TextView) findViewById(R.id.user_car2);
		car3 = (TextView) findViewById(R.id.user_car3);
		car4 = (TextView) findViewById(R.id.user_car4);
		mem_user_upmima = (LinearLayout) findViewById(R.id.mem_user_upmima);
	}

	// 检查输入
	public boolean checkUpData() {
		boolean flag = true;
		// The checks stop at the first failure, so only one toast shows. name2 needs at least 2
		// characters, name3 exactly 11, and name4 must be non-empty and accepted by emailFormat. A
		// 10-digit phone number therefore fails the second check even when the name is valid.
		if (name2.getEditableText().length() < 2) {
			ToastUtil.showToastText(Member_UserActivity.this, "用户名请重新输入");
			flag = false;
		} else if (name3.getEditableText().length() != 11) {
			ToastUtil.showToastText(Member_UserActivity.this, "电话号码请重新输入");
			flag = false;
		} else if (name4.getEditableText().length() <= 0) {
			flag = false;
			ToastUtil.showToastText(Member_UserActivity.this, "邮箱地址不能为空，请重新输入");
		} else if (!emailFormat(name4.getText().toString())) {
			ToastUtil.showToastText(Member_UserActivity.this, "邮箱地址不正确，请重新输入");
			flag = false;
		}
		return flag;
	}

	// 邮箱格式校验
	public static boolean emailFormat(String email) {
		boolean tag = true;
		String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (!mat.find()) {
			tag = false;
		}
		return tag;

	}

	// 给控件配置数据
	public void setValues() {
		name1.setText(bean.getUserName());
		name2.setText(bean.getLinkman());
		name3.setText(bean.getMobile());
		name4.setText(bean.getEmail());
		name5.setText(bean.getAddTime());
		car1.setText(bean.getChezhongM());
		car2.setText(bean.getCarCord());
		car3.setText(bean.getChejiaH());
		car4.setText(bean.getFadongjiH());
		// The fields always end locked after loading, so edit mode can start only from the button.
		lock();
	}

	// 上传编辑数据
	public void upDataUser() {
		try {
			String url = "/index.php?do=user&act=editprofile";
			// name2's text is URL-decoded before sending. The decoded form is also what gets
			// stored in the cached user info on success.
			String content = URLDecoder.decode(name2.getText().toString(), "utf-8");
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("linkman", content));
			list.add(new BasicNameValuePair("mobile", name3.getText()
					.toString()));
			list.add(new BasicNameValuePair("email", name4.getText().toString()));
			list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
			PostDataLXF postData = new PostDataLXF(url, list);
			result = postData.getData();
			if (result == null) {
				mHandler.sendEmptyMessage(291);
			} else {
				// Compares the single character right after "status=", which is substring(7, 8);
				// "1" means the edit was accepted. Both outcomes send 4660, so the server's text
				// is shown either way. Only success copies linkman, mobile and email into MitaVo's
				// cached user info.
				if (result.substring("status=".length(),
						("status=" + 1).length()).equalsIgnoreCase("1")) {// 修改成功了
					mHandler.sendEmptyMessage(4660);
					MitaVo.getUserdetail_info().getUserInfo().setLinkman(content);
					MitaVo.getUserdetail_info().getUserInfo()
							.setMobile(name3.getText().toString());
					MitaVo.getUserdetail_info().getUserInfo()
							.setEmail(name4.getText().toString());
				} else {
					mHandler.sendEmptyMessage(4660);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a reply too short for substring, is reported as 291, which
			// shows the network error toast.
			mHandler.sendEmptyMessage(291);
		}
	}

	// 解除锁定
	private void unlock() {
		// setInputType restores keyboard input. The filters below replace lock()'s filters with
		// ones that return null, which under the InputFilter contract keeps typed text unchanged.
		name2.setInputType(InputType.TYPE_CLASS_TEXT);
		name3.setInputType(InputType.TYPE_CLASS_PHONE);
		name4.setInputType(InputType.TYPE_CLASS_TEXT);
		name2.requestFocus();
		name2.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		} });
		name3.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		} });
		name4.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		} });
		name2.setBackgroundResource(R.drawable.mem_user_edit_style);
		name3.setBackgroundResource(R.drawable.mem_user_edit_style);
		name4.setBackgroundResource(R.drawable.mem_user_edit_style);
	}

	// 锁定
	@SuppressWarnings("deprecation")
	private void lock() {
		// Locking works in two layers: TYPE_NULL stops the soft keyboard, and the filters below
		// reject any edit that still reaches the text.
		name2.setInputType(InputType.TYPE_NULL);
		name3.setInputType(InputType.TYPE_NULL);
		name4.setInputType(InputType.TYPE_NULL);
		// Focus moves to name1, away from the fields being locked.
		name1.requestFocus();
		name2.setBackgroundDrawable(null);
		name3.setBackgroundDrawable(null);
		name4.setBackgroundDrawable(null);
		name2.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// An empty source means a deletion, and returning the old dest range puts the
				// removed text back. Any insertion is replaced by "", so the content never changes
				// while the field is locked.
				if (source.length() <1)  {  
					return dest.subSequence(dstart, dend);  
			    }  
				return "";
			}
		} });
		name3.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if (source.length() <1)  {  
					return dest.subSequence(dstart, dend);  
			    }  
				return "";
			}
		} });
		name4.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				if (source.length() <1)  {  
					return dest.subSequence(dstart, dend);  
			    }  
				return "";
			}
		} });
	}

	// 用户点击了手机上的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Finishes on the key press, then still passes the key on to the base class.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

}
