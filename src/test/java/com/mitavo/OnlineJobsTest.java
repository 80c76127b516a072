/*
 * Drives the OnLine tab in Robolectric against the shared stub server. Each test logs in through
 * Login, opens the tab with openTab, then walks nested ActivityGroups with page() to reach the
 * login page, the car form, the booking table or the detail page. setUp resets the server before
 * each test. tearDown registers the account and online endpoints again, which replaces any handler
 * that serverFails installed. Clicks and taps idle the main looper at once, while results loaded
 * off the main thread are awaited with AppHost.waitFor. Table cells are read through row, cell and
 * tap, which rebuild list rows from the adapter and pick the day column through DAYS.
 */
package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitavo.child.activity.BaoYangOrBaoXianDetaileInfo_Activity;
import com.mitavo.child.activity.OnLine_LoginFragment;
import com.mitavo.child.activity.Online_HuiYuan;
import com.mitavo.child.activity.Online_tableShowActivity;
import com.mitavo.host.AppHost;
import com.mitavo.host.Login;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.OnLine;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.mitavo.stub.AccountApi;
import com.mitavo.stub.OnlineApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The OnLine tab's login and car form, the booking table, booking, detail and cancel. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

	@Before
	public void setUp() throws Exception {
		// AppHost.setUp resets the shared server, so records that an earlier test changed, such as
		// u1's booking id, start again from the server's initial data.
		AppHost.setUp();
	}

	/** Gives back the endpoints that a test made fail. */
	@After
	public void tearDown() {
		// JUnit runs @After even when a test fails, so an error handler installed by serverFails
		// never carries over into the next test.
		new AccountApi().register(AppHost.server);
		new OnlineApi().register(AppHost.server);
	}

	/** The server answers do=doValue (and act, if not null) with an error page, HTTP 500. */
	private static void serverFails(String doValue, String act) {
		// The handler throws on every matching request, and the tests expect the app to read the
		// resulting error page as a failed request.
		AppHost.server.on(doValue, act, r -> {
			throw new IllegalStateException("server error");
		});
	}

	@Test
	public void loggedOutTheTabShowsItsLoginAndLoggingInThereOpensTheTable() {
		// A guest has no login info, so the tab's first page is the login page, not the member
		// group.
		OnLine online = openTab(Login.asGuest());
		Activity login = page(online);
		assertTrue(login instanceof OnLine_LoginFragment);
		AppHost.type(login, R.id.login_input_username, "u1");
		AppHost.type(login, R.id.login_input_passwd, "123456");
		AppHost.click(login, R.id.login_btn_login);
		// The key is read from MitaVo's static login info, which shows the tab's login stored the
		// server's reply before table() waits for the table page.
		assertEquals("6e7a1c2f9b3d4e5f8a0b1c2d3e4f5a61", MitaVo.getLoginreturninfor().getKeyOrshow());
		// table() fails after 20 s if the tab never switched from the login page to the member
		// group and its table.
		table(online);
	}

	@Test
	public void userWithoutCarAddsOneInTheTabAndSeesTheTable() {
		// u2 starts with no car, so the tab's first page is the car form.
		OnLine online = openTab(Login.asUser("u2", "123456"));
		Activity form = page(online);
		((Spinner) form.findViewById(R.id.huiyuan_infor_cartype)).setSelection(1);
		AppHost.type(form, R.id.huiyuan_infor_carnum, "京B67890");
		AppHost.type(form, R.id.huiyuan_infor_carbodynum, "LSVAA4182E2999999");
		AppHost.type(form, R.id.huiyuan_infor_carenginenum, "7777777");
		AppHost.click(form, R.id.huiyuan_infor_btn_submit);
		assertEquals("车辆添加成功", AppHost.lastToast());
		// The server record's car field is checked as well as the toast, so the test fails if only
		// the toast appeared and the form never reached the server.
		assertEquals("1", AppHost.server.store().first("users", "user", "u2").get("car"));
		// The table sits two groups deep: the tab shows a group, and that group's current page
		// becomes the table.
		assertTrue(AppHost.waitFor(() -> page(page(online)) instanceof Online_tableShowActivity));
	}

	@Test
	public void tableShowsTheBookedSlotsOfEachTypeAndPagesByThreeDays() {
		OnLine online = openTab(Login.asUser("u1", "123456"));
		Online_tableShowActivity table = table(online);
		// day(0) is today in yyyy-MM-dd, and the header's first column must show it.
		assertEquals(day(0), text(table, R.id.textView00));
		// cell returns the drawable resource id, so yuyue_sign marks a booked slot and yuyue_def a
		// free one in the first day column.
		assertEquals(R.drawable.yuyue_sign, cell(table, "09:00", 1));
		assertEquals(R.drawable.yuyue_def, cell(table, "10:00", 1));

		// Paging left from today is refused with a toast, and no reload happens.
		AppHost.click(table, R.id.yuyue_left_imgbtn);
		assertEquals("当前已经为最新时间", AppHost.lastToast());
		AppHost.click(table, R.id.yuyue_right_imgbtn);
		// One right click moves the table by three days, so the first column becomes day(3);
		// waitFor is used because the new page arrives asynchronously.
		assertTrue(AppHost.waitFor(() -> day(3).equals(text(table, R.id.textView00))));
		assertEquals(R.drawable.yuyue_sign, cell(table, "15:00", 1));
		assertEquals(R.drawable.yuyue_def, cell(table, "09:00", 1));

		// The weixiu button replaces the current table page with the other type's table, so
		// table(online) returns a new activity and the old one is destroyed.
		AppHost.click(page(online), R.id.table_weixiu_btn);
		Online_tableShowActivity insurance = table(online);
		assertTrue(table.isDestroyed());
		assertEquals(R.drawable.yuyue_sign, cell(insurance, "10:00", 1));
		assertEquals(R.drawable.yuyue_def, cell(insurance, "09:00", 1));
	}

	@Test
	public void freeSlotBooksTheDetailShowsItBookedSlotIsFullAndCancelFreesIt() {
		// main is kept because its pause and resume are needed later to bring the tab back.
		MitaVoActivity main = Login.asUser("u1", "123456");
		OnLine online = openTab(main);
		Online_tableShowActivity table = table(online);
		// 09:00 today is booked, so the tap only shows a toast and opens no page.
		tap(table, "09:00", 1);
		assertEquals("预约已满", AppHost.lastToast());

		tap(table, "08:00", 0);
		// Tapping a free slot starts the booking page, which follow builds from the started
		// intent.
		Activity submit = AppHost.follow();
		AppHost.type(submit, R.id.baoyang_or_baoxian_sumroad, "20000");
		AppHost.click(submit, R.id.baoyangorweixiu_submit_btn);
		assertEquals("预约信息已经提交，请等待确认！", AppHost.lastToast());
		assertTrue(submit.isFinishing());
		Map<String, String> u1 = AppHost.server.store().first("users", "user", "u1");
		// After a booking, the user's baoyang field holds the new reservation's id, which the next
		// line uses to check that its date is today.
		String id = u1.get("baoyang");
		assertEquals(day(0), AppHost.server.store().first("reservations", "id", id).get("date"));

		// the booking page closes and the tabs come back
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		// The detail's date is the booked day followed by the slot time, day(0) plus " 08:00".
		assertTrue(AppHost.waitFor(() -> page(page(online)) instanceof BaoYangOrBaoXianDetaileInfo_Activity
				&& day(0).concat(" 08:00").equals(text(page(page(online)), R.id.biaoxian_or_bangyang_detaile_date))));
		Activity detail = page(page(online));
		assertEquals("等待确认", text(detail, R.id.biaoxian_or_bangyang_detaile_state));
		assertEquals("20000公里", text(detail, R.id.biaoxian_or_bangyang_detaile_sumroad));
		// The tab's refresh button is expected to be visible while the detail page is shown.
		assertEquals(View.VISIBLE, online.findViewById(R.id.online_refresh).getVisibility());

		AppHost.click(detail, R.id.biaoxian_or_bangyang_detaile_cancelbtn);
		// Pressing the positive button confirms the cancel; button() idles so the dialog's click
		// work runs before the checks.
		button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// After the cancel the booking id is back to "0", and the table returns with 08:00 free
		// again.
		assertEquals("0", u1.get("baoyang"));
		assertTrue(AppHost.waitFor(() -> page(page(online)) instanceof Online_tableShowActivity));
		assertEquals(R.drawable.yuyue_def, cell(table(online), "08:00", 0));
	}

	@Test
	public void bookingInProgressShowsItsStageAndCannotBeCancelled() {
		OnLine online = openTab(Login.asUser("u3", "123456"));
		// u3 already has reservation 1 in progress, so the tab opens the detail page directly; the
		// progress button's text shows the stage.
		assertTrue(AppHost.waitFor(() -> page(page(online)) instanceof BaoYangOrBaoXianDetaileInfo_Activity
				&& "保养".equals(text(page(page(online)), R.id.biaoxian_or_bangyang_detaile_yuyuejindu_btn))));
		Activity detail = page(page(online));
		assertEquals("预约成功", text(detail, R.id.biaoxian_or_bangyang_detaile_state));
		assertEquals("李师傅", text(detail, R.id.biaoxian_or_bangyang_detaile_guwen));
		// the dealer moves the booking on; the refresh button reloads the page
		AppHost.server.store().first("reservations", "id", "1").put("finis", "4");
		AppHost.click(online, R.id.online_refresh);
		assertTrue(AppHost.waitFor(() -> "完工".equals(text(detail, R.id.biaoxian_or_bangyang_detaile_yuyuejindu_btn))));
		AppHost.click(detail, R.id.biaoxian_or_bangyang_detaile_cancelbtn);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// While a booking is in progress, the cancel button shows a message dialog rather than the
		// confirm question.
		assertEquals("预约服务进行中，请致电客服！", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void blankStageCanBeCancelledAndAServerErrorOnCancelKeepsTheBooking() {
		// A blank finis is treated as not started, so the state reads as waiting and cancelling is
		// allowed.
		AppHost.server.store().first("reservations", "id", "1").put("finis", "");
		// Only the cancel request fails, so the page still loads.
		serverFails("reservation", "cancel");
		OnLine online = openTab(Login.asUser("u3", "123456"));
		assertTrue(AppHost.waitFor(() -> page(page(online)) instanceof BaoYangOrBaoXianDetaileInfo_Activity
				&& "等待确认".equals(text(page(page(online)), R.id.biaoxian_or_bangyang_detaile_state))));
		AppHost.click(page(page(online)), R.id.biaoxian_or_bangyang_detaile_cancelbtn);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("你确定要取消预约？", shadowOf(dialog).getMessage().toString());
		button(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("取消预约失败", AppHost.lastToast());
		// The failed cancel leaves the booking id in the login info at "1".
		assertEquals("1", MitaVo.getLoginreturninfor().getBaoyang());
	}

	@Test
	public void serverErrorOnLoginInTheTabIsAFailedLogin() {
		OnLine online = openTab(Login.asGuest());
		// Failing login after the tab is open means the page's own login request gets the error.
		serverFails("login", "submit");
		AppHost.type(page(online), R.id.login_input_username, "u1");
		AppHost.type(page(online), R.id.login_input_passwd, "123456");
		AppHost.click(page(online), R.id.login_btn_login);
		assertEquals("用户名或密码错误", AppHost.lastToast());
		// The tab stays on its login page after the failure.
		assertTrue(page(online) instanceof OnLine_LoginFragment);
	}

	@Test
	public void serverErrorOnTheTableOrABookingIsShownAsAFailure() {
		// A null act fails every reservation request, including the table load.
		serverFails("reservation", null);
		OnLine online = openTab(Login.asUser("u1", "123456"));
		assertTrue(AppHost.waitFor(() -> page(page(online)) instanceof Online_tableShowActivity));
		// The header stays empty after a failed load, which is why table() also waits for a
		// non-empty header.
		assertEquals("", text(page(page(online)), R.id.textView00));
		// The working endpoints are registered again, and the baoyang button reloads the table.
		new OnlineApi().register(AppHost.server);
		AppHost.click(page(online), R.id.table_baoyang_btn);
		Online_tableShowActivity table = table(online);
		// From here only the add request fails, so the table works but the booking fails.
		serverFails("reservation", "add");
		tap(table, "08:00", 0);
		Activity submit = AppHost.follow();
		AppHost.type(submit, R.id.baoyang_or_baoxian_sumroad, "20000");
		AppHost.click(submit, R.id.baoyangorweixiu_submit_btn);
		assertEquals("提交失败，请稍后重试", AppHost.lastToast());
		// A failed booking leaves the user's booking id at "0".
		assertEquals("0", MitaVo.getLoginreturninfor().getBaoyang());
	}

	@Test
	public void callButtonDialsTheBookingLine() {
		OnLine online = openTab(Login.asUser("u1", "123456"));
		table(online);
		AppHost.click(online, R.id.online_call);
		// ACTION_CALL is implicit, so its intent is read from the application's started-activity
		// queue rather than built through follow.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + online.getString(R.string.ONLINE_YUYUE_TEL), call.getDataString());
	}

	private static OnLine openTab(MitaVoActivity main) {
		// imageView2 is the main screen's tab button for OnLine; the tab then becomes main's
		// current local activity.
		AppHost.click(main, R.id.imageView2);
		return (OnLine) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The page that an ActivityGroup shows. */
	private static Activity page(Activity group) {
		// Returns null while the group has no page yet, and callers inside waitFor use instanceof,
		// which is false for null, so they keep waiting instead of failing.
		return ((android.app.ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	private static Online_tableShowActivity table(OnLine online) {
		// All three must hold at once: the member group is shown, its page is the table, and the
		// header has a date, meaning the table's data has arrived.
		assertTrue(AppHost.waitFor(() -> page(online) instanceof Online_HuiYuan
				&& page(page(online)) instanceof Online_tableShowActivity
				&& text(page(page(online)), R.id.textView00).length() > 0));
		return (Online_tableShowActivity) page(page(online));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String day(int offset) {
		// Uses the test machine's clock at call time; Calendar.add rolls across months, so on the
		// 29th of a 30-day month, day(3) is the 2nd of the next month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The row of the table that shows the time, as the list builds it. */
	private static View row(Online_tableShowActivity table, String time) {
		// Each row is built fresh with getView(i, null, list), so the lookup does not depend on
		// which rows the ListView has laid out on screen.
		ListView list = (ListView) table.findViewById(R.id.yuyue_table);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (time.equals(((TextView) row.findViewById(R.id.table_time)).getText().toString())) {
				return row;
			}
		}
		// No row with that time fails the test at once rather than returning null.
		throw new AssertionError("no row " + time);
	}

	/**
	 * Columns 0, 1 and 2 map to the three day views d1, d2 and d3 of a row.
	 */
	private static final int[] DAYS = { R.id.d1, R.id.d2, R.id.d3 };

	/** The picture's resource in the day column of the time's row. */
	private static int cell(Online_tableShowActivity table, String time, int column) {
		ImageView v = (ImageView) row(table, time).findViewById(DAYS[column]);
		// getCreatedFromResId gives the resource the drawable was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static void tap(Online_tableShowActivity table, String time, int column) {
		// The click goes to a freshly built row's view, and the looper is idled so the toast or
		// started activity it posts exists before the checks.
		row(table, time).findViewById(DAYS[column]).performClick();
		AppHost.idle();
	}

	private static void button(AlertDialog dialog, int which) {
		// getButton only returns a button for a dialog already shown, which holds for
		// ShadowDialog.getLatestDialog.
		dialog.getButton(which).performClick();
		AppHost.idle();
	}
}
