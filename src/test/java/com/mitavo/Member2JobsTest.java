package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.umeng.api.sns.UMSnsService;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** M6-M12: the member grid's violations, repairs, points, feedback, travel guide, recommend, about. */
@RunWith(RobolectricTestRunner.class)
public class Member2JobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Logs in as u1, opens the member tab and the grid entry with that label. */
	private static Activity open(String label) {
		MitaVoActivity mitaVo = Login.asUser("u1", "123456");
		AppHost.click(mitaVo, R.id.imageView4);
		GridView grid = (GridView) mitaVo.getLocalActivityManager().getCurrentActivity().findViewById(R.id.mem_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.user_name)).getText().toString().startsWith(label)) {
				grid.performItemClick(cell, i, i);
				return AppHost.follow();
			}
		}
		throw new AssertionError("no grid entry " + label);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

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
	public void violationsPageBothWaysAndACleanPlateSaysSo() {
		Activity query = open("违章查询");
		AppHost.click(query, R.id.member_vio_btn);
		Activity[] show = new Activity[1];
		assertTrue(AppHost.waitFor(() -> (show[0] = AppHost.follow()) != null));
		assertEquals("2013-03-12 08:40", text(show[0], R.id.vio_time));
		drag(show[0].findViewById(R.id.show_lay), 100, 250);
		assertEquals("违章停车", text(show[0], R.id.vio_xingw));
		drag(show[0].findViewById(R.id.show_lay), 250, 100);
		assertEquals("长安街西单路口", text(show[0], R.id.vio_add));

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
		assertTrue(text(detail, R.id.lvli_detail_danNum).endsWith("W201305181"));
	}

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
		Map<String, String> today = AppHost.server.store().first("weather", "day",
				String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
		assertEquals("京A-12345", text(out, R.id.out_page_title));
		assertEquals(today.get("xianxing"), text(out, R.id.out_xianxing));
		assertEquals(today.get("shidu"), text(out, R.id.out_shidu));
		today.put("temp_c", "31℃");
		AppHost.click(out, R.id.out_refresh_btn);
		assertTrue(AppHost.waitFor(() -> text(out, R.id.out_wendu).equals("31℃")));
	}

	@Test
	public void recommendCountsDownSharesAndStopsPast140() {
		Activity friends = open("车友推荐");
		AppHost.type(friends, R.id.member_frends_edit, "推荐示例车行");
		AppHost.idle();
		assertEquals("还可以输入134字", text(friends, R.id.member_count));
		AppHost.click(friends, R.id.member_share_btn);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(UMSnsService.shared().contains("SINA: @示例车行   推荐示例车行"));
		AppHost.type(friends, R.id.member_frends_edit, new String(new char[150]).replace('\0', '好'));
		AppHost.idle();
		assertEquals("还可以输入-10字", text(friends, R.id.member_count));
		assertFalse(friends.findViewById(R.id.member_share_btn).isClickable());
	}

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
