/*
 * Collects a name, an 11-character phone number and a chosen time for a test-drive booking of the
 * item passed in the TYPE_ID extra, and submits them to the server. The submit button validates
 * the form with checkEdit, shows a progress bar and runs baoMing on a new thread. baoMing posts
 * the form with PostDataLXF and stores the reply in the result field. If a login key is held it
 * checks the status itself; otherwise it hands the reply to getResult. Outcomes reach the UI as
 * message codes sent to mHandler, which reads result on the main thread to show toasts or a
 * dialog, or to finish with result code 20.
 */
package com.mitavo.child.activity.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.child.activity.LoginFragment;
import com.mitavo.data.InfoActivityDeBean;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.PostDataLXF;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.view.ToastUtil;
import com.mitavo.view.wheel.MyDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Info_NewCarBaoMingActivity extends BaseActivity {
    private RelativeLayout back;
    private EditText name, tel;
    /**
     * Filled only through the dialog in getTimeView; checkEdit rejects an empty value.
     */
    public TextView time;
    private TextView aci_bm_three, acti_bm_warm;// 提示和声明
    private Button acti_bm_action;
    private CheckBox box;
    /**
     * Replaced each time getTimeView builds a dialog; the OK button reads the time from the
     * current instance.
     */
    MyDataView dataView;
    /**
     * Taken from the TYPE_ID extra in init; its id is sent as the id parameter of the booking.
     */
    private InfoActivityDeBean activityDeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_info_newcar_baoming);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        acti_bm_warm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Info_NewCarBaoMingActivity.this,
                        Info_WarmActivity.class);
                intent.putExtra("fromtag", "shijia");
                startActivity(intent);
            }
        });
        acti_bm_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEdit()) {
                    startBar();
                    // baoMing's blocking network call runs on this thread, and its toasts and
                    // dialogs are triggered by messages to mHandler.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            baoMing();
                        }
                    };
                    thread.start();
                }
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time.requestFocus();
                getTimeView();

            }
        });
    }

    /**
     * Dispatches on the codes sent by baoMing and getResult and reads the result field, which the
     * worker thread sets before sending; 1193046 carries no reply and only shows the network-error
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                // Skips the 14 characters of status=0&show= and needs the rest to equal the
                // success text exactly; e.g. status=1&show=预约成功 leaves 预约成功, so the screen
                // finishes with result 20, while any other tail does nothing.
                if (result
                        .substring("status=0&show=".length(), result
                                .length()).equalsIgnoreCase("预约成功")) {
                    ToastUtil.showToastText(Info_NewCarBaoMingActivity.this,
                            "预约已经提交，请等待确认");
                    Info_NewCarBaoMingActivity.this.setResult(20);

                    Info_NewCarBaoMingActivity.this.finish();
                }
            }
            if (msg.what == 4660) {
                // Here the skipped prefix is 15 characters, the length of status=0&show=4.
                if (result
                        .substring("status=0&show=4".length(), result.length())
                        .equalsIgnoreCase("预约成功")) {
                    ToastUtil.showToastText(Info_NewCarBaoMingActivity.this,
                            "预约已经提交，请等待确认");
                } else if (result.substring("status=0&show=4".length(),
                        result.length()).length() == "手机号码12345678901已存在"
                        .length()) {
                    baomingWarm();
                }
            }
            // Sent after getResult has stored a new login, so the toast tells the user the phone
            // number is now the account.
            if (msg.what == 74565) {
                ToastUtil.showToastText(Info_NewCarBaoMingActivity.this,
                        "手机号码为账号，手机后六位为账号密码");
                Info_NewCarBaoMingActivity.this.setResult(20);
                Info_NewCarBaoMingActivity.this.finish();
            }
            if (msg.what == 1193046) {
            	ToastUtil.showErrorNet(Info_NewCarBaoMingActivity.this);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 当注册的手机号码已经注册，提示
     */
    public void baomingWarm() {
        // Login opens LoginFragment tagged with LOGIN_FROM_MEMBER; Cancel only dismisses, leaving
        // the form as entered.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                Info_NewCarBaoMingActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("您输入的手机号码已经注册，请检查手机号码是否正确，或尝试直接登录");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Info_NewCarBaoMingActivity.this,
                        LoginFragment.class);
                intent.putExtra("fromtag", MitaVo.LOGIN_FROM_MEMBER);
                startActivity(intent);
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void getTimeView() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                Info_NewCarBaoMingActivity.this);
        // This dialog is never shown; it only supplies a context for MyDataView, and the dialog
        // shown is the second create() below.
        AlertDialog dialog = builder.create();
        dataView = new MyDataView(dialog.getContext());
        builder.setView(dataView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel clears any earlier time, so checkEdit rejects the form until a time is
                // picked again.
                time.setText("");
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                time.setText(dataView.getTime());
            }
        });
        builder.create().show();
    }

    private String result;

    /**
     * 初始化
     */
    public void init() {
        // Without extras this throws NullPointerException; the bundle must carry TYPE_ID as an
        // InfoActivityDeBean.
        Bundle bundleFrom = getIntent().getExtras();
        activityDeBean = (InfoActivityDeBean) bundleFrom
                .getSerializable("TYPE_ID");
        back = (RelativeLayout) findViewById(R.id.info_baoming_left);
        name = (EditText) findViewById(R.id.acti_bm_name);
        tel = (EditText) findViewById(R.id.acti_bm_tel);
        time = (TextView) findViewById(R.id.acti_bm_count);
        aci_bm_three = (TextView) findViewById(R.id.aci_bm_three);// 提示和声明
        box = (CheckBox) findViewById(R.id.acti_bm_chbox);
        acti_bm_warm = (TextView) findViewById(R.id.acti_bm_warm);
        acti_bm_action = (Button) findViewById(R.id.aci_bm_action);
        // Prefills from the global user details, which must already be loaded when this screen
        // opens.
        name.setText(MitaVo.getUserdetail_info().getUserInfo().getLinkman());
        tel.setText(MitaVo.getUserdetail_info().getUserInfo().getMobile());

    }

    /**
     * 检查子数据为空，手机号码是否正确
     */
    public boolean checkEdit() {
        // Checks run in order and stop at the first failure, each with its own toast.
        if (name.getText().toString().trim().length() == 0) {
            ToastUtil
                    .showToastText(Info_NewCarBaoMingActivity.this, "姓名不能为空！");
            return false;
        }
        if (tel.getText().toString().trim().length() == 0) {
            ToastUtil.showToastText(Info_NewCarBaoMingActivity.this, "联系人电话不能为空！");
            return false;
        }
        // Only the trimmed length is checked, so any 11 characters pass; e.g. 1380013800 has 10
        // and is rejected.
        if (tel.getText().toString().trim().length() != 11) {
            ToastUtil.showToastText(Info_NewCarBaoMingActivity.this,
                    "联系电话有误，请重新输入！");
            return false;
        }
        if (time.getText().toString().trim().length() < 1) {
            ToastUtil.showToastText(Info_NewCarBaoMingActivity.this, "预约时间不能为空！");
            return false;
        }
        if (!box.isChecked()) {
            ToastUtil.showToastText(Info_NewCarBaoMingActivity.this, "你没有同意试驾须知");
            return false;
        }
        return true;
    }

    public void baoMing() {
        String deviceID = MitaVo.getAndroidID(this);
        PostDataLXF data;
        try {
            String action;
            action = "/index.php?do=information&act=trialcar&show=submit";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", activityDeBean.getId()));

            params.add(new BasicNameValuePair("userName", name.getText()
                    .toString().trim()));
            params.add(new BasicNameValuePair("phone", tel.getText()
                    .toString().trim()));
            params.add(new BasicNameValuePair("trialTime", time.getText()
                    .toString().trim()));
            params.add(new BasicNameValuePair("devicetoken", deviceID
                    .toString()));
            params.add(new BasicNameValuePair("deviceType", "1"));
            // The current login key is always sent; its length later decides how the reply is
            // read.
            params.add(new BasicNameValuePair("key", MitaVo
                    .getLoginreturninfor().getKeyOrshow()));
            data = new PostDataLXF(action, params);
            result = data.getData();
            params.clear();
            if (result != null) {
                stopBar();
                // A key longer than five characters counts as logged in: only the character after
                // status= is read, and 1 sends 291; e.g. status=1&show=预约成功 gives 1. Any other
                // status sends no message.
                if (MitaVo.getLoginreturninfor().getKeyOrshow().length() > 5) {

                    if (result.substring("status=".length(),
                            "status=1".length()).equalsIgnoreCase("1")) {
                        mHandler.sendEmptyMessage(291);
                    }
                } else {
                    // Without such a key the reply may create an account, which getResult handles.
                    getResult(result);

                }
            } else {
                stopBar();
                // A null reply and any exception, including one thrown inside getResult, both end
                // with the network-error message.
                mHandler.sendEmptyMessage(1193046);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1193046);
            stopBar();
        }

    }

    /**
     * 结果返回处理
     *
     * @param data 服务器返回的结果
     */
    public void getResult(String data) {
        // The local array shadows the result field, which keeps the full reply for mHandler. Only
        // a reply that splits into exactly two parts on & is handled; anything else returns after
        // stopping the bar.
        String[] result = data.split("&");
        stopBar();
        if (result.length == 2) {
            // Reads the single character at index 7, right after status=.
            String flagBaoming = data.substring("status=".length(),
                    "status=1".length());
            if (flagBaoming.equalsIgnoreCase("0")) {

                mHandler.sendEmptyMessage(4660);
            } else if (flagBaoming.equalsIgnoreCase("1")) {
                // the key after "status=1&key=" is 32 characters long
                String keyOrshow = data.substring("status=1&key=".length(),
                        "status=1&key=00000000000000000000000000000000"
                                .length());
                // E.g. status=1&key= plus 32 characters gives characters 13 to 44 as the key. The
                // new login replaces the global one as user type 2 with cars 0, and the form's
                // phone becomes the user name and mobile.
                LoginReturnInfo info = new LoginReturnInfo();
                info.setKeyOrshow(keyOrshow);
                info.setCars("0");
                MitaVo.setLoginreturninfor(info);
                MitaVo.setUserType(2);
                MitaVo.getUserdetail_info().getUserInfo()
                        .setUserName(tel.getText().toString().trim());
                MitaVo.getUserdetail_info().getUserInfo()
                        .setLinkman(name.getText().toString().trim());
                MitaVo.getUserdetail_info().getUserInfo()
                        .setMobile(tel.getText().toString().trim());
                OperatorSharedPreference osp = new OperatorSharedPreference(
                        this);
                // The phone is saved under MitaVo.USER before 74565 closes the screen.
                osp.writeToShared(MitaVo.USER, tel.getText().toString().trim());

                mHandler.sendEmptyMessage(74565);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back key-down and still lets the base class handle the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
