/*
 * Looks up traffic violations for a car number and engine field, which init prefills from the
 * user's stored car info. The button builds a GetMemVioInfo request and runs it. The completion
 * listener picks one of three outcomes: a toast when the list is empty, a toast when the call
 * fails, or otherwise it opens Member_ViolationShowActivity with the list.
 */
package com.mitavo.child.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetMemVioInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

public class Member_ViolationActivity extends BaseActivity {

	private RelativeLayout back;
	private EditText editText1,editText2;
	private Button btn;
	private GetMemVioInfo.Response data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_violation);
		init();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetMemVioInfo.Request req = 
						new GetMemVioInfo.Request();
				GetMemVioInfo  getMemVioInfo;
				// The progress bar shown here is hidden first thing in onComplete, so it is
				// cleared on both the success and the failure branch.
				startBar();
				req.setCarNum(editText1.getText().toString());
				req.setFadongji(editText2.getText().toString());
				getMemVioInfo = new
						GetMemVioInfo(req,
								new GetMemVioInfo.Response(),
										null, 
									new UtuiiProtocol.OnCompleteListener() {
								
								@Override
								public void onComplete(Integer result,
										UtuiiProtocol.ResponseData resp, Object handle) {
									stopBar();
									// Only a result code of 1 counts as success; any other value,
									// including a network failure, shows the retry toast.
									if (result == 1)
									{
										data = (GetMemVioInfo.Response)
												resp;
										if (data.getList().size() == 0)
										{
											ToastUtil.showToastText(Member_ViolationActivity.this, "暂时没有违章");
										}else {
											Intent intent = new Intent(Member_ViolationActivity.this,
													Member_ViolationShowActivity.class);
											Bundle bundle = new Bundle();
											// The key "data" must match the one
											// Member_ViolationShowActivity.init reads. That
											// activity casts the extra to ArrayList<Mem_Vio> and
											// shows index 0 at once, which is why an empty list is
											// stopped above.
											bundle.putSerializable("data",data.getList());
											intent.putExtras(bundle);
											startActivity(intent);
											
										}
									}else {
										ToastUtil.showToastText(Member_ViolationActivity.this, "稍后再试");
									}
								}
							});
				getMemVioInfo.execute();
				
			}
		});
	}
	
	public void init(){
		back = 
				(RelativeLayout) findViewById(R.id.member_vio_top_left);
		editText1 =
				(EditText) findViewById(R.id.vo_1);
		editText2 =
				(EditText) findViewById(R.id.vo_2);
		btn = 
				(Button) findViewById(R.id.member_vio_btn);
		
		// These lines call through user detail and car info without null checks, so both must
		// already be loaded before this screen opens.
		editText1.setText(MitaVo.getUserdetail_info().getCarInfo().getCarNumber());
		editText2.setText(MitaVo.getUserdetail_info().getCarInfo().getFadongjiH());
		
	}

}
