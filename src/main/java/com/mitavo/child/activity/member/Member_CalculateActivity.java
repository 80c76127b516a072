/*
 * Lists the user's fuel records, fetched with the login key, and leads to the add, edit and
 * cost-calculation screens. getData fills data and the list, first in onCreate and again in
 * onRestart, so records changed in the child screens show up on return. The add button and the
 * list rows pass a mileage as OIL taken from the loaded records. The calculate button passes the
 * checked mode as "1" or "2". The two checkboxes are kept opposite each other.
 */
package com.mitavo.child.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.adapter.MemAddOilListAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetOilAddListInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

public class Member_CalculateActivity extends BaseActivity {
	
	private TextView title;
	private ListView mListView;
	private Button btn;
	/**
	 * Latest server response. It is null until the first successful load, which the add and
	 * calculate handlers check before reading it.
	 */
	private GetOilAddListInfo.ResponseData data;
	private CheckBox caculate_1, caculate_2;
	private RelativeLayout back,add;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_calculate);
		init();
		getData();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Member_CalculateActivity.this.finish();
			}
		});

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the mileage of the first record, or 0 when nothing is loaded. parseInt
				// throws NumberFormatException if that value is not an integer string.
				if(data != null && data.getMemOilAddBean().size()!=0)
				bundle.putInt("OIL", Integer.parseInt(data.getMemOilAddBean().get(0).getXingshiLC()));
				else
					bundle.putInt("OIL", 0);
				Intent intent = new Intent(Member_CalculateActivity.this,
						Member_CalculateAddActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(data == null || data.getMemOilAddBean().size()==0)
					ToastUtil.showToastText(Member_CalculateActivity.this, "对不起，请您先添加加油记录！");
				else
				{
				// Defaults to "1". caculate_2 is checked last, so it wins if both boxes were
				// ticked.
				String monely = "1";
				if (caculate_1.isChecked()) {
					monely = "1";
				}
				if (caculate_2.isChecked()) {
					monely = "2";
				}

				Intent intent = new Intent(Member_CalculateActivity.this,
						Member_CalculateCountOilActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("monely", monely);
				intent.putExtras(bundle);
				startActivity(intent);
				}
			}
		});

		// Rows exist only after a successful load with records, so data is non-null here.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Member_CalculateActivity.this,
						Member_CalculateShowAddActivity.class);
				Bundle bundle = new Bundle();
				// The edited mileage must not be below the record before it (the next row), or 0.
				bundle.putInt("OIL", position + 1 < data.getMemOilAddBean().size() ? Integer.parseInt(
						data.getMemOilAddBean().get(position + 1).getXingshiLC()) : 0);
				bundle.putSerializable("data",
						data.getMemOilAddBean().get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Ticking caculate_2 unticks caculate_1, whose listener then sets caculate_2 to true
		// again. That causes no change, so the chain stops after one step.
		caculate_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				caculate_2.setChecked(!isChecked);
			}
		});
		caculate_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				caculate_1.setChecked(!isChecked);
			}
		});

	}
	/**
	 * Reloads before the screen is shown again, so additions and edits made in the child
	 * activities appear.
	 */
	@Override
	protected void onRestart() {
		getData();
		super.onRestart();
	}

	public void init() {
		title = (TextView) findViewById(R.id.member_calculate_title);
		btn = (Button) findViewById(R.id.member_caculate_btn);
		back = (RelativeLayout) findViewById(R.id.member_calculate_top_left);
		add = (RelativeLayout) findViewById(R.id.member_calculate_top_right);
		
		caculate_1 = (CheckBox) findViewById(R.id.caculate_1);
		caculate_2 = (CheckBox) findViewById(R.id.caculate_2);
		// Set before the listeners are attached in onCreate, so it does not change caculate_2.
		caculate_1.setChecked(true);
		mListView = (ListView) findViewById(R.id.caculate_list);
		String carCode = MitaVo.getUserdetail_info().getCarInfo()
				.getCarNumber().replace("-", "");
		// Splits the plate after two characters, for example "AB1234" (stored as "AB-1234") becomes
		// "AB-1234". A plate shorter than two characters throws StringIndexOutOfBoundsException.
		title.setText(carCode.substring(0, 2) + "-"
				+ carCode.substring(2, carCode.length()));
	}

	/**
	 * Shows the progress bar and requests the record list with the login key. stopBar runs on both
	 * outcomes.
	 */
	public void getData() {
		startBar();
		GetOilAddListInfo.Request req = new GetOilAddListInfo.Request();
		req.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		GetOilAddListInfo getOilAddListInfo = new GetOilAddListInfo(req,
				new GetOilAddListInfo.ResponseData(), null, new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						if (result == 1) {
							data = (GetOilAddListInfo.ResponseData) resp;
							// An empty list hides both the list and add_lay. A new adapter is
							// built on each non-empty load rather than updating the old one.
							if (data.getMemOilAddBean().size() == 0) {
								RelativeLayout add_lay = (RelativeLayout) findViewById(R.id.add_lay);
								add_lay.setVisibility(View.INVISIBLE);
								mListView.setVisibility(View.INVISIBLE);
							} else {
								MemAddOilListAdapter adapter = new MemAddOilListAdapter(
										Member_CalculateActivity.this,
										data.getMemOilAddBean());
								RelativeLayout add_lay = (RelativeLayout) findViewById(R.id.add_lay);
								add_lay.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.VISIBLE);
								mListView.setAdapter(adapter);
							}
							// 停止动画
							stopBar();
						} else {

							// 停止动画
							stopBar();
							ToastUtil.showErrorNet(Member_CalculateActivity.this);
						}
					}
				});
		getOilAddListInfo.execute();
	}

}
