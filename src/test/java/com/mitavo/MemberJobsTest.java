/*
 * Robolectric tests of the member tab. Each test logs in through Login, opens the member grid and
 * drives one screen it leads to, checking toasts, the server store's tables and which screens were
 * started. LABELS and SCREENS pair every grid position with its text and the simple class name of
 * the activity it starts. Helpers tap cells, open an entry by position or by label, read the next
 * started activity's short name, fetch store rows by id, press buttons on the latest alert dialog
 * and replay a horizontal drag as touch events.
 */
package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitavo.host.AppHost;
import com.mitavo.host.Login;
import com.mitavo.init.MitaVo;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.mitavo.view.wheel.WheelView;
import com.umeng.api.sns.UMSnsService;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The member tab: its grid and the screens the grid opens, from the app's start after login. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
	/**
	 * Grid labels in display order. SCREENS below must stay aligned with them index for index.
	 */
	private static final String[] LABELS = { "个人账户", "积分商城", "二手车评估", "车友推荐", "关于示例车行", "意见反馈",
			"出行指南", "油耗统计", "违章查询", "保险服务", "维修履历", "选配功能" };
	private static final String[] SCREENS = { "Member_UserActivity", "Member_JiFenActivity",
			"Member_PingGuActivity", "Member_FriendsActivity", "Member_AboutMeActivity",
			"Member_FeekBackActivity", "Member_OutActivity", "Member_CalculateActivity",
			"Member_ViolationActivity", "Member_BaoxianShowActivity", "Member_ServiceActivity", "Member_More" };

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** The member tab's grid after logging in. */
	private static GridView grid(String user) {
		MitaVoActivity mitaVo = Login.asUser(user, "123456");
		AppHost.click(mitaVo, R.id.imageView4);
		return (GridView) mitaVo.getLocalActivityManager().getCurrentActivity().findViewById(R.id.mem_grid);
	}

	private static void tap(GridView grid, int pos) {
		// Passes a freshly built cell rather than null and idles before returning, so assertions
		// see the tap's effects.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		AppHost.idle();
	}

	private GridView grid;

	/** Logs in as u1 and opens the grid entry at pos. */
	private Activity open(int pos) {
		grid = grid("u1");
		tap(grid, pos);
		return AppHost.follow();
	}

	/** Logs in as u1, opens the member tab and the grid entry with that label. */
	private static Activity open(String label) {
		MitaVoActivity mitaVo = Login.asUser("u1", "123456");
		AppHost.click(mitaVo, R.id.imageView4);
		GridView grid = (GridView) mitaVo.getLocalActivityManager().getCurrentActivity().findViewById(R.id.mem_grid);
		// Matches by prefix, so "关于" finds "关于示例车行". A label that matches nothing fails the test.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.user_name)).getText().toString().startsWith(label)) {
				grid.performItemClick(cell, i, i);
				return AppHost.follow();
			}
		}
		throw new AssertionError("no grid entry " + label);
	}

	private static String started() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the next started intent and strips everything up to the last dot, leaving the
		// simple class name; null when nothing was started.
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Null when no row has that id, which the delete and failed-submit checks rely on.
	 */
	private static Map<String, String> rec(String table, String id) {
		return AppHost.server.store().first(table, "id", id);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void button(int which) {
		dialog().getButton(which).performClick();
		AppHost.idle();
	}

	/**
	 * Presses at y 100, moves in ten even steps from x from to x to, and releases 110 ms after the
	 * press.
	 */
	private static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 100, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, 100, 0));
		AppHost.idle();
	}

	@Test
	public void gridEntriesOpenTheirScreensAndBadgesSitOnTheirEntries() {
		GridView grid = grid("u1");
		for (int i = 0; i < LABELS.length; i++) {
			assertEquals(LABELS[i], ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.user_name)).getText());
			tap(grid, i);
			assertEquals(LABELS[i], SCREENS[i], started());
		}
		// The counters are set directly, and the grid must show integral on points, assess on
		// evaluation, feedback on feedback and baoxian on insurance, with every other cell's badge
		// hidden.
		MitaVo.getUpdataInfor().setIntegral("1");
		MitaVo.getUpdataInfor().setAssess("2");
		MitaVo.getUpdataInfor().setFeedback("3");
		MitaVo.getUpdataInfor().setBaoxian("4");
		String[] badges = { "", "1", "2", "", "", "3", "", "", "", "4", "", "" };
		View cell = null;
		for (int i = 0; i < LABELS.length; i++) {
			cell = grid.getAdapter().getView(i, cell, grid); // one recycled cell for all
			TextView badge = (TextView) cell.findViewById(R.id.user_icon_tixin);
			assertEquals(LABELS[i], badges[i], badge.getVisibility() == View.VISIBLE ? badge.getText() : "");
		}
		// Opening the evaluation entry must reset its counter to 0.
		tap(grid, 2);
		assertEquals("0", MitaVo.getUpdataInfor().getAssess());
	}

	/**
	 * u2 has no car. The profile prompt's positive button opens the car form, while the points
	 * prompt's negative button still opens points. Oil, violations and insurance start nothing
	 * after the negative button, and evaluation and repair history go straight to the car form.
	 */
	@Test
	public void userWithoutACarGetsThePromptsAndTheCarForm() {
		GridView grid = grid("u2");
		tap(grid, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mem_HuiYuanInforActivity", AppHost.follow().getClass().getSimpleName());
		tap(grid, 1);
		button(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Member_JiFenActivity", started());
		for (int pos : new int[] { 7, 8, 9 }) {
			tap(grid, pos);
			assertTrue(dialog().isShowing());
			button(AlertDialog.BUTTON_NEGATIVE);
			assertNull(LABELS[pos], started());
		}
		for (int pos : new int[] { 2, 10 }) {
			tap(grid, pos);
			assertEquals(LABELS[pos], "Mem_HuiYuanInforActivity", started());
		}
	}

	@Test
	public void profileSavesAndPasswordNeedsTheOldOne() {
		final Activity user = open(0);
		assertTrue(AppHost.waitFor(() -> "u1".equals(text(user, R.id.user_name1))));
		assertEquals("张三", text(user, R.id.user_name2));
		// The edit button is tapped before and after typing. The second tap saves, which the toast
		// and the stored linkman confirm.
		AppHost.click(user, R.id.member_user_bianji);
		AppHost.type(user, R.id.user_name2, "王五");
		AppHost.click(user, R.id.member_user_bianji);
		assertTrue(AppHost.waitFor(() -> "修改成功".equals(AppHost.lastToast())));
		assertEquals("王五", AppHost.server.store().first("users", "user", "u1").get("linkman"));

		AppHost.click(user, R.id.mem_user_upmima);
		final Activity pass = AppHost.follow();
		// A wrong old password is refused and the page stays open. With the right one the page
		// closes and the new password is stored.
		AppHost.type(pass, R.id.uppass_1, "wrong1");
		AppHost.type(pass, R.id.uppass_2, "654321");
		AppHost.type(pass, R.id.uppass_3, "654321");
		AppHost.click(pass, R.id.member_uppass_send);
		assertTrue(AppHost.waitFor(() -> "旧密码不正确".equals(AppHost.lastToast())));
		assertFalse(pass.isFinishing());
		AppHost.type(pass, R.id.uppass_1, "123456");
		AppHost.click(pass, R.id.member_uppass_send);
		assertTrue(AppHost.waitFor(() -> pass.isFinishing()));
		assertEquals("654321", AppHost.server.store().first("users", "user", "u1").get("pwd"));
	}

	@Test
	public void oilRecordsAddListEditDeleteAndCount() {
		final Activity list = open(7);
		final ListView rows = (ListView) list.findViewById(R.id.caculate_list);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		// u1's oil log holds three seeded records, and the title shows the plate with a dash.
		assertEquals("京A-12345", text(list, R.id.member_calculate_title));
		assertEquals(3, rows.getAdapter().getCount());

		// consumption of 92#, by the money paid
		AppHost.click(list, R.id.member_caculate_btn);
		final Activity count = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> text(count, R.id.countoil_tv1).length() > 0));
		assertEquals("7.5L/百公里", text(count, R.id.countoil_tv1));
		assertEquals("￥57.8/百公里", text(count, R.id.countoil_tv2));
		assertEquals("115升", text(count, R.id.countoil_tv3));
		assertEquals("1000公里", text(count, R.id.countoil_tv6));
		AppHost.click(count, R.id.member_countoil_top_right);
		final ListView fills = (ListView) AppHost.follow().findViewById(R.id.countoilshow_list);
		assertTrue(AppHost.waitFor(() -> fills.getAdapter() != null && fills.getAdapter().getCount() == 2));

		// add: the fuel types come from the server, the type and the note are sent
		AppHost.click(list, R.id.member_calculate_top_right);
		final Activity add = AppHost.follow();
		// The fuel buttons are filled from the server, so the test waits for oil2 to read 95#.
		assertTrue(AppHost.waitFor(() -> "95#".equals(text(add, R.id.oil2))));
		AppHost.type(add, R.id.calculateadd_distance, "13500");
		AppHost.click(add, R.id.oil2);
		AppHost.type(add, R.id.calculateadd_price, "8");
		AppHost.type(add, R.id.calculateadd_vol, "30");
		// The sum is price times volume with two decimals: 8 × 30 = 240.00.
		assertEquals("240.00", text(add, R.id.calculateadd_sum));
		AppHost.type(add, R.id.calculateadd_info, "备注A");
		AppHost.click(add, R.id.member_calculateadd_save);
		assertTrue(AppHost.waitFor(() -> add.isFinishing()));
		Map<String, String> added = AppHost.server.store().first("oil", "xingshiLC", "13500");
		assertEquals("95#", added.get("qiyouXH"));
		assertEquals("备注A", added.get("content"));

		// edit the latest record (13000): type and note are kept
		rows.performItemClick(null, 0, 0);
		final Activity edit = AppHost.follow();
		// As in the next test, save is pressed once before anything is changed, and only the
		// second press sends the edit.
		AppHost.click(edit, R.id.member_calculateadd_save);
		AppHost.click(edit, R.id.oil3);
		AppHost.type(edit, R.id.calculateadd_info, "改");
		AppHost.click(edit, R.id.member_calculateadd_save);
		assertTrue(AppHost.waitFor(() -> edit.isFinishing()));
		assertEquals("98#", rec("oil", "3").get("qiyouXH"));
		assertEquals("改", rec("oil", "3").get("content"));

		// delete the middle one
		rows.performItemClick(null, 1, 1);
		final Activity del = AppHost.follow();
		AppHost.click(del, R.id.calculateaddshow_delete);
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppHost.waitFor(() -> del.isFinishing()));
		// Once the record with id 2 is deleted, rec returns null for it.
		assertNull(rec("oil", "2"));
	}

	@Test
	public void aMileageBelowTheRecordBeforeOrNotWholeStopsTheRequest() {
		final Activity list = open(7);
		final ListView rows = (ListView) list.findViewById(R.id.caculate_list);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		AppHost.click(list, R.id.member_calculate_top_right);
		final Activity add = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "92#".equals(text(add, R.id.oil1))));
		// 12900 is below the latest record, 13000, and is refused. 13500.5 is then refused as not
		// whole, and no record is added either time.
		AppHost.type(add, R.id.calculateadd_distance, "12900");
		AppHost.type(add, R.id.calculateadd_price, "8");
		AppHost.type(add, R.id.calculateadd_vol, "30");
		AppHost.click(add, R.id.member_calculateadd_save);
		assertEquals("行驶里程必须大于一次输入，请重新输入", AppHost.lastToast());
		AppHost.type(add, R.id.calculateadd_distance, "13500.5");
		AppHost.click(add, R.id.member_calculateadd_save);
		assertEquals("数据有误，请重新输入", AppHost.lastToast());

		// editing the latest record (13000) may not go below the one before it (12500)
		rows.performItemClick(null, 0, 0);
		Activity edit = AppHost.follow();
		// While editing, the floor is the record before, 12500, so 12400 is refused. The stored
		// 13000 is left unchanged.
		AppHost.click(edit, R.id.member_calculateadd_save);
		AppHost.type(edit, R.id.calculateadd_distance, "12400");
		AppHost.click(edit, R.id.member_calculateadd_save);
		assertEquals("行驶里程必须大于一次输入，请重新输入", AppHost.lastToast());
		AppHost.type(edit, R.id.calculateadd_distance, "13000.5");
		AppHost.click(edit, R.id.member_calculateadd_save);
		assertEquals("数据有误，请重新输入", AppHost.lastToast());
		assertEquals(3, AppHost.server.store().table("oil").size());
		assertEquals("13000", rec("oil", "3").get("xingshiLC"));

		// the fuel types fail to load (a server error): a type tap chooses nothing
		AppHost.server.store().table("oiltype").add(null);
		AppHost.click(list, R.id.member_calculate_top_right);
		final Activity failed = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "没有网络连接，请稍后再试！".equals(AppHost.lastToast())));
		AppHost.click(failed, R.id.oil2);
		AppHost.type(failed, R.id.calculateadd_distance, "13500");
		AppHost.type(failed, R.id.calculateadd_price, "8");
		AppHost.type(failed, R.id.calculateadd_vol, "30");
		AppHost.click(failed, R.id.member_calculateadd_save);
		// With no types loaded, the oil2 tap selects nothing, so save stops at the type check even
		// though the numbers are valid.
		assertEquals("请选择油型类别", AppHost.lastToast());
	}

	@Test
	public void evaluationWithSixPhotosSubmitsShowsListsAndReEvaluates() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photos go through the SD card
		final Activity form = open(2);
		assertEquals("提交信息", text(form, R.id.pinggu_up));
		int[] cars = { R.id.car1, R.id.car2, R.id.car3, R.id.car4, R.id.car5, R.id.car6 };
		for (int id : cars) {
			AppHost.click(form, id);
			// Item 0 is the camera choice; the result carries a 40×30 bitmap under the data extra,
			// like a camera thumbnail.
			shadowOf(dialog()).clickOnItem(0);
			Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
		}
		AppHost.type(form, R.id.pinggu_tv2, "2010-05-01");
		AppHost.type(form, R.id.pinggu_tv3, "120000");
		AppHost.click(form, R.id.pinggu_up);
		assertTrue(AppHost.waitFor(() -> form.isFinishing()));
		// One evaluation is already seeded, so the new one has id 2. No car type was chosen, yet
		// 轿车 is sent.
		Map<String, String> sent = rec("assess", "2");
		assertEquals("轿车", sent.get("cartype"));
		assertEquals("2010-05-01", sent.get("buytime"));

		// shown again with its six photos, read-only, the price empty until the dealer sets it
		final Activity shown = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "120000".equals(text(shown, R.id.pinggu_tv3))));
		final ImageView car6 = (ImageView) shown.findViewById(R.id.car6);
		// A different ConstantState from the placeholder's means the sixth photo was replaced by
		// one loaded from the server.
		final Drawable.ConstantState placeholder = shown.getResources().getDrawable(R.drawable.car_img6).getConstantState();
		assertTrue(AppHost.waitFor(() -> car6.getDrawable().getConstantState() != placeholder));
		assertEquals("", text(shown, R.id.pinggu_car_price));

		// the list holds it and the older one; a row opens its detail
		AppHost.click(shown, R.id.member_pinggu_send);
		final ListView rows = (ListView) AppHost.follow().findViewById(R.id.mem_pinggushow_list);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 1, 1);
		final Activity detail = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "80000".equals(text(detail, R.id.pinggu_car_price))));

		// re-evaluate: the current one is closed and the empty form opens
		AppHost.click(shown, R.id.pinggu_up);
		button(AlertDialog.BUTTON_POSITIVE);
		// Confirming marks the shown evaluation with cancel = 1 and follows to an empty form
		// labelled for submitting.
		assertEquals("1", rec("assess", "2").get("cancel"));
		assertEquals("提交信息", text(AppHost.follow(), R.id.pinggu_up));
	}

	@Test
	public void evaluationNeedsAllSixPhotos() {
		Activity form = open(2);
		AppHost.click(form, R.id.car1); // a gallery picture without a file path
		shadowOf(dialog()).clickOnItem(1);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		AppHost.click(form, R.id.pinggu_up);
		// A gallery picture without a file path counts as missing, so the check stops at picture 1
		// and nothing is stored.
		assertEquals("图片1！请选择", AppHost.lastToast());
		assertNull(rec("assess", "2"));
	}

	@Test
	public void evaluationWithFewerPhotosShowsItsFieldsAndAFailedCancelKeepsIt() {
		// With twoche = 1, the evaluation entry opens the stored evaluation instead of the form.
		// Its row is then cut to a single image before the list is opened.
		AppHost.server.store().first("users", "user", "u1").put("twoche", "1");
		final Activity shown = open(2);
		assertTrue(AppHost.waitFor(() -> "80000".equals(text(shown, R.id.pinggu_car_price))));
		rec("assess", "1").put("images", "assess1_1.png");
		AppHost.click(shown, R.id.member_pinggu_send);
		final ListView rows = (ListView) AppHost.follow().findViewById(R.id.mem_pinggushow_list);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null));
		rows.performItemClick(null, 0, 0);
		final Activity detail = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "80000".equals(text(detail, R.id.pinggu_car_price))));

		AppHost.server.store().table("assess").add(null); // the server fails the cancel
		AppHost.click(shown, R.id.pinggu_up);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("没有网络连接，请稍后再试！", AppHost.lastToast());
		// After the failed cancel, the session keeps twoche at 1 and the page stays open.
		assertEquals("1", MitaVo.getLoginreturninfor().getTwoche());
		assertFalse(shown.isFinishing());
	}

	/**
	 * The seeded quote shows three prices, and re-quoting opens the form. Province indexes 6, 13
	 * and 14 are checked against their names and first cities, and the last choice, 长沙, is the
	 * city stored.
	 */
	@Test
	public void insuranceQuoteShowsTheDealersPricesAndANewOneIsStoredWaiting() {
		Activity seeded = open(9);
		assertEquals("3260", text(seeded, R.id.baoxianshow_tv1));
		assertEquals("4180", text(seeded, R.id.baoxianshow_tv2));
		assertEquals("920", text(seeded, R.id.baoxianshow_tv3));
		AppHost.click(seeded, R.id.baoxianshow_up);
		button(AlertDialog.BUTTON_POSITIVE);
		final Activity form = AppHost.follow();
		String[] provinces = form.getResources().getStringArray(R.array.province);
		for (int p : new int[] { 6, 13, 14 }) {
			AppHost.click(form, R.id.baoxian_shengfen);
			shadowOf(dialog()).clickOnItem(p);
			AppHost.click(form, R.id.baoxian_chengshi);
			String city = dialog().getListView().getAdapter().getItem(0).toString();
			assertEquals(provinces[p], new String[] { "湖北", "河北", "湖南" }[p == 6 ? 0 : p == 13 ? 1 : 2]);
			assertEquals(new String[] { "武汉", "石家庄", "长沙" }[p == 6 ? 0 : p == 13 ? 1 : 2], city);
			shadowOf(dialog()).clickOnItem(0);
		}
		// The yearandmonth wheel is set to index 2012 - 1988 = 24, and the field must then read
		// 1988年.
		AppHost.click(form, R.id.baoxian_carage);
		((WheelView) dialog().findViewById(R.id.yearandmonth)).setCurrentItem(2012 - 1988);
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1988年", text(form, R.id.baoxian_carage));
		AppHost.type(form, R.id.baoxian_price, "150000");
		// 03月 is typed but 03 is stored, so the suffix is dropped before sending.
		AppHost.type(form, R.id.baoxian_endtime, "03月");
		AppHost.click(form, R.id.baoxian_baojia);
		assertTrue(AppHost.waitFor(() -> form.isFinishing()));
		Map<String, String> quote = rec("baoxian", "2");
		assertEquals("长沙", quote.get("city"));
		assertEquals("京-A12345", quote.get("carNumber"));
		assertEquals("03", quote.get("buyMon"));
		// A new quote shows 等待估价中 in place of the second price.
		assertEquals("等待估价中", text(AppHost.follow(), R.id.baoxianshow_tv2));
	}

	/**
	 * The first query runs without typing a plate. A drag of 150 to the right and one back to the
	 * left must change which violation fields are shown.
	 */
	@Test
	public void violationsPageBothWaysAndACleanPlateSaysSo() {
		Activity query = open("违章查询");
		AppHost.click(query, R.id.member_vio_btn);
		Activity[] show = new Activity[1];
		// The array carries follow()'s result out of the lambda, which cannot assign a local
		// variable.
		assertTrue(AppHost.waitFor(() -> (show[0] = AppHost.follow()) != null));
		assertEquals("2013-03-12 08:40", text(show[0], R.id.vio_time));
		drag(show[0].findViewById(R.id.show_lay), 100, 250);
		assertEquals("违章停车", text(show[0], R.id.vio_xingw));
		drag(show[0].findViewById(R.id.show_lay), 250, 100);
		assertEquals("长安街西单路口", text(show[0], R.id.vio_add));

		// A plate with no seeded violations gets a toast instead of a page.
		AppHost.type(query, R.id.vo_1, "京B54321");
		AppHost.click(query, R.id.member_vio_btn);
		assertTrue(AppHost.waitFor(() -> "暂时没有违章".equals(AppHost.lastToast())));
	}

	@Test
	public void repairHistoryListsAndOpens() {
		Activity list = open("维修履历");
		ListView lv = (ListView) list.findViewById(R.id.lvli_listview);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		Activity detail = AppHost.follow();
		assertEquals("京A12345", text(detail, R.id.member_lv_detial_title));
		// The second repair's detail shows the plate without a dash and a bill number with that
		// ending.
		assertTrue(text(detail, R.id.lvli_detail_danNum).endsWith("W201305181"));
	}

	/**
	 * u1 has 1200 points at the 金卡会员 level. The rules page loads HTML containing 积分规则, and the
	 * gift list has three rows.
	 */
	@Test
	public void pointsWithRulesAndGifts() {
		Activity points = open("积分商城");
		assertTrue(AppHost.waitFor(() -> text(points, R.id.jifen_2).equals("1200")));
		assertEquals("金卡会员", text(points, R.id.jifen_1));
		AppHost.click(points, R.id.jifen_lay1);
		WebView web = (WebView) AppHost.follow().findViewById(R.id.mem_jifen_ru_web);
		assertTrue(AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("积分规则"));
		AppHost.click(points, R.id.jifen_lay2);
		ListView gifts = (ListView) AppHost.follow().findViewById(R.id.liwu_list);
		assertTrue(AppHost.waitFor(() -> gifts.getAdapter() != null));
		assertEquals(3, gifts.getAdapter().getCount());
		View row = gifts.getAdapter().getView(1, null, gifts);
		assertEquals("车载吸尘器", ((TextView) row.findViewById(R.id.liwu_2)).getText().toString());
	}

	/**
	 * Sending an empty feedback shows the failure toast and stores nothing. The sent one carries
	 * AppHost.IMEI as its device token, and the table ends with exactly one row.
	 */
	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		Activity feedback = open("意见反馈");
		AppHost.click(feedback, R.id.member_feek_send);
		assertTrue(AppHost.waitFor(() -> "反馈失败！稍后再试".equals(AppHost.lastToast())));
		AppHost.type(feedback, R.id.feek_edit, "希望增加夜间预约");
		AppHost.click(feedback, R.id.member_feek_send);
		assertTrue(AppHost.waitFor(feedback::isFinishing));
		Map<String, String> stored = AppHost.server.store().first("feedback", "user", "u1");
		assertEquals("希望增加夜间预约", stored.get("content"));
		assertEquals(AppHost.IMEI, stored.get("deviceToken"));
		assertEquals(1, AppHost.server.store().table("feedback").size());
	}

	@Test
	public void travelGuideShowsTodayAndRefreshes() {
		Activity out = open("出行指南");
		assertTrue(AppHost.waitFor(() -> text(out, R.id.out_wendu).length() > 0));
		// The expected row is the seeded one for today's Calendar.DAY_OF_WEEK, 1 for Sunday
		// through 7. Changing its temperature and refreshing must show the new value.
		Map<String, String> today = AppHost.server.store().first("weather", "day",
				String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
		assertEquals("京A-12345", text(out, R.id.out_page_title));
		assertEquals(today.get("xianxing"), text(out, R.id.out_xianxing));
		assertEquals(today.get("shidu"), text(out, R.id.out_shidu));
		today.put("temp_c", "31℃");
		AppHost.click(out, R.id.out_refresh_btn);
		assertTrue(AppHost.waitFor(() -> text(out, R.id.out_wendu).equals("31℃")));
	}

	/**
	 * The counter is 140 minus the length: six characters leave 134 and 150 leave -10, and past
	 * 140 share stops being clickable. Share item 0 posts to Sina with the @ prefix.
	 */
	@Test
	public void recommendCountsDownSharesAndStopsPast140() {
		Activity friends = open("车友推荐");
		AppHost.type(friends, R.id.member_frends_edit, "推荐示例车行");
		AppHost.idle();
		assertEquals("还可以输入134字", text(friends, R.id.member_count));
		AppHost.click(friends, R.id.member_share_btn);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(UMSnsService.shared().contains("SINA: @示例车行   推荐示例车行"));
		// new char[150] holds 150 '\0' characters, which replace turns into 150 copies of 好.
		AppHost.type(friends, R.id.member_frends_edit, new String(new char[150]).replace('\0', '好'));
		AppHost.idle();
		assertEquals("还可以输入-10字", text(friends, R.id.member_count));
		assertFalse(friends.findViewById(R.id.member_share_btn).isClickable());
	}

	/**
	 * The about image must load. The optional features list has five rows, and row 3 shows the
	 * text of R.string.weizhang.
	 */
	@Test
	public void aboutAndOptionalFeaturePagesOpen() {
		Activity about = open("关于");
		assertNotNull(((ImageView) about.findViewById(R.id.aboutme)).getDrawable());
		Activity more = open("选配功能");
		ListView list = (ListView) more.findViewById(R.id.member_more_listview);
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 3, 3);
		Activity detail = AppHost.follow();
		assertEquals("违章查询", text(detail, R.id.mem_more_title));
		assertEquals(detail.getString(R.string.weizhang), text(detail, R.id.showtext));
	}
}
