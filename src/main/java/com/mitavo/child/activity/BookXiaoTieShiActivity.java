/*
 * Shows a portrait list of tip titles fetched from the server. onCreate starts the progress bar
 * and a worker thread that posts the knowledge list request and parses the reply with
 * SAX_XTS_MainPage. The parsed list goes to a handler created on the main thread. The handler
 * stores it in the static list, which both the adapter and the detail page read, so the detail
 * page's position indexes this same list.
 */
package com.mitavo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.data.AppConstants;
import com.mitavo.data.Book_XTS;
import com.mitavo.mitavo.R;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_XTS_MainPage;

import java.util.List;

/**
 * 行车小贴士列表，点击一项打开 BookDetail_XiaoTieShi_Activity（详情页按 list 翻页）
 */
public class BookXiaoTieShiActivity extends BaseActivity {
	/**
	 * This field is static and shared across instances; it holds the last non-empty result and
	 * changes only when a new one arrives.
	 */
	public static List<Book_XTS> list;
	ImageButton btn_back;
	ListView listView;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.book_xiaoxieshi_activity);
		btn_back = (ImageButton) findViewById(R.id.book_xiaotieshi_btn_back);
		listView = (ListView) findViewById(R.id.book_xiatieshi_listview);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BookXiaoTieShiActivity.this,
						BookDetail_XiaoTieShi_Activity.class);
				intent.putExtra("position", String.valueOf(position));// 详情页用 getStringExtra 读取
				startActivity(intent);
			}
		});
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// stopBar runs before the empty check, so the bar started in onCreate ends whether
				// or not data came back.
				stopBar();
				@SuppressWarnings("unchecked")
				List<Book_XTS> data = (List<Book_XTS>) msg.obj;
				// A null or empty result only shows a toast; the static list keeps any earlier
				// value and no adapter is set.
				if (data == null || data.size() == 0) {
					Toast.makeText(BookXiaoTieShiActivity.this, "暂无小贴士", Toast.LENGTH_SHORT).show();
					return;
				}
				list = data;
				listView.setAdapter(new XTSAdapter(BookXiaoTieShiActivity.this));
			}
		};
		startBar();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PostData(AppConstants.URL_ROOT
						+ "/index.php?do=more&act=knowledge&type=list", null).getData();
				// The parsed list travels in msg.obj with what 0; the handler ignores what and
				// casts obj back to a list.
				handler.obtainMessage(0, new SAX_XTS_MainPage().getData(result)).sendToTarget();
			}
		}).start();
	}

	class XTSAdapter extends BaseAdapter {
		Context context;

		public XTSAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The static list is read on every call, so the count follows whatever list is
			// currently stored.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.book_xiaotieshi_item, null);
			}
			((TextView) convertView.findViewById(R.id.book_xts_item_title)).setText(list.get(position).getTitle());
			return convertView;
		}
	}
}
