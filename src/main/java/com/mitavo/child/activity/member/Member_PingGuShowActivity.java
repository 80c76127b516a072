/*
 * Lists the user's evaluation records and opens the detail screen for a tapped row. getData
 * requests GetPingGuListInfo with the login key, and the listener keeps the response in data. It
 * then either hides the list when it is empty or sets a MemPingGuListAdapter over that same list.
 * The item click listener reads data.getArrayList() by position, and the "carid" extra it sends is
 * what Member_PingGuDeActivity reads.
 */
package com.mitavo.child.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitavo.activity.adapter.MemPingGuListAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetPingGuListInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

public class Member_PingGuShowActivity extends BaseActivity {
	private ListView mListView;
	private RelativeLayout back;
	private GetPingGuListInfo.ResponseData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_pinggushow);
		// findView must run before getData and before the listeners are attached, because they all
		// use mListView and back.
		findView();
		getData();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Member_PingGuShowActivity.this.finish();
			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Member_PingGuShowActivity.this,
						Member_PingGuDeActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes the response list directly. Clicks can only arrive once an
				// adapter is set, which happens only when that list is non-empty.
				bundle.putString("carid", data.getArrayList().get(position)
						.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 初始化
	public void findView() {
		mListView = (ListView) findViewById(R.id.mem_pinggushow_list);
		back = (RelativeLayout) findViewById(R.id.mem_pinggushow_left);
	}

	// 获取数据
	public void getData() {
		startBar();
		GetPingGuListInfo.RequestData requestData = new GetPingGuListInfo.RequestData();
		requestData.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		GetPingGuListInfo pinggulist = new GetPingGuListInfo(requestData,
				new GetPingGuListInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {

					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						// data is stored before result is checked, so it holds the latest response
						// even when the request fails.
						data = (GetPingGuListInfo.ResponseData) resp;
						if (result == 1) {
							if (data.getArrayList().size() == 0) {
								// An empty list hides the ListView rather than showing empty rows,
								// and no message is shown.
								mListView.setVisibility(View.GONE);
								stopBar();
							} else {
								MemPingGuListAdapter adapter = new MemPingGuListAdapter(
										Member_PingGuShowActivity.this,
										data.getArrayList());
								mListView.setAdapter(adapter);
								stopBar();
							}
						} else {
							stopBar();
							ToastUtil.showErrorNet(Member_PingGuShowActivity.this);
						}
					}
				});
		pinggulist.execute();
	}
}
