/*
 * Shows the detail of one trial-drive entry, named by the "INFO_ID" extra, and lets the user sign
 * up for it or cancel. onCreate and onRestart both start a worker thread that posts the id and
 * login key, parses the XML reply into a GetInfoActivityDe handler and posts message 0x1234, so
 * setValues fills the views through mHandler. The bean's state string sets the action label, the
 * top badge, the time text and what a click on the label does. Sign-up returns through
 * onActivityResult (request 100). Cancelling asks for confirmation, calls the cancel endpoint on
 * another thread, and reports through messages 0x123 and 0x12345. Any failed request posts
 * 0x123456, which shows a network error.
 */
package com.mitavo.child.activity.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mitavo.net.GetInfoActivityDe;
import com.mitavo.view.MyGridView;
import com.mitavo.view.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 新车试驾详情
 * 
 */
public class Info_NewCarDeActicity extends BaseActivity {
	private RelativeLayout activity_top_left;// 返回
	/**
	 * Null until the first fetch parses in full. It is written on a worker thread and read by the
	 * main-thread handlers.
	 */
	private GetInfoActivityDe getInfoActivityDe;
	private ImageView act_icon, acti_mid_icon;
	private TextView acti_baoming_count, acti_theme_content,
			acti_type_content, acti_time_content, acti_address_content,
			acti_ltime_content, acti_lcount_content, acti_baoming_action;
	private Button baoming_top;
	/**
	 * Shared by getData and getCancelBaoMing, and read later by the handler for message 0x12345,
	 * so it holds whichever reply arrived last.
	 */
	private String Acti_Id, result;
	/**
	 * Set only in setValues. getCancelBaoMing reads its id, and the 0x123 handler reads its state.
	 */
	private InfoActivityDeBean activityDeBean;
	private WebView acti_de_webview;
	private MyGridView acti_buttom_gallery;
	private InfoActiBottomAdapter actiBottomAdapter;
	/**
	 * Action labels indexed by the numeric state. States "1" and "2" both show baoming[1].
	 */
	private String[] baoming;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity. The
	 * worker threads send codes to it so that every view change happens there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0x123) {
				acti_time_content.setText("暂未预约");
				// The count is kept only as label text: "5" is parsed and becomes "4". The label
				// must therefore hold an integer.
				acti_baoming_count.setText(Integer
						.parseInt(acti_baoming_count.getText().toString()) - 1
						+ "");
				baoming_top.setVisibility(View.INVISIBLE);
				// getCancelBaoMing set the state to "0" before sending 0x123, so this shows
				// baoming[0]. activityDeBean is the same object that setValues took from
				// getInfoActivityDe.
				acti_baoming_action.setText(baoming[Integer
						.parseInt(activityDeBean.getState())]);

			}
			if (msg.what == 0x1234) {
				setValues();
			}
			if (msg.what == 0x12345) {
				// The text after the fixed 14-character prefix "status=1&show=" is shown, so
				// "status=1&show=done" shows "done". The prefix is cut whatever the status digit
				// was.
				ToastUtil.showToastText(Info_NewCarDeActicity.this,
						result.substring("status=1&show=".length(),
								result.length()));
			}
			if (msg.what == 0x123456) {
				ToastUtil.showErrorNet(Info_NewCarDeActicity.this);
			}

			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcar_detail);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		startBar();
		init();

		// The fetch does network I/O, so it runs here and hands its result to mHandler.
		new Thread() {
			public void run() {
				getData(Acti_Id);
			};
		}.start();

		activity_top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		acti_baoming_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State "0" opens sign-up. State "3" does nothing. Any other state offers
				// cancellation. Before a fetch has succeeded there is nothing to act on.
				if (getInfoActivityDe == null) {
					return;
				}
				if (getInfoActivityDe.getInfoActivityDeBean().getState()
						.equalsIgnoreCase("0")) {
					Intent intent = new Intent(Info_NewCarDeActicity.this,
							Info_NewCarBaoMingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("TYPE_ID",
							getInfoActivityDe.getInfoActivityDeBean());
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				} else {
					if (!getInfoActivityDe.getInfoActivityDeBean().getState()
							.equalsIgnoreCase("3")) {
						cancelBaoMing();
					}
				}
			}
		});
		acti_buttom_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(Info_NewCarDeActicity.this,
						Info_LoolPicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("NUM", arg2);
				bundle.putSerializable("TYPE_ID", getInfoActivityDe
						.getInfoActivityDeBean().getInfoCarShowMainBeans());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onRestart() {
		startBar();
		// Fetching again when the user comes back from another screen shows state or count changes
		// made there.
		new Thread() {
			public void run() {
				getData(Acti_Id);
			};
		}.start();
		super.onRestart();

	}

	public void init() {
		// The list screen puts this id in the intent extras.
		Acti_Id = getIntent().getExtras().getString("INFO_ID");
		activity_top_left = (RelativeLayout) findViewById(R.id.activity_top_left);
		baoming = getResources().getStringArray(R.array.newcar_baoming);
		baoming_top = (Button) findViewById(R.id.baoming_top);
		act_icon = (ImageView) findViewById(R.id.act_icon);
		acti_baoming_count = (TextView) findViewById(R.id.acti_baoming_count);
		acti_baoming_action = (TextView) findViewById(R.id.acti_baoming_action);
		acti_theme_content = (TextView) findViewById(R.id.acti_theme_content);
		acti_type_content = (TextView) findViewById(R.id.acti_type_content);
		((LinearLayout)findViewById(R.id.acti_type_lay)).setVisibility(View.GONE);
		acti_time_content = (TextView) findViewById(R.id.acti_time_content);
		acti_address_content = (TextView) findViewById(R.id.acti_address_content);
		acti_ltime_content = (TextView) findViewById(R.id.acti_ltime_content);
		acti_lcount_content = (TextView) findViewById(R.id.acti_lcount_content);
		acti_de_webview = (WebView) findViewById(R.id.acti_de_webview);
		acti_buttom_gallery = (MyGridView) findViewById(R.id.acti_buttom_gallery);

	}

	/**
	 * Example states: "0" gives label baoming[0], no badge and the placeholder time. "1" gives
	 * baoming[1], a badge and the begin time. "2" gives baoming[1], a badge with different text
	 * and the begin time. "3" gives baoming[3] and the placeholder time. Any other numeric state
	 * indexes baoming directly and must be inside the array.
	 */
	public void setValues() {
		if (getInfoActivityDe.getInfoActivityDeBean() != null) {
			activityDeBean = getInfoActivityDe.getInfoActivityDeBean();
			if (!activityDeBean.getState().equalsIgnoreCase("2") && !activityDeBean.getState().equalsIgnoreCase("1"))
				acti_baoming_action.setText(baoming[Integer
						.parseInt(activityDeBean.getState())]);
			else {
				acti_baoming_action.setText(baoming[1]);
			}
			if (activityDeBean.getState().equalsIgnoreCase("1")) {
				baoming_top.setVisibility(View.VISIBLE);
				baoming_top.setText("等待确认");
			}
			if (activityDeBean.getState().equalsIgnoreCase("2")) {
				baoming_top.setVisibility(View.VISIBLE);
				baoming_top.setText("预约成功");
			}
			acti_baoming_count.setText(activityDeBean.getReport());
			acti_theme_content.setText(activityDeBean.getTitle());
			acti_type_content.setText(activityDeBean.getType());
			if (activityDeBean.getState().equalsIgnoreCase("0") || activityDeBean.getState().equalsIgnoreCase("3"))
				acti_time_content.setText("暂无预约");
			else
				acti_time_content.setText(activityDeBean.getBeginTime());
			acti_address_content.setText(activityDeBean.getAddress());
			acti_ltime_content.setText(activityDeBean.getDeadline());
			acti_lcount_content.setText(activityDeBean.getCapNum());

			// The server's HTML content is rendered as a string with an empty base URL.
			acti_de_webview.loadDataWithBaseURL("",
					activityDeBean.getContent(), "text/html", "utf-8", "");
			setIcon();
			// The grid is built from each car-show item's small URL. An empty list hides the whole
			// acti_newcar_lay section instead.
			if (getInfoActivityDe.getInfoActivityDeBean()
					.getInfoCarShowMainBeans().size() != 0) {
				ArrayList<String> urls = new ArrayList<String>();
				for (int i = 0; i < getInfoActivityDe.getInfoActivityDeBean()
						.getInfoCarShowMainBeans().size(); i++) {
					urls.add(getInfoActivityDe.getInfoActivityDeBean()
							.getInfoCarShowMainBeans().get(i).getSmall_url());
				}
				actiBottomAdapter = new InfoActiBottomAdapter(
						Info_NewCarDeActicity.this, urls);
				acti_buttom_gallery.setAdapter(actiBottomAdapter);
			}else{
				((LinearLayout)findViewById(R.id.acti_newcar_lay)).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Calls doInBackground directly and sets its drawable at once. A null or empty thumbnail name
	 * falls back to default_bg, because TextUtils.isEmpty covers both cases.
	 */
	private void setIcon() {
		AsyncLoadTopImage asyncLoadTopImage = new AsyncLoadTopImage(
				Info_NewCarDeActicity.this);
		String url = activityDeBean.getThumbName();
		System.out.println("新车试驾图片：" + url);
		if (!TextUtils.isEmpty(url) && !url.equals("")) {
			act_icon.setImageDrawable(asyncLoadTopImage.doInBackground(url));
		} else {
			act_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.default_bg));
		}

	}

	/**
	 * Runs on a worker thread. It finishes with either 0x1234 (parsed) or 0x123456 (null reply or
	 * any exception), and stops the progress bar in both cases.
	 */
	public void getData(String Acti_Id) {
		String url = "/index.php?do=information&act=trialcar&show=view";
		SAXParserFactory spf = null;
		SAXParser sp = null;
		XMLReader xr = null;
		InputSource is = null;

		InputStreamReader isr = null;
		ByteArrayInputStream in = null;
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("id", Acti_Id));
			list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor()
					.getKeyOrshow()));
			result = new PostDataLXF(url, list).getData();
			if (result == null) {
				stopBar();
				mHandler.sendEmptyMessage(0x123456);
				return;
			}
			spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// 不加载外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// A new handler is built for each fetch and kept only once its parse has ended, so the
			// click listeners always read a whole bean from the latest response.
			GetInfoActivityDe parsed = new GetInfoActivityDe();
			xr.setContentHandler(parsed);
			in = new ByteArrayInputStream(result.getBytes());
			isr = new InputStreamReader(in);
			is = new InputSource(isr);
			xr.parse(is);
			getInfoActivityDe = parsed;

			// Sent only after parsing succeeds and the new handler has been stored.
			mHandler.sendEmptyMessage(0x1234);
			stopBar();
		} catch (Exception e) {
			e.printStackTrace();
			stopBar();
			mHandler.sendEmptyMessage(0x123456);

		} finally {
			// 关闭资源
			try {
				if (isr != null)
					isr.close();

				if (in != null)
					in.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (100 == requestCode) {
			// Result code 20 from the sign-up screen is treated as a successful booking. The count
			// goes up by one, and the bean state becomes "1", so the next click offers
			// cancellation. The badge text is left as it was.
			if (resultCode == 20) {
				acti_baoming_count.setText(Integer.parseInt(acti_baoming_count
						.getText().toString()) + 1 + "");
				baoming_top.setVisibility(View.VISIBLE);
				acti_baoming_action.setText(baoming[1]);
				getInfoActivityDe.getInfoActivityDeBean().setState("1");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the positive button starts the cancel request. The negative button just closes the
	 * dialog.
	 */
	public void cancelBaoMing() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("你确定要取消试驾预约");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startBar();
				new Thread() {
					public void run() {
						getCancelBaoMing();
					};
				}.start();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();

	}

	/**
	 * Uses the id from activityDeBean, so setValues must already have run.
	 */
	public void getCancelBaoMing() {
		String url = "/index.php?do=information&act=trialcar&show=cancel";
		try {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("id", activityDeBean.getId()));
			list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
			result=new PostDataLXF(url, list).getData();
			if(result==null){
				stopBar();
				mHandler.sendEmptyMessage(0x123456);
				return;
			}
			// Reads the single character after "status=": "status=1&show=ok" gives "1". A reply
			// shorter than 8 characters throws, and the catch shows the network error.
			if (result.substring("status=".length(), "status=1".length()).equalsIgnoreCase("1")) {
				getInfoActivityDe.getInfoActivityDeBean().setState("0");
				mHandler.sendEmptyMessage(0x123);
			} 
			stopBar();
			// Sent for every non-null reply, so the server's message appears whether or not the
			// cancel succeeded.
			mHandler.sendEmptyMessage(0x12345);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(0x123456);
			stopBar();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
