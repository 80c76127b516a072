/*
 * Shows the user's repair history list. onCreate posts the login key to the history URL and waits
 * for the reply within the same call. It parses the reply with SAX_LvLi into list, then either
 * shows a toast when there are no entries or sets LvLiAdapter, which reads list directly. Tapping
 * a row opens Member_LvLiDetail with that entry's id. Both the adapter and the click listener
 * depend on list staying unchanged after onCreate.
 */
package com.mitavo.child.activity.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.LvLi_info;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_LvLi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Member_ServiceActivity extends BaseActivity {
	TextView memeber_lvli_title;
	ImageButton lvli_backbtn;
	ListView lvlilistView;
	BaseAdapter adapter;
	List<LvLi_info> list;
	/**
	 * This is a relative path; it is appended to AppConstants.URL_ROOT when the request is built.
	 */
	String urlString = "/index.php?do=user&act=wxrecode&type=list";
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_service);
		memeber_lvli_title = (TextView) findViewById(R.id.memeber_lvli_title);
		lvli_backbtn = (ImageButton) findViewById(R.id.lvli_backbtn);
		lvli_backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvlilistView = (ListView) findViewById(R.id.lvli_listview);
		List<NameValuePair> listPostList = new ArrayList<NameValuePair>();
		listPostList.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
		PostData data = new PostData(AppConstants.URL_ROOT + urlString,
				listPostList);
		// getData returns the reply body right here in onCreate, before anything is shown, and the
		// result goes straight to the parser.
		String result = data.getData();
		listPostList.clear();
		list = new SAX_LvLi(result).getLvLiList();
		// The parser returning null and returning an empty list are handled the same way. The
		// adapter and click listener are set only in the else branch, so getCount never runs on a
		// null list.
		if (list == null || list.size() == 0) {
			Toast.makeText(this, "您尚无维修履历", 10).show();
			memeber_lvli_title.setText("维修履历");
		} else {
			memeber_lvli_title.setText("维修履历");
			adapter = new LvLiAdapter(this);
			lvlilistView.setAdapter(adapter);
			lvlilistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intent = new Intent(Member_ServiceActivity.this,
							Member_LvLiDetail.class);
					// The "id" extra is the id of the entry at the clicked position. intent is a
					// field that is reused for each click.
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				}

			});
		}
	}

	class LvLiAdapter extends BaseAdapter {

		Context context;

		public LvLiAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the activity's list field, so the rows always mirror whatever onCreate parsed.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the LvLi_info; code that needs the entry uses
			// list.get(position).
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder holder;
			// A new row is inflated once and caches its child views in a MyHolder tag. Recycled
			// rows reuse that holder, so findViewById runs only on inflation.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lvli_item, null);
				holder = new MyHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.lvli_titleitem);
				holder.right = (ImageView) convertView
						.findViewById(R.id.lvli_iconitem);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

			holder.title.setText(list.get(position).getReservationTime()
					+ "   " + list.get(position).getType() + "   \uffe5"
					+ list.get(position).getMoney());
			return convertView;
		}

		class MyHolder {
			public TextView title;
			public ImageView right;
		}

	}
}
