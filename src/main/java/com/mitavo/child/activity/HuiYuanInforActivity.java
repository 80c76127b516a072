/*
 * Collects a member's car details (type from a spinner, plate, frame number and engine number),
 * checks them locally and posts them to the server's car endpoint, then updates the shared MitaVo
 * session state. The "fromtag" extra is read once into tag and later steers both the opening
 * prompt and the exit path, though MitaVo.currentIndex equal to 2 takes priority over it. Cancel
 * and a successful submit both notify other screens through static members of LoginActivity,
 * RegisterActivity, OnLine and LoginFragment, so those must already be set up when a button is
 * pressed.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.CarInfo;
import com.mitavo.data.LoginReturnInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;
import com.mitavo.tool.PostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 完善会员信息
 */
public class HuiYuanInforActivity extends Activity implements OnClickListener {
    /**
     * Input widgets read by checkInput and checkServer; spinner position 0 counts as no car type
     * chosen.
     */
    Spinner huiyuan_infor_cartype;
    EditText huiyuan_infor_carnum;
    EditText huiyuan_infor_carbodynum;
    EditText huiyuan_infor_carenginenum;

    /**
     * Inline error labels that checkInput shows or hides; huiyuan_confirm_cartype is bound but
     * never written in this class.
     */
    TextView huiyuan_confirm_cartype;
    TextView huiyuan_confirm_carnum;
    TextView huiyuan_confirm_carbodynum;
    TextView huiyuan_confirm_carenginenum;

    Button btn_cancel, btn_submit;

    /**
     * Origin of the screen, taken from the "fromtag" extra, or -1 when the extra is absent.
     */
    private int tag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.huiyuan_infor);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tag = getIntent().getIntExtra("fromtag", -1);
        // Only an opening from member login shows the prompt to complete the car details.
        if (tag == MitaVo.LOGIN_FROM_MEMBER) {
            UpdataUser_PingGu();
        }
        // init runs after setContentView because findViewById finds views only once the layout is
        // set.
        init();
    }

    private void init() {
        huiyuan_infor_cartype = (Spinner) findViewById(R.id.huiyuan_infor_cartype);
        huiyuan_infor_carnum = (EditText) findViewById(R.id.huiyuan_infor_carnum);
        huiyuan_infor_carbodynum = (EditText) findViewById(R.id.huiyuan_infor_carbodynum);
        huiyuan_infor_carenginenum = (EditText) findViewById(R.id.huiyuan_infor_carenginenum);
        huiyuan_confirm_cartype = (TextView) findViewById(R.id.huiyuan_confirm_cartype);
        huiyuan_confirm_carnum = (TextView) findViewById(R.id.huiyuan_confirm_carnum);
        huiyuan_confirm_carbodynum = (TextView) findViewById(R.id.huiyuan_confirm_carbodynum);
        huiyuan_confirm_carenginenum = (TextView) findViewById(R.id.huiyuan_confirm_carenginenum);
        btn_cancel = (Button) findViewById(R.id.huiyuan_infor_btn_cancel);
        btn_submit = (Button) findViewById(R.id.huiyuan_infor_btn_submit);
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including one that later fails validation, sends message 0 to the login and
        // register handlers; any exception from this is printed and ignored so the button still
        // does its work.
        try {
            LoginActivity.handlerLoginHandler.sendEmptyMessage(0);
            RegisterActivity.handlerRegisterHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (v.getId()) {
        case R.id.huiyuan_infor_btn_cancel:
            // When currentIndex is 2 the car flag becomes "0" and OnLine gets message 0. Otherwise
            // the user type becomes 2, and the screen either just closes (member login, also
            // setting LoginFragment.dead) or opens MitaVoActivity first.
            if (MitaVo.currentIndex == 2) {
                MitaVo.getLoginreturninfor().setCars("0");
                OnLine.handler.sendEmptyMessage(0);
                finish();
            } else {
                MitaVo.setUserType(2);
                if (tag == MitaVo.LOGIN_FROM_MEMBER) {
                    LoginFragment.dead = true;
                    finish();
                } else {
                    Intent startIntent = new Intent(HuiYuanInforActivity.this, MitaVoActivity.class);
                    startActivity(startIntent);
                    finish();
                }
            }
            break;
        case R.id.huiyuan_infor_btn_submit:
            // The network request is made only after every local check passes.
            if (checkInput()) {
                checkServer();
            }
            break;
        }
    }

    public void UpdataUser_PingGu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HuiYuanInforActivity.this);
        builder.setTitle("提示");
        builder.setMessage("请完善您的车辆信息，以便于享受更多的服务！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the form as name/value pairs to URL_ROOT + "/index.php?do=car" and acts on the reply
     * parsed by getTag. The plate goes out twice: as carNumber with a hyphen added by
     * formatCarNum, and as carCord exactly as typed. PostData.getData is called directly from
     * onClick.
     */
    private void checkServer() {
        String url = AppConstants.URL_ROOT + "/index.php?do=car";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow().toString().trim()));
        list.add(new BasicNameValuePair("chezhongM", huiyuan_infor_cartype.getSelectedItem().toString().trim()));
        list.add(new BasicNameValuePair("carNumber", formatCarNum(huiyuan_infor_carnum.getText().toString().trim())));
        list.add(new BasicNameValuePair("fadongjiH", huiyuan_infor_carenginenum.getText().toString().trim()));
        list.add(new BasicNameValuePair("chejiaH", huiyuan_infor_carbodynum.getText().toString().trim()));
        list.add(new BasicNameValuePair("carCord", huiyuan_infor_carnum.getText().toString().trim()));
        String result = new PostData(url, list).getData();
        String[] userState = getTag(result);
        // null means the reply could not be split as getTag expects; the raw reply is appended to
        // the toast.
        if (null == userState) {
            Toast.makeText(HuiYuanInforActivity.this, "数据转换错误" + result, 10).show();
        } else {
            // A status of "1" means success: the user type becomes 3, the login info is replaced
            // by a new seven-field array that keeps only the current key, and the entered car is
            // stored in the user details.
            if (userState[0].equalsIgnoreCase("1")) {
                Toast.makeText(HuiYuanInforActivity.this, "车辆添加成功", 10).show();
                MitaVo.setUserType(3);
                String[] strState = { "1", MitaVo.getLoginreturninfor().getKeyOrshow(), "1", "0", "0", "0", "0" };
                MitaVo.setLoginreturninfor(new LoginReturnInfo(strState));
                MitaVo.getUserdetail_info().setCarInfo(new CarInfo(formatCarNum(huiyuan_infor_carnum.getText().toString().trim()), huiyuan_infor_cartype.getSelectedItem().toString().trim(),
                        huiyuan_infor_carbodynum.getText().toString().trim(), huiyuan_infor_carnum.getText().toString().trim(), huiyuan_infor_carenginenum.getText().toString().trim()));
                // After success, currentIndex 2 sets cars to "1" and sends OnLine message 1,
                // member login sets LoginFragment.dead, LOGIN_FROM_ONLINE leaves the screen open,
                // and any other origin opens MitaVoActivity.
                if (MitaVo.currentIndex == 2) {
                    MitaVo.getLoginreturninfor().setCars("1");
                    OnLine.handler.sendEmptyMessage(1);
                    finish();
                    return;
                } else if (tag == MitaVo.LOGIN_FROM_MEMBER) {
                    LoginFragment.dead = true;
                    finish();
                    return;
                } else if (tag==MitaVo.LOGIN_FROM_ONLINE){
                    return;
                }else {
                    Intent startIntent = new Intent(HuiYuanInforActivity.this, MitaVoActivity.class);
                    startActivity(startIntent);
                    finish();
                }
            } else if (userState[1].contains("1") || userState[1].contains("2") || userState[1].contains("3") || userState[1].contains("4")) {
                Toast.makeText(HuiYuanInforActivity.this, userState[1].subSequence(1, userState[1].length()), 10).show();
            } else {
                Toast.makeText(HuiYuanInforActivity.this, userState[1], 10).show();
            }
            System.gc();
        }
    }

    /**
     * Splits the reply on "&": [0] is the last character of the first part and [1] is everything
     * after the first "=" in the second part, so "state=1&msg=ok" gives {"1", "ok"}. Any
     * exception, such as a reply with no "&", gives null.
     */
    private String[] getTag(String result) {
        try {
            String[] ss = new String[2];
            String[] temp = result.split("&");
            ss[0] = temp[0].substring(temp[0].length() - 1, temp[0].length());
            ss[1] = temp[1].substring(temp[1].indexOf("=") + 1, temp[1].length());
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a hyphen after the first two characters unless the plate already has one, so "AB12345"
     * becomes "AB-12345"; checkInput guarantees at least seven characters, so substring(0, 2) has
     * enough input.
     */
    private String formatCarNum(String carnum) {
        String str;
        if (!carnum.contains("-")) {
            str = carnum.substring(0, 2) + "-" + carnum.substring(2, carnum.length());
        } else {
            str = carnum;
        }
        return str;
    }

    /**
     * Checks the fields in a fixed order on trimmed text and stops at the first failure: car type
     * chosen, plate of 7 to 9 characters, frame of at least 17, and engine of exactly 7. Labels
     * for fields after a failing one keep their previous state.
     */
    public boolean checkInput() {
        if (huiyuan_infor_cartype.getSelectedItemPosition() == 0) {
            Toast.makeText(HuiYuanInforActivity.this, "请选择车型！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (huiyuan_infor_carnum.getText().toString().trim().length() < 7 || huiyuan_infor_carnum.getText().toString().trim().length() > 9) {
            huiyuan_confirm_carnum.setVisibility(View.VISIBLE);
            huiyuan_confirm_carnum.setText("车牌号输入有误");
            return false;
        }
        // Reached only with a plate of 7 to 9 characters, so this always hides the plate label.
        if (huiyuan_infor_carnum.getText().toString().trim().length() >= 7 && huiyuan_infor_carnum.getText().toString().trim().length() <= 9) {
            huiyuan_confirm_carnum.setVisibility(View.INVISIBLE);
        }
        // The frame number has a minimum of 17 characters and no upper limit.
        if (huiyuan_infor_carbodynum.getText().toString().trim().length() < 17) {
            huiyuan_confirm_carbodynum.setVisibility(View.VISIBLE);
            huiyuan_confirm_carbodynum.setText("车架编号应为17位");
            return false;
        }
        huiyuan_confirm_carbodynum.setVisibility(View.INVISIBLE);
        if (huiyuan_infor_carenginenum.getText().toString().trim().length() != 7) {
            huiyuan_confirm_carenginenum.setVisibility(View.VISIBLE);
            huiyuan_confirm_carenginenum.setText("发动机号码有误");
            return false;
        }
        huiyuan_confirm_carenginenum.setVisibility(View.INVISIBLE);
        return true;
    }
}
