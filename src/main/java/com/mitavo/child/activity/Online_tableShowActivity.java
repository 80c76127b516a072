/*
 * Shows a three-day booking grid: each row is a time slot from the online_times array, and each of
 * three columns is one day. Booked slots are marked, and a free slot opens the booking form. The
 * paging buttons rebuild the empty rows and post a message whose what value is the day shift. The
 * handler then attaches a fresh adapter, moves the shared calendar by that shift and asks the
 * server for reservations. It stamps the drawable and an occupied flag onto the matching cells,
 * which the cell click listeners later read from the same list.
 */
package com.mitavo.child.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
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
import com.mitavo.data.TableOneDayInfo;
import com.mitavo.data.YuYueTableData;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_TableData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Online_tableShowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageButton date_leftButton, date_rightButton;
    ListView listview_yuyue_table;
    List<YuYueTableData> list;
    TableAdapter adapter;
    Drawable drawable;
    /**
     * Counts how many three-day pages the view is ahead of the first page; the left button never
     * takes it below 0.
     */
    int tag = 0;// 作为刷新的标记
    private Handler handler;
    /**
     * Shared calendar that each refresh moves by its offset, so shifts add up: two right presses
     * leave it six days after the start.
     */
    Calendar c = Calendar.getInstance();
    TextView date0TextView, week0TextView, date1TextView, week1TextView, date2TextView, week2TextView;
    SimpleDateFormat format;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.online_tableshow);
        /* 开启等待条 */
        startBar(getParent().getParent());
        // refreshTable splits the formatted date on "/" and relies on this pattern giving year,
        // month and day in that order.
        format = new SimpleDateFormat("yyyy/MM/dd");
        drawable = getResources().getDrawable(R.drawable.yuyue_sign);
        listview_yuyue_table = (ListView) findViewById(R.id.yuyue_table);
        date_leftButton = (ImageButton) findViewById(R.id.yuyue_left_imgbtn);
        date_rightButton = (ImageButton) findViewById(R.id.yuyue_right_imgbtn);
        date_leftButton.setOnClickListener(this);
        date_rightButton.setOnClickListener(this);

        date0TextView = (TextView) findViewById(R.id.textView00);
        week0TextView = (TextView) findViewById(R.id.textView01);
        date1TextView = (TextView) findViewById(R.id.textView10);
        week1TextView = (TextView) findViewById(R.id.textView11);
        date2TextView = (TextView) findViewById(R.id.textView20);
        week2TextView = (TextView) findViewById(R.id.textView21);

        // The handler must exist before initDataResource runs, because that method posts to it;
        // the message's what field carries the day offset.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (list != null) {
                    // A new adapter is bound to the same list object on every message, so it is in
                    // place before refreshTable calls notifyDataSetChanged.
                    adapter = new TableAdapter(Online_tableShowActivity.this, list);
                    listview_yuyue_table.setAdapter(adapter);
                    listview_yuyue_table.setOnItemClickListener(Online_tableShowActivity.this);
                }
                // The offset is 0 on first load, 3 for a page forward and -3 for a page back.
                refreshTable(msg.what);

                /* 停止等待条 */
                stopBar();
            }
        };
        // The list is created after the handler but before the first load, which clears and
        // refills it.
        list = new ArrayList<YuYueTableData>();
        initDataResource(0);// 初始化显示数据--默认从0开始显示
    }

    /**
     * Resets the grid to one row per configured time, with no drawables and all occupied flags 0.
     * It then posts LR_tag, so the refresh runs from the handler and not inline.
     */
    private void initDataResource(int LR_tag) {
        list.clear();
        String times[] = getResources().getStringArray(R.array.online_times);
        for (int i = 0; i < times.length; i++) {
            list.add(new YuYueTableData(this, times[i], null, null, null, 0, 0, 0));
        }
        times = null;
        handler.sendEmptyMessage(LR_tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each row to a time text and three day cells. adapter_list is the activity's own list,
     * so flags set by refreshTable are what the click listeners read.
     */
    class TableAdapter extends BaseAdapter {
        Context context;
        List<YuYueTableData> adapter_list;
        String dataString, timeString;
        Intent intent;

        public TableAdapter(Context context, List<YuYueTableData> list) {
            this.context = context;
            this.adapter_list = list;
        }

        public int getCount() {
            return adapter_list.size();
        }

        /**
         * Returns the position index itself, not the row data.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered and keeps its child views in a
            // ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.yuyue_table_item, null);
                holder.time = (TextView) convertView.findViewById(R.id.table_time);
                holder.d1 = (ImageView) convertView.findViewById(R.id.d1);
                holder.d2 = (ImageView) convertView.findViewById(R.id.d2);
                holder.d3 = (ImageView) convertView.findViewById(R.id.d3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Alternates text colour by row: row 0 gray, row 1 black, row 2 gray.
            if (position % 2 == 0) {
                holder.time.setTextColor(Color.GRAY);
            } else
                holder.time.setTextColor(Color.BLACK);
            holder.time.setText(adapter_list.get(position).getTime());
            // A null drawable from a fresh row leaves the cell empty; refreshTable sets the marker
            // only on booked cells.
            holder.d1.setImageDrawable(adapter_list.get(position).getD1());
            holder.d2.setImageDrawable(adapter_list.get(position).getD2());
            holder.d3.setImageDrawable(adapter_list.get(position).getD3());
            // Listeners are reattached on every bind so a recycled view acts on its current
            // position. Column d1 takes its date from the first date label, d2 from the second and
            // d3 from the third.
            holder.d1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flag 0 means free and 1 means booked. The date and time are stored in the
                    // adapter fields before startSubmit reads them. position_index 0 or 1 picks
                    // the service type, and any other value opens nothing.
                    if (list.get(position).getTag1() == 0) {
                        dataString = date0TextView.getText().toString();// 获得相应的日期
                        timeString = adapter_list.get(position).getTime();// 获得相应的时间
                        // 启动预约界面
                        if (Online_HuiYuan.position_index == 0)
                            startSubmit("保养维修");
                        else if (Online_HuiYuan.position_index == 1)
                            startSubmit("保险事故");
                    } else {
                        Toast.makeText(context, "预约已满", 10).show();
                    }
                }
            });
            holder.d2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (list.get(position).getTag2() == 0) {
                        dataString = date1TextView.getText().toString();// 获得相应的日期
                        timeString = adapter_list.get(position).getTime();// 获得相应的时间
                        // 启动预约界面
                        if (Online_HuiYuan.position_index == 0)
                            startSubmit("保养维修");
                        else if (Online_HuiYuan.position_index == 1)
                            startSubmit("保险事故");
                    } else {
                        Toast.makeText(context, "预约已满", 10).show();
                    }
                }
            });
            holder.d3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (list.get(position).getTag3() == 0) {
                        dataString = date2TextView.getText().toString();// 获得相应的日期
                        timeString = adapter_list.get(position).getTime().toString();// 获得相应的时间
                        // 启动预约界面
                        if (Online_HuiYuan.position_index == 0)
                            startSubmit("保养维修");
                        else if (Online_HuiYuan.position_index == 1)
                            startSubmit("保险事故");
                    } else {
                        Toast.makeText(context, "预约已满", 10).show();
                    }
                }
            });
            return convertView;
        }

        /**
         * Opens the booking form with the date and time most recently stored by a cell click and
         * the given type; the request code is 0.
         */
        private void startSubmit(String type) {
            intent = new Intent(context, BaoXianOrBaoYangSubmitActivity.class);
            intent.putExtra("yuyueDate", dataString);
            intent.putExtra("yuyueTime", timeString);
            intent.putExtra("type", type);
            startActivityForResult(intent, 0);
        }

        class ViewHolder {
            TextView time;
            ImageView d1, d2, d3;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuyue_left_imgbtn:
                // At tag 0 the first page is already shown, so the press only shows a toast and
                // nothing reloads.
                if (tag == 0) {
                    Toast.makeText(getParent().getParent(), "当前已经为最新时间", 10).show();
                } else {
                    tag--;

                    /* 开启等待条 */
                    startBar(getParent().getParent());
                    initDataResource(-3);
                }
                break;
            case R.id.yuyue_right_imgbtn:
                // Forward paging has no upper limit; each press moves the calendar three more
                // days.
                tag++;

                /* 开启等待条 */
                startBar(getParent().getParent());
                initDataResource(3);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the calendar by dayOffset and requests that day's reservations with the login key and
     * service type. It parses the reply into per-day lists of booked times and marks the matching
     * grid cells in the shared list.
     */
    private void refreshTable(int dayOffset) {
        int date = c.get(Calendar.DATE);
        // Calendar is lenient by default, so the sum may pass the month end: day 30 plus 3 in a
        // 31-day month becomes day 2 of the next month.
        int date0 = date + dayOffset;

        c.set(Calendar.DATE, date0);
        String requestDate = format.format(c.getTime());

        // With the yyyy/MM/dd pattern, strings[0] is the year, strings[1] the month and strings[2]
        // the day, with month and day zero-padded.
        String[] strings = requestDate.split("/");
        // 获取网络数据
        String surl = AppConstants.URL_ROOT + "/index.php?do=reservation";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
        params.add(new BasicNameValuePair("type", Online_HuiYuan.position_index + ""));
        params.add(new BasicNameValuePair("day", strings[2]));
        params.add(new BasicNameValuePair("month", strings[1]));
        params.add(new BasicNameValuePair("year", strings[0]));
        String responseString = new PostData(surl, params).getData();
        params.clear();
        // 解析网络数据
        SAX_TableData sax_TableData = new SAX_TableData(responseString);
        List<TableOneDayInfo> listTableOneDayInfos = sax_TableData.getTableDayList();
        SystemClock.sleep(500);
        // On a null result the rows stay all free and the labels keep their old text; stopBar
        // still runs, because only this method returns.
        if (listTableOneDayInfos == null) {// 请求或解析失败
            return;
        }
        // The first three day entries fill the three column headers, so the reply must hold at
        // least three days.
        date0TextView.setText(listTableOneDayInfos.get(0).getDatesString());
        week0TextView.setText(listTableOneDayInfos.get(0).getWeek());
        date1TextView.setText(listTableOneDayInfos.get(1).getDatesString());
        week1TextView.setText(listTableOneDayInfos.get(1).getWeek());
        date2TextView.setText(listTableOneDayInfos.get(2).getDatesString());
        week2TextView.setText(listTableOneDayInfos.get(2).getWeek());
        for (int i = 0; i < listTableOneDayInfos.size(); i++) {
            List<String> timeList = listTableOneDayInfos.get(i).getRowsList();
            for (int j = 0; j < timeList.size(); j++) {
                String temp1 = timeList.get(j);
                System.out.println("1temp=" + temp1);
                // Pads a one-digit hour so it can match rows with two-digit hours: "9:00" has
                // length 4, which is below 5, so it becomes "09:00".
                if (temp1.length() < "08:00".length()) {
                    temp1 = "0" + temp1;
                    System.out.println("2temp=" + temp1);
                }
                // Each booked time is compared with every row. A time that matches no row is
                // ignored, and a duplicate time only sets the same flag again.
                for (int j2 = 0; j2 < list.size(); j2++) {
                    if (list.get(j2).getTime().equalsIgnoreCase(temp1)) {
                        // The day index picks the column: 0 fills d1, 1 fills d2, 2 fills d3, and
                        // any later day is ignored.
                        switch (i) {
                            case 0:
                                list.get(j2).setD1(drawable);
                                list.get(j2).setTag1(1);// 已经被占有预约
                                break;
                            case 1:
                                list.get(j2).setD2(drawable);
                                list.get(j2).setTag2(1);// 已经被占有预约
                                break;
                            case 2:
                                list.get(j2).setD3(drawable);
                                list.get(j2).setTag3(1);// 已经被占有预约
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // 更新UI
        adapter.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private long exitTime = 0;
    private static final long MAXTIME = 2000;

    /**
     * Back must be pressed twice within MAXTIME to exit; the first press only shows the close hint
     * and records the time.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With a first press at time t, a second press at t+1500 exits. A second press at
            // t+2500 shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > MAXTIME) {
                Toast.makeText(this.getApplicationContext(), getString(R.string.close), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                // After finish, System.exit ends the whole process, not just this screen.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 警告信息
     */
    public void WarmTitle(String warm) {
        // The dialog is built on the grandparent activity, like the wait bar, and its single
        // button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getParent().getParent());
        builder.setTitle("提示");
        builder.setMessage(warm);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
