/*
 * Drives the News tab of the logged-in app under Robolectric and checks each screen it opens
 * against the rows held in AppHost.server's store. Each test logs in and opens one of the tab's
 * list screens, then clicks through to detail, comment, sign-up, booking and picture screens.
 * Robolectric only records the activities that are started, so next, AppHost.follow and
 * returnResult carry control and results from one screen to the next. Several tests edit the
 * store, swap a server handler or hold AppHost.server's monitor mid-test, so that replies fail,
 * come late or find their rows gone. The news field is set by openTab and read later by tests that
 * click the tab strip again.
 */
package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitavo.child.activity.news.Info_CarShowDetailActivity;
import com.mitavo.child.activity.news.Info_Monthly_Made;
import com.mitavo.db.NewsDao;
import com.mitavo.child.activity.news.Info_NewCarBaoMingActivity;
import com.mitavo.child.activity.news.Info_NewsCommentActivity;
import com.mitavo.child.activity.news.Info_NewsDetailActivity;
import com.mitavo.host.AppHost;
import com.mitavo.host.Login;
import com.mitavo.init.MitaVo;
import com.mitavo.lxf.ImageDownToDCIM;
import com.mitavo.main.activity.News;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;
import com.mitavo.stub.NewsApi;
import com.mitavo.tool.OperatorSharedPreference;
import com.mitavo.view.wheel.WheelView;
import com.umeng.api.sns.UMSnsService;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The News tab (News hosts Info_Table_Top and the Info_* list screens), after login. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
	/**
	 * The News screen that holds the tab strip. It is set by openTab, or directly in
	 * aReplacedNewsScreensReply…, so a test must open the tab before it reads this field.
	 */
	private News news;

	/**
	 * Runs before every test, so each test's changes to the store or its handlers are made after
	 * AppHost.setUp.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Logs in as u1, opens the News tab and its tab num; returns the list screen once it shows. */
	private Activity openTab(int num) {
		// Logging in and then tapping imageView0 puts News inside the main activity's
		// LocalActivityManager, so the current child activity there is cast to News.
		MitaVoActivity mitaVo = Login.asUser("u1", "123456");
		AppHost.click(mitaVo, R.id.imageView0);
		news = (News) mitaVo.getLocalActivityManager().getCurrentActivity();
		AdapterView<?> tabs = (AdapterView<?>) news.findViewById(R.id.table_top_container);
		// The tests use these positions: 0 news, 1 activities, 2 monthly, 3 web page, 4 car
		// models, 5 spare parts, 6 test drive. The tables array in
		// listsShowWhenNoItemIsInTheBanner follows the same order. The idle lets posted work run
		// before the new child activity is read.
		tabs.performItemClick(null, num, num);
		AppHost.idle();
		return news.getLocalActivityManager().getCurrentActivity();
	}

	/** The screen the app opens next, once a worker's result has started it. */
	private static Activity next() {
		// A worker's reply starts the next screen some time after the click. The started-activity
		// queue is peeked, not consumed, until an intent appears, and AppHost.follow then takes
		// it.
		assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return AppHost.follow();
	}

	private static ListView list(Activity a, int id) {
		// The loop waits for an adapter with at least one row, so a list that never loads fails
		// here and not in a later count.
		final ListView lv = (ListView) a.findViewById(id);
		assertTrue(AppHost.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		return lv;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rowTitle(ListView lv, int pos) {
		// getView is called with no convertView, so the row view is built fresh and the title can
		// be read without the row being on screen.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.info_list_title)).getText().toString();
	}

	private static boolean shows(Activity a, int id, String s) {
		// Matches with contains, so a partial title such as "冬季保养" is enough.
		return AppHost.waitFor(() -> text(a, id).contains(s));
	}

	@Test
	public void newsBannerListDetailAndComment() {
		Activity tab = openTab(0);
		ListView lv = list(tab, R.id.info_news_list);
		// Three list rows and two banner items come from the store, and the banner title reflects
		// the item shown first.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(2, ((AdapterView<?>) tab.findViewById(R.id.info_gallery)).getAdapter().getCount());
		assertEquals("本店新展厅开业", text(tab, R.id.info_gallery_title));
		String title = "冬季保养套餐立减20% A+B任选"; // "%" and "+" come back as written
		assertEquals(title, rowTitle(lv, 2));
		// The row at position 2 is the item whose comments are counted under inforid "1" below.
		lv.performItemClick(null, 2, 2);
		final Activity detail = AppHost.follow();
		assertTrue(detail instanceof Info_NewsDetailActivity);
		assertTrue(AppHost.waitFor(() -> title.equals(text(detail, R.id.detail_info_title))));

		AppHost.type(detail, R.id.detail_edit2, "写得好");
		AppHost.click(detail, R.id.detail_pubsh);
		// Posting raises that item's comment count in the store to 2, and the comment list below
		// also shows two rows.
		assertTrue(AppHost.waitFor(() -> AppHost.server.store().where("comments", "inforid", "1").size() == 2));
		// The comment screen is started only after the post's reply arrives, so next() waits for
		// it where follow alone might run too early.
		Activity comments = next();
		assertTrue(comments instanceof Info_NewsCommentActivity);
		ListView cl = list(comments, R.id.comment_list);
		assertEquals(2, cl.getAdapter().getCount());
		TextView first = (TextView) cl.getAdapter().getView(0, null, cl).findViewById(R.id.comment_list_content);
		// The comment just posted is at position 0, ahead of the one that was already there.
		assertEquals("写得好", first.getText().toString());
	}

	@Test
	public void monthlyListDetailAndMonthlyPage() {
		Activity tab = openTab(2);
		ListView lv = list(tab, R.id.info_news_list);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow();
		assertTrue(shows(detail, R.id.detail_info_title, "十二月电子月刊"));
		assertEquals("电子月刊", text(detail, R.id.detail_top_title));

		// While the monthly tab is shown, the News header's left button carries this label and
		// opens Info_Monthly_Made. That screen's picture must be decoded into a BitmapDrawable.
		assertEquals("月刊制作", text(news, R.id.info_top_left));
		AppHost.click(news, R.id.info_top_left);
		Activity made = AppHost.follow();
		assertTrue(made instanceof Info_Monthly_Made);
		assertTrue(((ImageView) made.findViewById(R.id.yuekan_detail)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void weiboPageLoadsInTheWebView() {
		Activity tab = openTab(3);
		final WebView web = (WebView) tab.findViewById(R.id.info_weibo_webview);
		// Tab 3 holds only a WebView, and the check passes when its last loaded URL equals the
		// weibo_address string resource.
		assertTrue(AppHost.waitFor(() -> tab.getString(R.string.weibo_address).equals(shadowOf(web).getLastLoadedUrl())));
	}

	@Test
	public void carModelVersionsSwitchPicturesAndPage() {
		Activity tab = openTab(4);
		ListView lv = list(tab, R.id.info_news_list);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		Activity detail = AppHost.follow();
		final WebView web = (WebView) detail.findViewById(R.id.carshow_detail_content);
		final AdapterView<?> pics = (AdapterView<?>) detail.findViewById(R.id.carshow_detail_gallery);
		// String.valueOf turns a null URL from before the first load into "null", so the wait
		// keeps polling and does not throw. Row 1's first version loads car/11.html and shows one
		// picture.
		assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("car/11.html")));
		assertEquals(1, pics.getAdapter().getCount());
		AdapterView<?> versions = (AdapterView<?>) detail.findViewById(R.id.carshow_detail_top_container);
		assertEquals(2, versions.getAdapter().getCount());
		// Tapping the second version reloads the page as car/12.html and refills the gallery with
		// that version's two pictures.
		versions.performItemClick(null, 1, 1);
		assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("car/12.html")));
		assertEquals(2, pics.getAdapter().getCount());
	}

	@Test
	public void sparePartPricesShow() {
		Activity tab = openTab(5);
		ListView lv = list(tab, R.id.info_news_list);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow();
		ListView prices = list(detail, R.id.spare_list);
		View row = prices.getAdapter().getView(1, null, prices);
		assertEquals("雨刮片", ((TextView) row.findViewById(R.id.spare_list_name)).getText().toString());
		// The price is shown with "￥" before the number and "元" after it.
		assertEquals("￥120元", ((TextView) row.findViewById(R.id.spare_list_price)).getText().toString());
	}

	@Test
	public void shareToWeiboThroughTheStandInOnceOnly() {
		Activity tab = openTab(0);
		list(tab, R.id.info_news_list).performItemClick(null, 0, 0);
		Activity detail = AppHost.follow();
		assertTrue(shows(detail, R.id.detail_info_title, "高速行车安全提示"));
		AppHost.click(detail, R.id.detail_share);
		// Item 0 of the share dialog is the Weibo choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("新浪微博分享成功", AppHost.lastToast());
		// UMSnsService.shared() keeps every post in order, so the last entry is this share. It
		// must hold the title, three spaces, the short link and a picture.
		String post = UMSnsService.shared().get(UMSnsService.shared().size() - 1);
		assertTrue(post.contains("高速行车安全提示   http://t.cn/news3") && post.contains("picture"));
		// Sharing the same text a second time ends with a different toast.
		AppHost.click(detail, R.id.detail_share);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("微博分享重复，导致分享失败", AppHost.lastToast());
	}

	/** Hands the finished sign-up screen's result back to the detail screen that started it. */
	private static void returnResult(Activity detail, Activity signUp) {
		// The result is handed over only after signUp has finished. detail then receives the
		// intent it started for result, together with signUp's result code and data, and the idle
		// lets the work from onActivityResult run.
		assertTrue(AppHost.waitFor(signUp::isFinishing));
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
		AppHost.idle();
	}

	@Test
	public void activitySignUpCancelAndPictureSave() {
		Activity tab = openTab(1);
		String title = "周末自驾游 A+B路线 油费减20%";
		ListView lv = list(tab, R.id.info_news_list);
		// The "+" and "%" in the title must reach the list unchanged.
		assertEquals(title, rowTitle(lv, 1));
		lv.performItemClick(null, 1, 1);
		Activity detail = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> title.equals(text(detail, R.id.acti_theme_content))));
		assertEquals("0", text(detail, R.id.acti_baoming_count));
		assertEquals("我要报名", text(detail, R.id.acti_baoming_action));

		AppHost.click(detail, R.id.acti_baoming_action);
		Activity signUp = AppHost.follow();
		// The sign-up screen is pre-filled with u1's phone number.
		assertEquals("13800000001", text(signUp, R.id.acti_bm_tel));
		AppHost.type(signUp, R.id.acti_bm_count, "2");
		AppHost.click(signUp, R.id.acti_bm_chbox);
		AppHost.click(signUp, R.id.aci_bm_action);
		returnResult(detail, signUp);
		assertEquals("报名已经提交，请等待确认", AppHost.lastToast());
		// After the result comes back, the count shows the 2 entered on the sign-up screen, the
		// button switches to cancel, and one sign-up row for u1 is in the store.
		assertEquals("2", text(detail, R.id.acti_baoming_count));
		assertEquals("取消报名", text(detail, R.id.acti_baoming_action));
		assertEquals(1, AppHost.server.store().where("activity_baoming", "user", "u1").size());

		AppHost.click(detail, R.id.acti_baoming_action);
		// Cancelling asks for confirmation first. The reply arrives later, so the toast and the
		// reset count are both waited for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> "已取消报名".equals(AppHost.lastToast())));
		assertTrue(AppHost.waitFor(() -> "0".equals(text(detail, R.id.acti_baoming_count))));
		assertEquals("我要报名", text(detail, R.id.acti_baoming_action));

		GridView grid = (GridView) detail.findViewById(R.id.acti_buttom_gallery);
		grid.performItemClick(null, 1, 1);
		Activity viewer = AppHost.follow();
		// Grid position 1 opens the viewer on the second of two pictures, hence "2/2".
		assertEquals("2/2", text(viewer, R.id.look_top_title));
		AppHost.click(viewer, R.id.lookpic_save);
		assertTrue(AppHost.waitFor(() -> "下载成功".equals(AppHost.lastToast())));
		File[] saved = new File(ImageDownToDCIM.downStr).listFiles();
		assertEquals(1, saved.length);
		// Saving writes exactly one file into ImageDownToDCIM.downStr, and it must be
		// byte-for-byte equal to the picture file in the stub data.
		assertTrue(Arrays.equals(read(new File("stubs/data/files/acti_big2.png")), read(saved[0])));
	}

	@Test
	public void testDriveBookWithTheDateWheelAndCancel() {
		Activity tab = openTab(6);
		// Opening tab 6 stores a timestamp under TRIAL_CARUSER in the "yyyy-MM-dd HH:mm:ss" shape.
		assertTrue(new OperatorSharedPreference(news).readFromShared(MitaVo.TRIAL_CARUSER)
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		list(tab, R.id.info_news_list).performItemClick(null, 1, 1);
		Activity detail = AppHost.follow();
		assertTrue(shows(detail, R.id.acti_theme_content, "新款轿车试驾"));
		assertEquals("我要预约", text(detail, R.id.acti_baoming_action));

		AppHost.click(detail, R.id.acti_baoming_action);
		Activity booking = AppHost.follow();
		// Tapping the time field opens the date-wheel dialog rather than a keyboard.
		AppHost.click(booking, R.id.acti_bm_count);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		WheelView hour = (WheelView) picker.findViewById(R.id.hour);
		long t = SystemClock.uptimeMillis();
		// A down and up at the same spot, 2 px above the hour wheel's bottom edge, make a tap with
		// no drag. Confirming an untouched wheel gives "-09:00" (see pick below), so this tap
		// moves the time to "-09:30".
		hour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, hour.getHeight() - 2, 0));
		hour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, hour.getHeight() - 2, 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(text(booking, R.id.acti_bm_count).endsWith("-09:30"));
		AppHost.click(booking, R.id.acti_bm_chbox);
		AppHost.click(booking, R.id.aci_bm_action);
		returnResult(detail, booking);
		assertEquals("预约已经提交，请等待确认", AppHost.lastToast());
		assertEquals("1", text(detail, R.id.acti_baoming_count));
		// The time sent to the server is exactly the text shown in the booking field.
		assertEquals(text(booking, R.id.acti_bm_count),
				AppHost.server.store().first("trialcar_baoming", "user", "u1").get("trialTime"));

		AppHost.click(detail, R.id.acti_baoming_action);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> "已取消预约".equals(AppHost.lastToast())));
		assertEquals("0", text(detail, R.id.acti_baoming_count));
		assertEquals("我要预约", text(detail, R.id.acti_baoming_action));
		// After cancelling, the button opens a fresh booking screen, and its left button finishes
		// that screen.
		AppHost.click(detail, R.id.acti_baoming_action);
		Activity again = AppHost.follow();
		AppHost.click(again, R.id.info_baoming_left);
		assertTrue(again.isFinishing());
	}

	/**
	 * IOException is rethrown as an AssertionError, so the tests that call read need no throws
	 * clause.
	 */
	private static byte[] read(File f) {
		try {
			return java.nio.file.Files.readAllBytes(f.toPath());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void listsShowFromTheCacheWithTheNetworkOff() {
		// The first load of tab 0 runs with the network on and fills what is shown later.
		list(openTab(0), R.id.info_news_list);
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app treats itself as offline, so opening car models (tab
		// 4) only gives the no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdapterView<?> tabs = (AdapterView<?>) news.findViewById(R.id.table_top_container);
		tabs.performItemClick(null, 4, 4);
		AppHost.idle();
		assertEquals("没有网络连接，请稍后再试！", AppHost.lastToast());
		tabs.performItemClick(null, 0, 0);
		AppHost.idle();
		Activity tab = news.getLocalActivityManager().getCurrentActivity();
		ListView lv = (ListView) tab.findViewById(R.id.info_news_list);
		// Back on tab 0 with the network still off, the three rows and the banner title still
		// show.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("本店新展厅开业", text(tab, R.id.info_gallery_title));
	}

	@Test
	public void shortCommentIsRefusedAndARefusedPostSaysSo() {
		list(openTab(0), R.id.info_news_list).performItemClick(null, 0, 0);
		Activity detail = AppHost.follow();
		assertTrue(shows(detail, R.id.detail_info_title, "高速行车安全提示"));
		AppHost.type(detail, R.id.detail_edit2, "好");
		AppHost.click(detail, R.id.detail_pubsh);
		// A one-character comment is refused on the device, before the server is asked.
		assertEquals("你输入的评论的内容太少了吧！", AppHost.lastToast());
		// Changing u1's key in the store makes the server refuse the next post. The toast then
		// changes, and no comment is stored for inforid "3", the item at row 0.
		AppHost.server.store().first("users", "user", "u1").put("key", "expired");
		AppHost.type(detail, R.id.detail_edit2, "好文章");
		AppHost.click(detail, R.id.detail_pubsh);
		assertTrue(AppHost.waitFor(() -> "评论失败，稍后再试".equals(AppHost.lastToast())));
		assertEquals(0, AppHost.server.store().where("comments", "inforid", "3").size());
	}

	@Test
	public void anItemGoneFromTheServerGivesAMessageNotACrash() {
		ListView lv = list(openTab(0), R.id.info_news_list);
		// The table is cleared only after the list has loaded, so the detail request finds no row.
		// It must end in a toast, not a crash.
		AppHost.server.store().table("news").clear();
		lv.performItemClick(null, 0, 0);
		AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "没有网络连接，请稍后再试！".equals(AppHost.lastToast())));
	}

	@Test
	public void listsShowWhenNoItemIsInTheBanner() {
		// Each entry is indexed by tab position, with null for tabs 3 and 5, which have no table
		// here. Setting top to "0" keeps every row out of the banner.
		String[] tables = { "news", "activity", "monthly", null, "car_type", null, "trialcar" };
		for (String t : tables) {
			if (t != null) AppHost.server.store().table(t).forEach(row -> row.put("top", "0"));
		}
		assertEquals(3, list(openTab(0), R.id.info_news_list).getAdapter().getCount());
		AdapterView<?> tabs = (AdapterView<?>) news.findViewById(R.id.table_top_container);
		for (int num : new int[] { 1, 2, 4, 6 }) {
			tabs.performItemClick(null, num, num);
			AppHost.idle();
			// Every row must still reach the list, so the count must equal the table's size. The
			// table name is the failure message.
			assertEquals(tables[num], AppHost.server.store().table(tables[num]).size(),
					list(news.getLocalActivityManager().getCurrentActivity(), R.id.info_news_list).getAdapter().getCount());
		}
	}

	@Test
	public void aReplacedNewsScreensReplyLeavesTheNextScreensListAlone() {
		MitaVoActivity mitaVo = Login.asUser("u1", "123456");
		// Logging in alone fills what NewsDao.getInfoNewsBean returns with the three news rows,
		// before any tab is opened.
		assertTrue(AppHost.waitFor(() -> NewsDao.getInfoNewsBean(mitaVo, 12).size() == 3));
		AppHost.server.store().table("news").remove(0);
		mitaVo.findViewById(R.id.imageView0).performClick(); // asks again; the reply waits on the main thread
		news = (News) mitaVo.getLocalActivityManager().getCurrentActivity();
		shadowOf((ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((AdapterView<?>) news.findViewById(R.id.table_top_container)).performItemClick(null, 0, 0);
		ListView lv = (ListView) news.getLocalActivityManager().getCurrentActivity().findViewById(R.id.info_news_list);
		// The network is off, so tab 0 shows the three rows already held, while the second reply
		// has still not run.
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(AppHost.waitFor(() -> NewsDao.getInfoNewsBean(mitaVo, 12).size() == 2));
		// Once that reply has updated NewsDao to two rows, the list already on screen must keep
		// its three.
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void aRefusedCommentIsKeptAndSaysSo() {
		list(openTab(0), R.id.info_news_list).performItemClick(null, 2, 2);
		Activity detail = AppHost.follow();
		assertTrue(shows(detail, R.id.detail_info_title, "冬季保养"));
		AppHost.click(detail, R.id.detail_top_right);
		Activity comments = AppHost.follow();
		list(comments, R.id.comment_list);
		AppHost.server.store().first("users", "user", "u1").put("key", "expired");
		AppHost.type(comments, R.id.detail_edit2, "好文章");
		AppHost.click(comments, R.id.detail_pubsh);
		assertEquals("评论失败，稍后再试", AppHost.lastToast());
		// A refused post leaves the typed text in the edit field, so it can be sent again.
		assertEquals("好文章", text(comments, R.id.detail_edit2));
	}

	@Test
	public void shareAndCommentsOfADetailThatDidNotLoadDoNothing() {
		ListView lv = list(openTab(0), R.id.info_news_list);
		AppHost.server.store().table("news").clear();
		lv.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> "没有网络连接，请稍后再试！".equals(AppHost.lastToast())));
		// Share and comments on a detail that failed to load must start nothing. The same is then
		// checked on an activity detail, after its progress dialog has closed.
		AppHost.click(detail, R.id.detail_share);
		AppHost.click(detail, R.id.detail_top_right);

		AdapterView<?> tabs = (AdapterView<?>) news.findViewById(R.id.table_top_container);
		tabs.performItemClick(null, 1, 1);
		AppHost.idle();
		lv = list(news.getLocalActivityManager().getCurrentActivity(), R.id.info_news_list);
		AppHost.server.store().table("activity").clear();
		lv.performItemClick(null, 0, 0);
		Activity acti = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		AppHost.click(acti, R.id.detail_share);
		AppHost.click(acti, R.id.activity_top_right);
		AppHost.click(acti, R.id.acti_baoming_action);
		// None of the taps on either failed detail left an intent in the started-activity queue.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void aDetailTheServerFailsStopsWaitingAndFreesItsConnection() {
		ListView lv = list(openTab(0), R.id.info_news_list);
		// Every information/news request now throws on the server. The two rounds check that the
		// progress dialog closes and the same toast shows each time, so the first failure does not
		// stop the second request from finishing.
		AppHost.server.on("information", "news", r -> {
			throw new IllegalStateException("server error");
		});
		try {
			for (int i = 0; i < 2; i++) {
				lv.performItemClick(null, 0, 0);
				AppHost.follow();
				assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
				assertEquals("返回结果为空", AppHost.lastToast());
			}
		} finally {
			// Registering NewsApi again in finally puts back the normal handlers even if a round
			// fails. The click after it must then load the detail as usual.
			new NewsApi().register(AppHost.server);
		}
		lv.performItemClick(null, 0, 0);
		assertTrue(shows(AppHost.follow(), R.id.detail_info_title, "高速行车安全提示"));
	}

	/** Opens the date wheel of the booking screen, turns its wheels in order, confirms, returns the time. */
	private static String pick(Activity booking, int... wheelThenItem) {
		AppHost.click(booking, R.id.acti_bm_count);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < wheelThenItem.length; i += 2) {
			((WheelView) picker.findViewById(wheelThenItem[i])).setCurrentItem(wheelThenItem[i + 1]);
		}
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		return text(booking, R.id.acti_bm_count);
	}

	private static int days(int year, int month) {
		// The month is 0-based here, so days(y, 1) is February: 29 in a leap year and 28
		// otherwise.
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The date wheel opens on the first day offered (tomorrow), lists all months of next year and
	 * gives each month its own length.
	 */
	@Test
	public void dateWheelOpensOnTomorrowAndOffersEveryMonthWithItsLength() {
		list(openTab(6), R.id.info_news_list).performItemClick(null, 1, 1);
		Activity detail = AppHost.follow();
		assertTrue(shows(detail, R.id.acti_theme_content, "新款轿车试驾"));
		AppHost.click(detail, R.id.acti_baoming_action);
		Activity booking = AppHost.follow();
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
		// The wheel opens on tomorrow, with d + 1 capped at the month's length. For example, on
		// day 31 of a 31-day month the expected text is day 31 of the same month, not day 1 of the
		// next.
		assertEquals(y + "-" + (m + 1) + "-" + Math.min(d + 1, days(y, m)) + "-09:00", pick(booking));
		// Year item 1 is next year, day item 30 is the 31st and month item 11 is December, which
		// gives year + 1, "-12-31".
		assertEquals((y + 1) + "-12-31-09:00", pick(booking, R.id.year, 1, R.id.day, 30, R.id.month, 11));
		// Picking February after day 31 cuts the day to February's length, 28 or 29.
		assertEquals((y + 1) + "-2-" + days(y + 1, 1) + "-09:00", pick(booking, R.id.year, 1, R.id.day, 30, R.id.month, 1));
		// In the current year the month wheel starts at the current month, so item 11 - m is
		// December and item 1 is next month (m + 2 when shown 1-based). The check needs a later
		// month to exist, so it is skipped in December.
		if (m < 11) {
			assertEquals(y + "-" + (m + 2) + "-" + days(y, m + 1) + "-09:00",
					pick(booking, R.id.month, 11 - m, R.id.day, 30, R.id.month, 1));
		}
	}

	/** Tapping the booking button before the test drive has loaded does nothing. */
	@Test
	public void testDriveButtonBeforeTheDetailLoadsIsIgnored() {
		ListView lv = list(openTab(6), R.id.info_news_list);
		Activity detail;
		// While the monitor is held, the detail's reply cannot arrive, so the booking tap lands
		// before the test drive has loaded. Only the tap made after loading opens
		// Info_NewCarBaoMingActivity.
		synchronized (AppHost.server) { // the detail's reply waits
			lv.performItemClick(null, 1, 1);
			detail = AppHost.follow();
			AppHost.click(detail, R.id.acti_baoming_action);
		}
		assertTrue(shows(detail, R.id.acti_theme_content, "新款轿车试驾"));
		AppHost.click(detail, R.id.acti_baoming_action);
		assertTrue(AppHost.follow() instanceof Info_NewCarBaoMingActivity);
	}

	/** Waits, without running it, until the screen's handler holds a message with this code. */
	private static void awaitMessage(Activity a, int what) throws InterruptedException {
		// The handler is read from the private mHandler field by reflection. It is polled up to
		// 500 times at 20 ms, about ten seconds, and nothing is run, unlike AppHost.idle.
		Handler h = ReflectionHelpers.getField(a, "mHandler");
		for (int i = 0; i < 500 && !h.hasMessages(what); i++) {
			Thread.sleep(20);
		}
	}

	private static ActivityController<Info_CarShowDetailActivity> carModel() {
		// Each call builds a new car-model screen for INFO_ID "1", so each part of the test below
		// works on its own activity.
		return Robolectric.buildActivity(Info_CarShowDetailActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), Info_CarShowDetailActivity.class).putExtra("INFO_ID", "1"));
	}

	/**
	 * Car model detail: a reply after leaving is dropped; a version tapped while the resume reply
	 * waits still shows; a reused version cell loses the tapped mark; a model without versions opens.
	 */
	@Test
	public void carModelRepliesAfterLeavingOrDuringATapAreSafe() throws Exception {
		Activity gone;
		synchronized (AppHost.server) { // the reply waits until the screen is gone
			// The screen is created and destroyed while the server is held, so its reply is queued
			// only after destroy. The idle that follows runs that reply on the gone screen.
			gone = carModel().setup().pause().stop().destroy().get();
		}
		awaitMessage(gone, 0x123);
		AppHost.idle();

		ActivityController<Info_CarShowDetailActivity> c = carModel().setup();
		WebView web = (WebView) c.get().findViewById(R.id.carshow_detail_content);
		AdapterView<?> versions = (AdapterView<?>) c.get().findViewById(R.id.carshow_detail_top_container);
		assertTrue(AppHost.waitFor(() -> versions.getAdapter() != null));
		// Pausing and resuming asks for the data again. awaitMessage waits until that reply is
		// queued but not yet run.
		c.pause().resume();
		awaitMessage(c.get(), 0x123);
		// Inside the lock, idle runs the queued resume reply while the tap's own reply is still
		// held. The page must still end on car/12.html, the version tapped.
		synchronized (AppHost.server) { // the tap's reply waits until the resume reply is shown
			versions.performItemClick(null, 1, 1);
			AppHost.idle();
		}
		assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("car/12.html")));
		// The cell built for position 0 is reused as convertView for position 1, and its
		// info_top_grid_icon must come back with no drawable.
		View cell = versions.getAdapter().getView(0, null, versions);
		versions.getAdapter().getView(1, cell, versions);
		assertNull(((ImageView) cell.findViewById(R.id.info_top_grid_icon)).getDrawable());

		// With no car_version rows, a model screen still opens, and its version strip is empty
		// once its reply has run.
		AppHost.server.store().table("car_version").clear();
		Activity bare = carModel().setup().get();
		awaitMessage(bare, 0x123);
		AppHost.idle();
		assertEquals(0, ((AdapterView<?>) bare.findViewById(R.id.carshow_detail_top_container)).getAdapter().getCount());
	}
}
