/*
 * Shows the details of one event entry, picked by the INFO_ID extra, and lets the user sign up or
 * cancel, post a comment, share, and open its pictures. onCreate calls init to bind views and read
 * the id. It then starts a worker thread that runs getData, which POSTs the request and SAX-parses
 * the XML reply into a GetInfoActivityDe. A 0x1234 message then makes mHandler run setValues on
 * the main thread. Worker threads write result and getInfoActivityDe, and the UI reads them only
 * through mHandler messages. Every click handler that needs the event waits until setValues has
 * set activityDeBean.
 */
package com.mitavo.child.activity.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.adapter.InfoActiBottomAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.cache.AsyncLoadTopImage;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoActivityDeBean;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.lxf.PostDataLXFforShare;
import com.mitavo.net.GetInfoActivityDe;
import com.mitavo.view.MyGridView;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 活动详情
 * 
 */
public class Info_ActivityDeActivity extends BaseActivity {

	private RelativeLayout activity_top_left;

	private ImageButton pubsh, share;

	private InfoActiBottomAdapter actiBottomAdapter;

	/**
	 * Status labels from R.array.acti_baoming, indexed by the event's state number; for example,
	 * state "0" shows baoming[0].
	 */
	private String[] baoming;

	/**
	 * Stays null until the first setValues runs; the click handlers return early while it is null.
	 */
	private InfoActivityDeBean activityDeBean;

	/**
	 * Worker threads send their results here so that all view changes run on the main thread; each
	 * what code picks one branch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Sent after a cancel succeeds: it reloads the details and relabels the action from
			// the state, which getCancelBaoMing has just set to "0", then hides the status badge.
			if (msg.what == 0x123) {
				startBar();
				new Thread() {
					public void run() {
						getData(Acti_Id);
					}
				}.start();
				acti_baoming_action.setText(baoming[Integer
						.parseInt(activityDeBean.getState())]);
				baoming_top.setVisibility(View.INVISIBLE);
			}
			if (msg.what == 0x1234) {
				setValues();
			}
			// Shows the server text after the fixed prefix; for example, "status=1&show=Done"
			// displays "Done".
			if (msg.what == 0x12345) {
				ToastUtil.showToastText(Info_ActivityDeActivity.this, result
						.substring("status=1&show=".length(), result.length()));
			}
			if (msg.what == 0x123456) {
				stopBar();
				ToastUtil.showErrorNet(Info_ActivityDeActivity.this);
			}
			// Sent after a comment posts: it clears both inputs, collapses the input bar and opens
			// the comment list for this event with TYPE_ID 4.
			if (msg.what == 0x1234567) {
				stopBar();
				comment_edit2.setText("");
				comment_edit1.setText("");
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				Intent intent = new Intent(Info_ActivityDeActivity.this,
						Info_NewsCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE_ID", 4);
				bundle.putString("INFO_ID", activityDeBean.getId());
				bundle.putString("INFO_title", activityDeBean.getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			if (msg.what == 0x12345678) {
				stopBar();
				ToastUtil.showToastText(Info_ActivityDeActivity.this, "评论失败，稍后再试");
			}
			// Sent after the sign-up screen returns: it shows the summed count, shows the badge
			// and sets state "1", so the next tap on the action label takes the cancel path.
			if (msg.what == 0x111) {
				acti_baoming_count.setText(baomingCount + "");
				baoming_top.setVisibility(View.VISIBLE);
				acti_baoming_action.setText(baoming[1]);
				getInfoActivityDe.getInfoActivityDeBean().setState("1");
			}
			super.handleMessage(msg);
		}
	};

	// 报名按钮
	private Button baoming_top;
	private TextView acti_baoming_count, acti_baoming_action,
			acti_theme_content, acti_type_content, acti_time_content,
			acti_address_content, acti_ltime_content, acti_lcount_content;
	// webview
	private WebView acti_de_webview;
	// 底部GridView
	private MyGridView acti_buttom_gallery;

	/**
	 * Event id from the INFO_ID extra, set in init; getData needs it, so init must run first.
	 */
	private String Acti_Id;

	private ImageView acti_mid_icon, act_icon;
	private GetInfoActivityDe getInfoActivityDe;

	private EditText comment_edit1, comment_edit2;// 下面的输入框

	/**
	 * layout1 is the collapsed comment bar and layout2 the expanded editing bar; focusing
	 * comment_edit1 swaps to layout2, and a touch elsewhere swaps back.
	 */
	private RelativeLayout layout1, layout2;

	private RelativeLayout activity_top_right;

	/**
	 * Raw response text, written by getData and getCancelBaoMing on worker threads and read by the
	 * 0x12345 branch.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_activity_detail);
		// 页面初始化
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// getData calls stopBar on its null, success and exception paths, so the bar started here
		// always ends.
		startBar();
		init();
		new Thread() {
			public void run() {
				getData(Acti_Id);
			}
		}.start();
		activity_top_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// setOnClickListener keeps only the last listener, so the listener set further down
		// replaces this empty one.
		activity_top_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		acti_baoming_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activityDeBean == null) {
					return;
				}
				// State "0" opens the sign-up screen under request code 100, whose result
				// onActivityResult handles; state "3" does nothing; any other state asks to
				// cancel.
				if (getInfoActivityDe.getInfoActivityDeBean().getState()
						.equalsIgnoreCase("0")) {
					Intent intent = new Intent(Info_ActivityDeActivity.this,
							Info_ActiBaoMingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("TYPE_ID",
							getInfoActivityDe.getInfoActivityDeBean());
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);

				} else if (getInfoActivityDe.getInfoActivityDeBean().getState()
						.equalsIgnoreCase("3")) {
				} else {
					cancelBaoMing();
				}

			}
		});

		acti_buttom_gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the picture viewer at the tapped position and passes it the full picture
				// list.
				Intent intent = new Intent(Info_ActivityDeActivity.this,
						Info_LoolPicActivity.class);

				Bundle bundle = new Bundle();
				bundle.putInt("NUM", arg2);
				bundle.putSerializable("TYPE_ID", getInfoActivityDe
						.getInfoActivityDeBean().getInfoCarShowMainBeans());
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		activity_top_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activityDeBean == null) {
					return;
				}
				Intent intent = new Intent(Info_ActivityDeActivity.this,
						Info_NewsCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE_ID", 4);
				bundle.putString("INFO_ID", activityDeBean.getId());
				bundle.putString("INFO_title", activityDeBean.getTitle());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		comment_edit1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		comment_edit1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View paramView, boolean paramBoolean) {
				// On the first focus of the collapsed input, its text is copied to the expanded
				// input, the cursor goes to the end, the bars swap and the keyboard is shown.
				if ((paramBoolean) && (!comment_edit2.hasFocus())) {
					System.out.println("11111111111111111");
					comment_edit2.setText(comment_edit1.getText().toString());
					comment_edit2.requestFocus();
					comment_edit2.setSelection(comment_edit2.getEditableText()
							.length());
					layout1.setVisibility(View.INVISIBLE);
					layout2.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(comment_edit2, 0);
				}
			}
		});

		pubsh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text of one character or less is rejected, so "a" is refused and "ab" is sent;
				// spaces count toward the length.
				if (comment_edit2.getText().toString().length() <= 1) {
					ToastUtil.showToastText(Info_ActivityDeActivity.this,
							"你输入的评论的内容太少了吧！");
				} else {
					startBar();
					// sendPingL reads comment_edit2 on the worker thread and reports back through
					// mHandler.
					new Thread() {
						public void run() {
							sendPingL();
						}
					}.start();
				}
			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activityDeBean == null) {
					return;
				}
				System.out
						.println("activityDeBean.getBoldurl()-->"
								+ activityDeBean.getBoldurl());
				// When the event has a thumbnail, the on-screen icon is captured from its drawing
				// cache and PNG-encoded into bytes for the share.
				if (activityDeBean.getThumbName() != null) {
					act_icon.setDrawingCacheEnabled(true);

					Bitmap obmp = Bitmap.createBitmap(act_icon
							.getDrawingCache());

					act_icon.setDrawingCacheEnabled(false);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					obmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

					byte[] b = baos.toByteArray();
					// With a link, the shared text is the title, three spaces and the link;
					// without one, it is the title alone.
					if (activityDeBean.getBoldurl() != null) {
						new WeiboShare(Info_ActivityDeActivity.this, 2,
								activityDeBean.getTitle() + "   "
										+ activityDeBean.getBoldurl(), b);
					} else {
						new WeiboShare(Info_ActivityDeActivity.this, 2,
								activityDeBean.getTitle(), b);
					}

				} else {
					if (activityDeBean.getBoldurl() != null) {
						new WeiboShare(Info_ActivityDeActivity.this, 2,
								activityDeBean.getTitle() + "   "
										+ activityDeBean.getBoldurl(), null);
					} else {
						new WeiboShare(Info_ActivityDeActivity.this, 2,
								activityDeBean.getTitle(), null);
					}
				}
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here; on press, the editing bar collapses
		// and the keyboard hides if the focused view is still attached.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() == null) {

			} else if (getCurrentFocus().getWindowToken() != null) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		// Reloads on return from another screen so that sign-up or comment changes made there show
		// here.
		startBar();
		new Thread() {
			public void run() {
				getData(Acti_Id);
			}
		}.start();
		super.onRestart();
	}

	public void init() {

		// Requires the INFO_ID extra; a launch without extras throws here.
		Acti_Id = getIntent().getExtras().getString("INFO_ID");

		activity_top_left = (RelativeLayout) findViewById(R.id.activity_top_left);
		activity_top_right = (RelativeLayout) findViewById(R.id.activity_top_right);
		baoming = getResources().getStringArray(R.array.acti_baoming);
		baoming_top = (Button) findViewById(R.id.baoming_top);
		act_icon = (ImageView) findViewById(R.id.act_icon);
		acti_baoming_count = (TextView) findViewById(R.id.acti_baoming_count);
		acti_baoming_action = (TextView) findViewById(R.id.acti_baoming_action);
		acti_theme_content = (TextView) findViewById(R.id.acti_theme_content);
		acti_type_content = (TextView) findViewById(R.id.acti_type_content);
		acti_time_content = (TextView) findViewById(R.id.acti_time_content);
		acti_address_content = (TextView) findViewById(R.id.acti_address_content);
		acti_ltime_content = (TextView) findViewById(R.id.acti_ltime_content);
		acti_lcount_content = (TextView) findViewById(R.id.acti_lcount_content);
		acti_de_webview = (WebView) findViewById(R.id.acti_de_webview);
		acti_buttom_gallery = (MyGridView) findViewById(R.id.acti_buttom_gallery);

		layout1 = (RelativeLayout) findViewById(R.id.foucs);
		layout2 = (RelativeLayout) findViewById(R.id.unfoucs);

		comment_edit1 = (EditText) findViewById(R.id.detail_edit1);
		comment_edit2 = (EditText) findViewById(R.id.detail_edit2);
		share = (ImageButton) findViewById(R.id.detail_share);
		pubsh = (ImageButton) findViewById(R.id.detail_pubsh);
		acti_de_webview.requestFocus();
	}

	public void setValues() {
		if (getInfoActivityDe != null) {
			if (getInfoActivityDe.getInfoActivityDeBean() != null) {
				activityDeBean = getInfoActivityDe.getInfoActivityDeBean();
				// States "1" and "2" both show baoming[1]; any other state indexes the array
				// directly, so "3" shows baoming[3] and a non-numeric state throws
				// NumberFormatException.
				if (activityDeBean.getState()
						.equalsIgnoreCase(
								"2")
						|| activityDeBean.getState()
								.equalsIgnoreCase("1")) {
					acti_baoming_action.setText(baoming[1]);
				} else {
					acti_baoming_action.setText(baoming[Integer
							.parseInt(activityDeBean.getState())]);
				}

				// The badge appears only for states "1" and "2", each with its own text; other
				// states leave it as it is.
				if (activityDeBean.getState().equalsIgnoreCase("1")) {
					baoming_top.setVisibility(View.VISIBLE);
					baoming_top.setText("等待确认");
				}
				if (activityDeBean.getState().equalsIgnoreCase("2")) {
					baoming_top.setVisibility(View.VISIBLE);
					baoming_top.setText("报名成功");
				}
				acti_baoming_count.setText(activityDeBean.getReport());
				acti_theme_content.setText(activityDeBean.getTitle());
				acti_type_content.setText(activityDeBean.getType());
				acti_time_content.setText(activityDeBean.getBeginTime());
				acti_address_content.setText(activityDeBean.getAddress());
				acti_ltime_content.setText(activityDeBean.getDeadline());
				acti_lcount_content.setText(activityDeBean.getCapNum());
				// The HTML body is loaded with an empty base URL and the UTF-8 encoding.
				acti_de_webview.loadDataWithBaseURL("",
						activityDeBean.getContent(), "text/html", "utf-8", "");
				setIcon();
				// The small-picture URLs feed the bottom grid; with no pictures, the whole picture
				// section is hidden.
				if (getInfoActivityDe.getInfoActivityDeBean()
						.getInfoCarShowMainBeans().size() != 0) {
					ArrayList<String> urls = new ArrayList<String>();
					for (int i = 0; i < getInfoActivityDe
							.getInfoActivityDeBean().getInfoCarShowMainBeans()
							.size(); i++) {
						urls.add(getInfoActivityDe
								.getInfoActivityDeBean()
								.getInfoCarShowMainBeans().get(i).getSmall_url());
					}
					actiBottomAdapter = new InfoActiBottomAdapter(
							Info_ActivityDeActivity.this, urls);
					acti_buttom_gallery.setAdapter(actiBottomAdapter);
				} else {
					((LinearLayout) findViewById(R.id.acti_acti_lay))
							.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置活动图标，无图时显示默认背景
	 */
	private void setIcon() {
		AsyncLoadTopImage asyncLoadTopImage = new AsyncLoadTopImage(
				Info_ActivityDeActivity.this);
		String url = activityDeBean.getThumbName();
		// An empty thumbnail name shows the default background; otherwise doInBackground is called
		// directly, so the image loads on the calling thread.
		if (url.equals("")) {
			act_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.default_bg));
		} else {
			act_icon.setImageDrawable(asyncLoadTopImage.doInBackground(url));
		}
	}

	public void getData(String Acti_Id) {
		ByteArrayInputStream badf = null;
		InputStreamReader isrf = null;
		InputSource is = null;
		SAXParserFactory spf = null;
		SAXParser sp;
		XMLReader xr;
		try {
			// Posts the event id and the login key; a null reply is treated as a network failure,
			// and the toast is moved to the UI thread.
			String uri_curl = "/index.php?do=information&act=activity&show=view";
			List<NameValuePair> valuePairsUp = new ArrayList<NameValuePair>();
			valuePairsUp.add(new BasicNameValuePair("id", Acti_Id));
			valuePairsUp.add(new BasicNameValuePair("key", MitaVo
					.getLoginreturninfor().getKeyOrshow()));

			PostDataLXFforShare postDataLXF = new PostDataLXFforShare(uri_curl,
					valuePairsUp);
			result = postDataLXF.getData();
			if (result == null) {
				stopBar();

				runOnUiThread(new Runnable() { public void run() { ToastUtil.showErrorNet(Info_ActivityDeActivity.this); } });
			} else {
				spf = SAXParserFactory.newInstance();
				sp = spf.newSAXParser();
				xr = sp.getXMLReader();
				// A new handler is built for every load, so each parse replaces getInfoActivityDe
				// instead of adding to it.
				getInfoActivityDe = new GetInfoActivityDe();
				xr.setContentHandler(getInfoActivityDe);
				// Both getBytes and InputStreamReader use the platform default charset, so the
				// text decodes the same way it was encoded.
				badf = new ByteArrayInputStream(result.getBytes());
				isrf = new InputStreamReader(badf);
				is = new InputSource(isrf);
				xr.parse(is);

				// setValues touches views, so it is run through mHandler rather than on this
				// thread.
				mHandler.sendEmptyMessage(0x1234);
				stopBar();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopBar();

		} finally {
			try {
				if (isrf != null) {
					isrf.close();
				}
				if (badf != null) {
					badf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request 100 with result code 20; for example, a report of "5" and a COUNT
		// of " 2" give 7 after trimming.
		if (100 == requestCode) {
			if (resultCode == 20) {
				Bundle b = data.getExtras();
				baomingCount = Integer.parseInt(activityDeBean.getReport())
						+ Integer.parseInt(b.getString("COUNT").trim());
				mHandler.sendEmptyMessage(0x111);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Written in onActivityResult and read by the 0x111 branch, both on the main thread.
	 */
	int baomingCount;

	public void cancelBaoMing() {
		// Asks for confirmation; only the positive button runs the cancel request, on a worker
		// thread.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("你确定要取消活动报名");
		alertDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread() {
							public void run() {
								getCancelBaoMing();
							}
						}.start();
					}
				});
		alertDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.create().show();
	}

	public void getCancelBaoMing() {

		try {
			String uri_curl = "/index.php?do=information&act=activity&show=cancel";
			List<NameValuePair> valuePairsUp = new ArrayList<NameValuePair>();
			valuePairsUp.add(new BasicNameValuePair("id", activityDeBean
					.getId()));
			valuePairsUp.add(new BasicNameValuePair("key", MitaVo
					.getLoginreturninfor().getKeyOrshow()));
			PostDataLXF postDataLXF = new PostDataLXF(uri_curl, valuePairsUp);
			result = postDataLXF.getData();
			if (result == null) {
				stopBar();
				runOnUiThread(new Runnable() { public void run() { ToastUtil.showErrorNet(Info_ActivityDeActivity.this); } });
			} else {
				// Checks the single character after "status=", so "status=1&show=..." counts as
				// success; success resets the state to "0" and triggers a reload.
				if (result.substring("status=".length(), "status=1".length())
						.equalsIgnoreCase("1")) {
					getInfoActivityDe.getInfoActivityDeBean().setState("0");
					mHandler.sendEmptyMessage(0x123);
				}
				stopBar();
				// Sent for every non-null reply, so the server's message is shown whether or not
				// the cancel succeeded.
				mHandler.sendEmptyMessage(0x12345);
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopBar();
		}
	}

	public void sendPingL() {
		try {
			// Reads the expanded input, which the focus listener filled and the publish button
			// checked.
			String content = comment_edit2.getText().toString();
			String uri_curl = "/index.php?do=information&act=comments&show=submit&sign=activity";
			List<NameValuePair> valuePairsUp = new ArrayList<NameValuePair>();
			valuePairsUp.add(new BasicNameValuePair("inforid", activityDeBean
					.getId()));
			valuePairsUp.add(new BasicNameValuePair("description", content));
			valuePairsUp.add(new BasicNameValuePair("key", MitaVo
					.getLoginreturninfor().getKeyOrshow()));
			PostDataLXF postDataLXF = new PostDataLXF(uri_curl, valuePairsUp);
			// This local result shadows the field, so comment replies never overwrite the shared
			// response text.
			String result = postDataLXF.getData();
			if (result == null) {
				mHandler.sendEmptyMessage(0x123456);
			} else {
				// Uses the same one-character status check as the cancel request.
				if (result.substring("status=".length(), "status=1".length())
						.equalsIgnoreCase("1")) {
					mHandler.sendEmptyMessage(0x1234567);
				} else {
					mHandler.sendEmptyMessage(0x12345678);
				}

			}
		} catch (Exception e) {
			// Any exception, including a reply too short for the substring, is reported as a
			// failed comment.
			mHandler.sendEmptyMessage(0x12345678);
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the event is then still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
