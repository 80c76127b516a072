/*
 * The member-centre screen shows a grid of service entries, routes each tap to a screen chosen by
 * MitaVo's user type, and handles logout and a double-back-press exit. A grid tap goes to
 * toActivity, which may remap the index through a table and then opens either a login screen, a
 * "complete vehicle info" prompt or the target screen. The shared UpdataInfor object feeds the
 * grid adapter; tapping an entry zeroes its count field and stores the tap time in shared
 * preferences, and onResume redraws the grid. Logout runs its network call on a worker thread and
 * reports back through mHandler, which updates the UI on the main thread.
 */
package com.mitavo.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.activity.adapter.MemUserAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.mitavo.ShowPopWindow;
import com.mitavo.child.activity.LoginActivity;
import com.mitavo.child.activity.LoginFragment;
import com.mitavo.child.activity.Mem_HuiYuanInforActivity;
import com.mitavo.child.activity.member.Member_AboutMeActivity;
import com.mitavo.child.activity.member.Member_BaoxianShowActivity;
import com.mitavo.child.activity.member.Member_BaoxiangActivity;
import com.mitavo.child.activity.member.Member_CalculateActivity;
import com.mitavo.child.activity.member.Member_FeekBackActivity;
import com.mitavo.child.activity.member.Member_FriendsActivity;
import com.mitavo.child.activity.member.Member_JiFenActivity;
import com.mitavo.child.activity.member.Member_More;
import com.mitavo.child.activity.member.Member_OutActivity;
import com.mitavo.child.activity.member.Member_PingGuActivity;
import com.mitavo.child.activity.member.Member_ServiceActivity;
import com.mitavo.child.activity.member.Member_UserActivity;
import com.mitavo.child.activity.member.Member_ViolationActivity;
import com.mitavo.data.UpdataInfor;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.tool.OperatorSharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * User type 1 is handled throughout as not logged in: logout sets it, the logout button is hidden
 * for it, and most entries send it to LoginFragment.
 */
public class MemberUser extends BaseActivity{
	private Button cancle;
	private GridView mGridView;
	private MemUserAdapter adapter;
	private TextView info_toptitle;
	private ImageButton jianjie;
	/**
	 * Created in init and released in onDestroy, so it stays valid for the whole activity
	 * lifetime.
	 */
	ShowPopWindow showPopWindow;
	/**
	 * The same object is passed to the adapter, so zeroing a count here changes what the grid
	 * shows once it is redrawn.
	 */
	private UpdataInfor updataInfor;
	/**
	 * Runs on the main thread, so the worker thread in cancleWarm reports its result here instead
	 * of touching views itself.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message, success (291) or failure (4660), first hides the progress bar that
			// cancleWarm started.
			stopBar();
			// 291: logout succeeded
			if (msg.what == 291) {
				cancle.setVisibility(View.INVISIBLE);
				// Clears the cached session only after cancle has already read the user name from
				// it, because the message is sent after that read.
				MitaVo.clear();
				MitaVo.setUserType(1);
				Intent intent = new Intent(MemberUser.this,LoginActivity.class);
				startActivity(intent);
				MemberUser.this.finish();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Window in milliseconds within which a second back press exits the app.
	 */
	private static final long MAXTIME = 2000;
	/**
	 * Starts at 0, so the first back press always falls outside MAXTIME and only shows the toast.
	 */
	private long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views must exist before init looks them up, and the listeners below depend on init
		// having run.
		setContentView(R.layout.activity_mem);
		init();
		// The logout button is hidden for guests; onResume shows it again for any other user type.
		if (MitaVo.getUserType() == 1) {
			cancle.setVisibility(View.INVISIBLE);
		}
		updataInfor = MitaVo.getUpdataInfor();
		adapter = new MemUserAdapter(this, updataInfor);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The grid position is shifted by one because case 0 in toActivity means logout;
				// grid item 0 therefore reaches case 1, or index 1 of the remap table.
				toActivity(pos + 1);

				// The tap time is stored as text in this pattern under the entry's preference key;
				// the target activity has already been started by this point.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.util.Date date = new java.util.Date();
				String click_timeString = formatter.format(date);
				
				// Badge resets use the grid index: in the hide_memeber_jifen "0" grid, 1 is the
				// points shop, 2 the evaluation, 5 the feedback and 9 the insurance entry.
				if (MitaVo.getUserType() != 1) {
					// Only these four positions carry a count, and only logged-in users have their
					// counts reset.
					if (pos == 1) {
						//加分
						updataInfor.setIntegral("0");
						new OperatorSharedPreference(MemberUser.this).writeToShared(MitaVo.INTEGRAL, click_timeString);
					} else if (pos == 2) {
						//评估
						updataInfor.setAssess("0");
						new OperatorSharedPreference(MemberUser.this).writeToShared(MitaVo.ASSESS, click_timeString);
					} else if (pos == 5) {
						//反馈
						updataInfor.setFeedback("0");
						new OperatorSharedPreference(MemberUser.this).writeToShared(MitaVo.FEEDBACK, click_timeString);
					} else if (pos == 9) {
						updataInfor.setBaoxian("0");
						new OperatorSharedPreference(MemberUser.this).writeToShared(MitaVo.BAOXIAN, click_timeString);
					}
				}
			}
		});
		// Logout always goes through the confirmation dialog and never calls cancle directly.
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancleWarm();
			}
		});
		jianjie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is rebuilt from the current title text on every tap and anchored to
				// the button.
				showPopWindow.initPopwindow(info_toptitle.getText().toString());
				showPopWindow.show(jianjie);
			}
		});
		
		super.onCreate(savedInstanceState);
	}
	
	

	/**
	 * Must run before anything that uses cancle, mGridView, jianjie or showPopWindow.
	 */
	public void init() {
		cancle = (Button) findViewById(R.id.member_cancle);
		mGridView = (GridView) findViewById(R.id.mem_grid);
		info_toptitle = (TextView) findViewById(R.id.member_title);
		jianjie = (ImageButton) findViewById(R.id.jianjie);
		showPopWindow=new ShowPopWindow(this);
		
	}

	@Override
	protected void onResume() {
		// Redraws the grid on return from an entry so counts zeroed in onItemClick disappear.
		if (MitaVo.getUserType() != 1) {
			cancle.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Accepts 0 to 12; when the remap is on, any value above 12 falls outside the 13-entry table.
	 */
	public void toActivity(int pos) {

		int memjiFenPos = pos;
		// hide_memeber_jifen为0时，显示积分商城等入口：按网格顺序（个人账户、积分商城、二手车评估、车友推荐、
		// 关于、意见反馈、出行指南、油耗统计、违章查询、保险服务、维修履历、选配功能）对应到下面的case
		if (getResources().getString(R.string.hide_memeber_jifen)
				.equalsIgnoreCase("0")) {
			// Worked example: grid item 1 calls toActivity(2), and table[2] = 8 opens the points
			// shop; grid item 9 calls toActivity(10), and table[10] = 4 opens insurance. Without
			// the remap, grid item p runs case p + 1 directly.
			memjiFenPos = new int[] { 0, 1, 8, 2, 3, 7, 9, 10, 11, 12, 4, 5, 6 }[pos];
		}

		Intent intent = new Intent();
		// Where a case is gated, type 1 goes to LoginFragment tagged LOGIN_FROM_MEMBER, type 2
		// gets a completion prompt or the info screen, and type 3, or any other type in the
		// ungated branches, gets the service itself.
		switch (memjiFenPos) {
		case 0:
			cancleWarm();
			break;
		case 1:
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else {
				if (MitaVo.getUserType() == 2) {
					UpdataUser();
				}
				else{
					intent.setClass(MemberUser.this, Member_UserActivity.class);
					startActivity(intent);
				}
				
			}
			break;
		case 2:
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else {
				// Only type 3 reaches the evaluation screen; every other logged-in type goes
				// straight to the vehicle info form with no dialog.
				if (MitaVo.getUserType() == 3) {
					intent.setClass(MemberUser.this, Member_PingGuActivity.class);
					startActivity(intent);
				}
				else{
					enterCompleteInfo(MemberUser.this,MitaVo.LOGIN_FROM_MEMBER);
				}
				
			}
			break;
		case 3:
			intent.setClass(MemberUser.this, Member_FriendsActivity.class);
			startActivity(intent);
			break;
		case 4:
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else {
				if (MitaVo.getUserType() == 3) {
					System.out.println("MitaVo.getLoginreturninfor().getBaoxian()="
									+ MitaVo.getLoginreturninfor().getBaoxian());
					System.out.println("MitaVo.getLoginreturninfor().getBaoxian()="
									+ MitaVo.getLoginreturninfor().getBaoxiancarcareString());
					// A "0" value, compared ignoring case, opens Member_BaoxiangActivity; any
					// other value opens the display screen. This assumes getLoginreturninfor() is
					// populated for a logged-in user.
					if (MitaVo.getLoginreturninfor().getBaoxiancarcareString().equalsIgnoreCase("0")) {
						intent.setClass(MemberUser.this,Member_BaoxiangActivity.class);
						startActivity(intent);
					} else {
						intent.setClass(MemberUser.this,Member_BaoxianShowActivity.class);
						startActivity(intent);
					}
				} else {
					// Any logged-in type other than 3 gets the completion prompt; cancelling it
					// opens nothing.
					Updata_Baoxian();
				}

			}
			break;
		case 5:
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else {
				// A logged-in type other than 2 or 3 falls through both branches and nothing
				// opens.
				if (MitaVo.getUserType() == 2) {
					enterCompleteInfo(MemberUser.this,MitaVo.LOGIN_FROM_MEMBER);
				}
				else if (MitaVo.getUserType() == 3) {
					intent.setClass(MemberUser.this, Member_ServiceActivity.class);
					startActivity(intent);
				}

			}
			break;
		case 6:
			intent.setClass(MemberUser.this, Member_More.class);
			startActivity(intent);
			break;
		case 7:
			intent.setClass(MemberUser.this,Member_AboutMeActivity.class);
			startActivity(intent);
			break;
		case 8:
			// 积分商城
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else if (MitaVo.getUserType() == 2) {
				// Unlike the fuel and violation entries, cancelling this prompt still opens the
				// points shop.
				UpdataUser_ShangPu();
			} else {
				intent.setClass(MemberUser.this, Member_JiFenActivity.class);
				startActivity(intent);
			}
			break;
		case 9:
			intent.setClass(MemberUser.this, Member_FeekBackActivity.class);
			startActivity(intent);
			break;
		case 10:
			intent.setClass(MemberUser.this, Member_OutActivity.class);
			startActivity(intent);
			break;
		case 11:
			// 油耗统计
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else if (MitaVo.getUserType() == 2) {
				Updata_YouHao();
			} else {
				intent.setClass(MemberUser.this, Member_CalculateActivity.class);
				startActivity(intent);
			}
			break;
		case 12:
			// 违章查询
			if (MitaVo.getUserType() == 1) {
				intent.setClass(MemberUser.this, LoginFragment.class);
				intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
				startActivity(intent);
			} else if (MitaVo.getUserType() == 2) {
				Updata_Weizhang();
			} else {
				intent.setClass(MemberUser.this, Member_ViolationActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on the worker thread from cancleWarm; it does not touch views and passes its outcome to
	 * mHandler.
	 */
	public void cancle() {
		try {
			String cancleurl = "/index.php?do=login&act=logout";
			List<NameValuePair> cancleparams = new ArrayList<NameValuePair>();
			// The session key from the login result identifies which session the server should
			// end.
			cancleparams.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
			new PostDataLXF(cancleurl, cancleparams).getData();
			OperatorSharedPreference p = new OperatorSharedPreference(
					MemberUser.this);
			// Saves the user name under MitaVo.USER so it survives MitaVo.clear() in the handler.
			p.writeToShared(MitaVo.USER, MitaVo
					.getUserdetail_info().getUserInfo().getUserName());
			// Sent only after the request and the preference write finish without throwing.
			mHandler.sendEmptyMessage(291);
		} catch (Exception e) {
			// Any exception, including a null field in the session data, ends here; the handler
			// then only hides the progress bar, leaving the user logged in.
			mHandler.sendEmptyMessage(4660);
			e.printStackTrace();
		}
	}

	/**
	 * Called from the logout button and from case 0 of toActivity, so both paths share the same
	 * confirmation.
	 */
	public void cancleWarm() {
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("你确定退出?");
		a.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						startBar();
						// The network request cannot run on the main thread, so cancle is moved
						// onto this thread while the progress bar is shown.
						new Thread() {
							public void run() {
								cancle();
							};
						}.start();

					}
				});
		a.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		a.create().show();
	}

	// 弹出框：补全信息？
	public void UpdataUser() {
		// Either answer opens a screen: the positive button opens the info form, and the negative
		// one opens the account page anyway.
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("请您完善车辆信息，以便更好的享受我们为您提供的服务，谢谢！");
		a.setPositiveButton("完善车辆信息",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this, Mem_HuiYuanInforActivity.class);
						intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
						startActivity(intent);

					}
				});
		a.setNegativeButton("暂不完善",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this, Member_UserActivity.class);
						startActivity(intent);
					}
				});
		a.create().show();
	}

	// 弹出框：补全信息？
	public void UpdataUser_ShangPu() {
		// Same prompt pattern used by the points-shop entry for type 2; both buttons lead
		// somewhere.
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("你的车辆信息还未完全！现在去完善吗？");
		a.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this, Mem_HuiYuanInforActivity.class);
						intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
						startActivity(intent);

					}
				});
		a.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this, Member_JiFenActivity.class);
						startActivity(intent);
					}
				});
		a.create().show();
	}

	// 弹出框：补全信息？
	public void UpdataUser_PingGu() {
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("你的车辆信息还未完全！现在去完善吗？");
		a.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

	}
	
	/**
	 * Opens the vehicle info form with no dialog and passes fromtag through unchanged.
	 */
	private void enterCompleteInfo(Context context,int fromtag){
		Intent intent = new Intent();
		intent.setClass(context, Mem_HuiYuanInforActivity.class);
		intent.putExtra("fromtag", fromtag);
		startActivity(intent);
		
	}

	// 弹出框：补全信息？
	public void Updata_YouHao() {
		// Positive opens the info form with LOGIN_FROM_MEMBER; negative only dismisses.
		// Updata_Weizhang and Updata_Baoxian behave the same way.
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("你的车辆信息还未完全！现在去完善吗？");
		a.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this, Mem_HuiYuanInforActivity.class);
						intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
						startActivity(intent);

					}
				});
		a.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		a.create().show();
	}

	// 弹出框：补全信息？
	public void Updata_Weizhang() {
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("你的车辆信息还未完全！现在去完善吗？");
		a.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this,
								Mem_HuiYuanInforActivity.class);
						intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
						startActivity(intent);

					}
				});
		a.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		a.create().show();
	}

	// 弹出框：补全信息？
	public void Updata_Baoxian() {
		AlertDialog.Builder a = new AlertDialog.Builder(this);
		a.setMessage("你的车辆信息还未完全！现在去完善吗？");
		a.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MemberUser.this,
								Mem_HuiYuanInforActivity.class);
						intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
						startActivity(intent);
					}
				});
		a.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		a.create().show();
	}

	/**
	 * Handles only the back key on ACTION_DOWN and consumes it; every other key goes to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: a press at 5000 ms after a previous one at 2500 ms is 2500 ms apart, more
			// than MAXTIME, so it only shows the toast and resets the timer; a press at 3500 ms
			// would be 1000 ms apart and exit.
			if ((System.currentTimeMillis() - exitTime) > MAXTIME) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.close), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Ends the whole process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Releases the popup before the activity is torn down.
		showPopWindow.onDestroy();
		super.onDestroy();
	}
}
