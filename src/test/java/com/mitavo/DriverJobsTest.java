/*
 * Robolectric tests of the driver tab's two books, driving tips and dashboard lights, reached
 * after logging in as u1. openBook keeps the driver page in a field so a test can still read its
 * badge once the book is open. page reads the HTML last loaded into the tip detail's WebView. Taps
 * on the detail page are spaced by a real sleep, because the page checks the wall clock between
 * taps. Waits go through AppHost.waitFor because the list and each next tip arrive later than the
 * tap.
 */
package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitavo.child.activity.BookDetail_XiaoTieShi_Activity;
import com.mitavo.child.activity.BookDetail_yibiao_Activity;
import com.mitavo.child.activity.BookXiaoTieShiActivity;
import com.mitavo.child.activity.BookYiBiaoAvtivity;
import com.mitavo.host.AppHost;
import com.mitavo.host.Login;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.Driver;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Driving tips and dashboard lights, from the Driver tab after login. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest {

	/**
	 * Set by openBook, so a test can read the driver page's badge after a book has opened over it.
	 */
	private Activity driver;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Logs in as u1, opens the Driver tab and taps one of its two books. */
	private Activity openBook(int book) {
		// Every test logs in afresh as u1 and switches to the driver tab, imageView1, before
		// tapping a book.
		MitaVoActivity mitaVo = Login.asUser("u1", "123456");
		AppHost.click(mitaVo, R.id.imageView1);
		driver = mitaVo.getLocalActivityManager().getCurrentActivity();
		assertTrue(driver instanceof Driver);
		AppHost.click(driver, book);
		return AppHost.follow();
	}

	private static String page(Activity detail) {
		WebView web = (WebView) detail.findViewById(R.id.xiaotieshi_detail_info_content);
		// The data of the last loadDataWithBaseURL call, which is the HTML of the tip shown.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** A tap a moment after the last one (the page ignores taps within 200 ms of the wall clock). */
	private static void tap(Activity a, int id) {
		try {
			// 300 ms leaves a margin past the page's window. An interruption fails the test
			// instead of being ignored.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		AppHost.click(a, id);
	}

	/**
	 * Opens the second tip, then steps left to the first, where a further left tap shows the
	 * first-item toast. It then steps right through the remaining tips until the last-item toast.
	 */
	@Test
	public void tipsListOpensATipAndStepsThroughToBothEnds() {
		BookXiaoTieShiActivity list = (BookXiaoTieShiActivity) openBook(R.id.book_xiaotieshi);
		// the badge counted the four seeded tips; opening them marks them seen
		assertEquals("4", ((TextView) driver.findViewById(R.id.xiaotieshi_new_text)).getText().toString());
		assertEquals("0", MitaVo.getUpdataInfor().getKnowledge());
		final ListView lv = (ListView) list.findViewById(R.id.book_xiatieshi_listview);
		assertTrue(AppHost.waitFor(() -> lv.getAdapter() != null));
		// Four seeded tips; checking the first title pins the list order the stepping below relies
		// on.
		assertEquals(4, lv.getAdapter().getCount());
		TextView first = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.book_xts_item_title);
		assertEquals("高速行车小常识", first.getText().toString());

		lv.performItemClick(null, 1, 1);
		final Activity detail = AppHost.follow();
		assertTrue(detail instanceof BookDetail_XiaoTieShi_Activity);
		assertTrue(page(detail).contains("轮胎"));
		tap(detail, R.id.xiaotieshi_detail_info_btn_left);
		assertTrue(AppHost.waitFor(() -> page(detail).contains("高速公路")));
		tap(detail, R.id.xiaotieshi_detail_info_btn_left);
		assertTrue(AppHost.waitFor(() -> "当前到第一项".equals(AppHost.lastToast())));
		// Each right tap advances one tip, so after 冬季 the next tap is past the end.
		for (String next : new String[] { "轮胎", "雨天", "冬季" }) {
			tap(detail, R.id.xiaotieshi_detail_info_btn_right);
			assertTrue(AppHost.waitFor(() -> page(detail).contains(next)));
		}
		tap(detail, R.id.xiaotieshi_detail_info_btn_right);
		assertTrue(AppHost.waitFor(() -> "当前到最后项".equals(AppHost.lastToast())));
	}

	/**
	 * After one right tap on the second tip, the page must keep showing it for two seconds of
	 * polling, and only waitFor sees the next tip appear.
	 */
	@Test
	public void nextTipIsShownByTheMainThread() throws Exception {
		BookXiaoTieShiActivity list = (BookXiaoTieShiActivity) openBook(R.id.book_xiaotieshi);
		final ListView lv = (ListView) list.findViewById(R.id.book_xiatieshi_listview);
		assertTrue(AppHost.waitFor(() -> lv.getAdapter() != null));
		lv.performItemClick(null, 1, 1);
		final Activity detail = AppHost.follow();
		Thread.sleep(300);
		// performClick is called directly instead of through AppHost.click.
		detail.findViewById(R.id.xiaotieshi_detail_info_btn_right).performClick();
		// the worker fetches the tip; the page changes only when the main thread runs
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(30)) {
			assertTrue(page(detail).contains("轮胎"));
		}
		assertTrue(AppHost.waitFor(() -> page(detail).contains("雨天")));
	}

	/**
	 * The lights grid holds 20 entries. Position 4 must open 制动系统警示灯 with text longer than 10
	 * characters and the deng05 picture.
	 */
	@Test
	public void lightsGridOpensALightWithItsOwnTitleTextAndImage() {
		BookYiBiaoAvtivity grid = (BookYiBiaoAvtivity) openBook(R.id.book_yibiao);
		AdapterView<?> gv = (AdapterView<?>) grid.findViewById(R.id.gridView1);
		assertEquals(20, gv.getAdapter().getCount());
		gv.performItemClick(null, 4, 4);
		Activity light = AppHost.follow();
		assertTrue(light instanceof BookDetail_yibiao_Activity);
		assertEquals("制动系统警示灯", ((TextView) light.findViewById(R.id.light_title)).getText().toString());
		assertTrue(((TextView) light.findViewById(R.id.light_detail_infor_show)).getText().length() > 10);
		ImageView image = (ImageView) light.findViewById(R.id.light_detail_image);
		assertEquals(R.drawable.deng05, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
