/*
 * Lists fuel statistics records. onCreate binds the back control and the list, then getData posts
 * the login key once. On success it fills the ListView through a MemCountOilListAdapter built from
 * the response's list.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitavo.activity.adapter.MemCountOilListAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetOilCountListInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

public class Member_CalculateCountOilShowActivity extends BaseActivity{
	private RelativeLayout back;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_calculatecountoilshow);
		findView();
		getData();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Member_CalculateCountOilShowActivity.this.finish();
			}
		});
	}

	public void findView() {
		back=(RelativeLayout) this.findViewById(R.id.member_countoilshow_top_left);
		mListView=(ListView) this.findViewById(R.id.countoilshow_list);
	}
	public void getData(){
		// Both callback branches stop the bar. There is no retry, so after a failure the list gets
		// no adapter and shows no rows.
		startBar();
		GetOilCountListInfo.Request request=new GetOilCountListInfo.Request();
		request.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		GetOilCountListInfo listInfo = new GetOilCountListInfo(request, new GetOilCountListInfo.ResponseData(), null, new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp, Object extra) {
				if(result==1){
					// The request was given a GetOilCountListInfo.ResponseData as its response
					// object, and the callback casts resp back to that type to read the list.
					GetOilCountListInfo.ResponseData data=(GetOilCountListInfo.ResponseData) resp;
					MemCountOilListAdapter adapter=new MemCountOilListAdapter(Member_CalculateCountOilShowActivity.this, data.getMemCountOilListBean());
					mListView.setAdapter(adapter);
					stopBar();
				}else{
					stopBar();
					ToastUtil.showError(Member_CalculateCountOilShowActivity.this);
				}
			}
		});
		listInfo.execute();
	}
}
