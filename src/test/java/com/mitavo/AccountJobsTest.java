/*
 * Robolectric tests of the account flows, driven through AppHost, which starts the app, types into
 * fields, clicks views and waits for conditions. After a step, follow() yields the screen that
 * step opened, and lastToast reads the latest toast. AppHost.server holds a store of tables that
 * tests seed and read, plus log lines they search. Helpers reach the login screen, log out from
 * the member tab, or open the guest member tab's own login page. Assertions check toasts, which
 * activity is finishing, MitaVo's session values and the records the server stored.
 */
package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitavo.child.activity.FindPassword;
import com.mitavo.child.activity.HuiYuanInforActivity;
import com.mitavo.child.activity.LoginActivity;
import com.mitavo.child.activity.LoginFragment;
import com.mitavo.child.activity.RegisterActivity;
import com.mitavo.child.activity.RegisterSudoActivity;
import com.mitavo.child.activity.ResetPasswdActivity;
import com.mitavo.child.activity.ShouzeActivity;
import com.mitavo.child.activity.YanZhengNumActivity;
import com.mitavo.host.AppHost;
import com.mitavo.host.Login;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.Driver;
import com.mitavo.main.activity.MemberUser;
import com.mitavo.main.activity.News;
import com.mitavo.main.activity.OnLine;
import com.mitavo.main.activity.Sos;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Log in, apply, register, find password, update check, log out, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs before every test; each test then seeds only the records it needs.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** The second start opens the login screen (the first opens the guide). */
	private static Activity loginScreen() {
		AppHost.start();
		return AppHost.start();
	}

	/**
	 * Types both fields and taps login even when a value is empty, so the empty-field checks can
	 * be exercised.
	 */
	private static void tapLogin(Activity login, String user, String pwd) {
		AppHost.type(login, R.id.login_input_username, user);
		AppHost.type(login, R.id.login_input_passwd, pwd);
		AppHost.click(login, R.id.login_btn_login);
	}

	/**
	 * Builds a record from alternating keys and values in their given order. An odd count runs
	 * kv[i + 1] past the end.
	 */
	private static Map<String, String> record(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * Scans the server's log from the newest line backwards and returns the latest line with that
	 * prefix, or null when none matches.
	 */
	private static String lastLog(String prefix) {
		List<String> lines = AppHost.server.logLines();
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).startsWith(prefix)) {
				return lines.get(i);
			}
		}
		return null;
	}

	/** Logs out from the member tab and returns the login screen it opens. */
	private static Activity logOut(MitaVoActivity main) {
		// imageView4 is the member tab. Its logout button asks for confirmation, and the dialog's
		// positive button confirms it.
		AppHost.click(main, R.id.imageView4);
		Activity member = main.getLocalActivityManager().getCurrentActivity();
		AppHost.click(member, R.id.member_cancle);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The member page must finish before follow() is asked for the login screen it opened.
		assertTrue(AppHost.waitFor(() -> member.isFinishing()));
		return AppHost.follow();
	}

	/** The member tab of a guest: its first cell opens the login page of the tab. */
	private static Activity memberLogin(MitaVoActivity main) {
		AppHost.click(main, R.id.imageView4);
		// Position 0 of the guest's member grid leads to the tab's login page. The assertion
		// insists on LoginFragment, not LoginActivity.
		GridView grid = (GridView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.mem_grid);
		grid.performItemClick(null, 0, 0);
		Activity login = AppHost.follow();
		assertTrue(login instanceof LoginFragment);
		return login;
	}

	/**
	 * Empty user or empty password is refused by a toast at once. The wrong password needs waitFor
	 * for its toast and leaves the screen open.
	 */
	@Test
	public void logInChecksFieldsAndPasswordThenShowsTheTabsWithTheUsersBadges() {
		Activity login = loginScreen();
		assertTrue(login instanceof LoginActivity);
		tapLogin(login, "", "123456");
		assertEquals("用户名不能为空", AppHost.lastToast());
		tapLogin(login, "u1", "");
		assertEquals("密码不能为空", AppHost.lastToast());
		tapLogin(login, "u1", "654321");
		assertTrue(AppHost.waitFor(() -> "用户名或密码错误".equals(AppHost.lastToast())));
		assertFalse(login.isFinishing());

		// a points record of u1 newer than the (never) visit: counted only when the request carries the key
		AppHost.server.store().add("credits", record("user", "u1", "addTime", "2013-05-01 10:00:00"));
		// The seeded credits row is posted before this login so the badges computed at login can
		// include it.
		tapLogin(login, "u1", "123456");
		assertTrue(AppHost.waitFor(() -> login.isFinishing()));
		MitaVoActivity main = (MitaVoActivity) AppHost.follow();
		// u1 logs in as user type 3 with the seeded name and plate. The driver and member badges
		// show and the online badge is hidden.
		assertEquals(3, MitaVo.getUserType());
		assertEquals("张三", MitaVo.getUserdetail_info().getUserInfo().getLinkman());
		assertEquals("京-A12345", MitaVo.getUserdetail_info().getCarInfo().getCarNumber());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_addriver_icon).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_addmemeber_icon).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_addonline_icon).getVisibility());
	}

	/**
	 * One registration newer than any visit makes the activity badge 1. The test then visits news
	 * tabs 1 and 4 and the driving tips, logs out and back in, and expects those three counters at
	 * 0.
	 */
	@Test
	public void theBadgesCountOnlyWhatIsNewerThanEachPagesLastVisit() {
		AppHost.server.store().add("activity_baoming", record("user", "u1", "addTime", "2013-05-01 10:00:00"));
		MitaVoActivity main = Login.asUser("u1", "123456");
		assertEquals("1", MitaVo.getUpdataInfor().getActivityuser());
		assertFalse("0".equals(MitaVo.getUpdataInfor().getCar_typedata()));
		assertFalse("0".equals(MitaVo.getUpdataInfor().getKnowledge()));
		Gallery newsTabs = (Gallery) main.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.table_top_container);
		newsTabs.performItemClick(null, 1, 1);
		newsTabs.performItemClick(null, 4, 4);
		AppHost.click(main, R.id.imageView1);
		AppHost.click(main.getLocalActivityManager().getCurrentActivity(), R.id.book_xiaotieshi);

		Activity login = logOut(main);
		tapLogin(login, "u1", "123456");
		assertTrue(AppHost.waitFor(() -> login.isFinishing()));
		assertEquals("0", MitaVo.getUpdataInfor().getActivityuser());
		assertEquals("0", MitaVo.getUpdataInfor().getCar_typedata());
		assertEquals("0", MitaVo.getUpdataInfor().getKnowledge());
	}

	@Test
	public void aLoginTheServerFailsEndsItsWaitAndAGuestOpensTheOnLineTab() {
		// a user record without a password makes the server's login fail (HTTP 500)
		AppHost.server.store().add("users", record("user", "u7"));
		Activity login = loginScreen();
		tapLogin(login, "u7", "123456");
		assertTrue(AppHost.waitFor(() -> "用户名或密码错误".equals(AppHost.lastToast())));
		// The failed login must also close its waiting dialog, not just show the toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// login_btn_youke enters as a guest. The online tab must still open, and the tab's own
		// login page must handle the same failure.
		AppHost.click(login, R.id.login_btn_youke);
		MitaVoActivity main = (MitaVoActivity) AppHost.follow();
		AppHost.click(main, R.id.imageView2);
		assertEquals(OnLine.class, main.getLocalActivityManager().getCurrentActivity().getClass());
		Activity tabLogin = memberLogin(main);
		// Clearing toasts stops the wait below from matching the identical toast shown earlier.
		ShadowToast.reset();
		tapLogin(tabLogin, "u7", "123456");
		assertTrue(AppHost.waitFor(() -> "用户名或密码错误".equals(AppHost.lastToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The register button on the full login screen opens the application form, not registration.
	 * Submitting closes it and stores the job under the phone number in the applications table.
	 */
	@Test
	public void anAccountAppliedForIsRecorded() {
		Activity login = loginScreen();
		AppHost.click(login, R.id.login_btn_register);
		RegisterSudoActivity apply = (RegisterSudoActivity) AppHost.follow();
		AppHost.type(apply, R.id.register1_truename, "赵六");
		AppHost.type(apply, R.id.register1_telnum, "13900000009");
		AppHost.type(apply, R.id.register1_job, "教师");
		AppHost.click(apply, R.id.register_btn_next);
		assertEquals("申请已提交，请耐心等候！", AppHost.lastToast());
		assertTrue(apply.isFinishing());
		assertEquals("教师", AppHost.server.store().first("applications", "phonenumber", "13900000009").get("job"));
	}

	/**
	 * The guest tab login page's register button opens full registration, and its agreement link
	 * must load the bundled rules page.
	 */
	@Test
	public void aNewAccountRegistersWithItsCarAndThenLogsIn() {
		AppHost.click(memberLogin(Login.asGuest()), R.id.login_btn_register);
		RegisterActivity register = (RegisterActivity) AppHost.follow();
		AppHost.click(register, R.id.register1_xieyi);
		ShouzeActivity rules = (ShouzeActivity) AppHost.follow();
		assertEquals("file:///android_asset/huiyuan_rule.html",
				shadowOf((android.webkit.WebView) rules.findViewById(R.id.shouze_webview)).getLastLoadedUrl());
		AppHost.type(register, R.id.register1_username, "u9");
		AppHost.type(register, R.id.register1_loginpwd, "abcdef");
		AppHost.type(register, R.id.register1_surepwd, "ABCDEF");
		AppHost.type(register, R.id.register1_truename, "周九");
		AppHost.type(register, R.id.register1_telnum, "13900000099");
		AppHost.type(register, R.id.register1_email, "u9@example.com");
		AppHost.click(register, R.id.register1_check);
		AppHost.click(register, R.id.register_btn_next);
		// A confirmation that differs only in case is refused with text on the form, and the form
		// stays.
		assertEquals("确认密码不正确", ((TextView) register.findViewById(R.id.register_confirm_surepwd)).getText().toString());
		AppHost.type(register, R.id.register1_surepwd, "abcdef");
		AppHost.click(register, R.id.register_btn_next);
		HuiYuanInforActivity car = (HuiYuanInforActivity) AppHost.follow();

		((Spinner) car.findViewById(R.id.huiyuan_infor_cartype)).setSelection(1);
		AppHost.type(car, R.id.huiyuan_infor_carnum, "京A99999");
		AppHost.type(car, R.id.huiyuan_infor_carbodynum, "LSVAA4182E2999999");
		AppHost.type(car, R.id.huiyuan_infor_carenginenum, "9999999");
		AppHost.click(car, R.id.huiyuan_infor_btn_submit);
		assertEquals("车辆添加成功", AppHost.lastToast());
		assertTrue(AppHost.follow() instanceof MitaVoActivity);
		// The plate typed as 京A99999 is stored as 京A-99999, with a dash after the first two
		// characters.
		assertEquals("京A-99999", AppHost.server.store().first("users", "user", "u9").get("carNumber"));

		// A single start is enough here, since the app was already started earlier in this test.
		Activity login = AppHost.start();
		tapLogin(login, "u9", "abcdef");
		assertTrue(AppHost.waitFor(() -> login.isFinishing()));
		assertEquals(3, MitaVo.getUserType());
		assertEquals("周九", MitaVo.getUserdetail_info().getUserInfo().getLinkman());
	}

	/**
	 * An unknown number is refused by a toast. A known number leads to the code page, then to the
	 * reset page, where mismatched passwords are refused before the match is saved.
	 */
	@Test
	public void aForgottenPasswordIsResetThroughTheSmsCodeAndTheNewOneLogsIn() {
		Activity tabLogin = memberLogin(Login.asGuest());
		AppHost.click(tabLogin, R.id.login_findpasswd);
		FindPassword find = (FindPassword) AppHost.follow();
		AppHost.type(find, R.id.findpwd_input_telnum, "13800000009");
		AppHost.click(find, R.id.findpwd_btn_next);
		assertEquals("手机号码有误或不存在", AppHost.lastToast());
		AppHost.type(find, R.id.findpwd_input_telnum, "13800000002");
		AppHost.click(find, R.id.findpwd_btn_next);
		YanZhengNumActivity check = (YanZhengNumActivity) AppHost.follow();
		// The prefix "sms 13800000002 " is 16 characters long, so substring(16) leaves only the
		// code.
		String code = lastLog("sms 13800000002 ").substring(16);
		// Appending a digit guarantees a wrong code.
		AppHost.type(check, R.id.yanzhengnum_input, code + "0");
		AppHost.click(check, R.id.yanzhengnum_btn_next);
		assertEquals("验证码错误", AppHost.lastToast());
		AppHost.type(check, R.id.yanzhengnum_input, code);
		AppHost.click(check, R.id.yanzhengnum_btn_next);
		ResetPasswdActivity reset = (ResetPasswdActivity) AppHost.follow();
		AppHost.type(reset, R.id.resetpwd_newpwd, "abcdef");
		AppHost.type(reset, R.id.resetpwd_surepwd, "ABCDEF");
		AppHost.click(reset, R.id.resetpwd_btnok);
		assertEquals("密码不统一，请重新输入", AppHost.lastToast());
		AppHost.type(reset, R.id.resetpwd_newpwd, "654321");
		AppHost.type(reset, R.id.resetpwd_surepwd, "654321");
		AppHost.click(reset, R.id.resetpwd_btnok);
		assertEquals("修改成功", AppHost.lastToast());
		assertTrue(reset.isFinishing());

		// a second reset in the same run opens its pages again
		AppHost.click(tabLogin, R.id.login_findpasswd);
		// The pages of a second reset open live instead of finishing at once.
		assertFalse(AppHost.follow().isFinishing());

		// The old password now fails and the new one logs u2 in as user type 2.
		Activity login = AppHost.start();
		tapLogin(login, "u2", "123456");
		assertTrue(AppHost.waitFor(() -> "用户名或密码错误".equals(AppHost.lastToast())));
		tapLogin(login, "u2", "654321");
		assertTrue(AppHost.waitFor(() -> login.isFinishing()));
		assertEquals(2, MitaVo.getUserType());
	}

	/**
	 * A 1.1 row in the versions table makes the start show an offer naming 1.1. Accepting must
	 * start an activity with the Android package MIME type, while the login screen is still the
	 * one opened.
	 */
	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() {
		AppHost.server.store().add("versions", record("version", "1.1", "show", "修正若干问题"));
		Activity login = loginScreen();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.1"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && "application/vnd.android.package-archive".equals(i.getType());
		}));
		assertTrue(login instanceof LoginActivity);
	}

	/**
	 * Logging out keeps the user name in the login field, sets user type 1 and leaves "logout u1"
	 * as the server's latest logout line.
	 */
	@Test
	public void loggingOutReturnsToTheLoginScreenWithTheNameKept() {
		Activity login = logOut(Login.asUser("u1", "123456"));
		assertTrue(login instanceof LoginActivity);
		assertEquals("u1", ((EditText) login.findViewById(R.id.login_input_username)).getText().toString());
		assertEquals(1, MitaVo.getUserType());
		assertEquals("logout u1", lastLog("logout"));
	}

	/**
	 * Walks the five tabs in order. A help id of 0 marks the news tab, which has no jianjie
	 * button. Every other tab must pop up its own help drawable.
	 */
	@Test
	public void theFiveTabsSwitchAndEachOpensItsHelp() {
		MitaVoActivity main = Login.asUser("u1", "123456");
		Class<?>[] pages = { News.class, Driver.class, OnLine.class, Sos.class, MemberUser.class };
		int[] tabs = { R.id.imageView0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
		int[] help = { 0, R.drawable.xingchepage, R.drawable.help3, R.drawable.help4, R.drawable.help5 };
		for (int i = 0; i < 5; i++) {
			AppHost.click(main, tabs[i]);
			Activity page = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(pages[i], page.getClass());
			if (help[i] == 0) {
				assertNull(page.findViewById(R.id.jianjie));
				continue;
			}
			AppHost.click(page, R.id.jianjie);
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			ImageView image = (ImageView) pop.getContentView().findViewById(R.id.showimage);
			// getCreatedFromResId ties the popup's image to the exact drawable resource expected
			// for that tab.
			assertEquals(help[i], shadowOf(image.getDrawable()).getCreatedFromResId());
			pop.dismiss();
		}
		// the tips visited from the driver tab clear its badge when the tabs come back
		AppHost.click(main, R.id.imageView1);
		// Pausing and then resuming the main activity stands in for coming back to the tabs.
		AppHost.click(main.getLocalActivityManager().getCurrentActivity(), R.id.book_xiaotieshi);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		assertEquals(View.GONE, main.findViewById(R.id.main_addriver_icon).getVisibility());
	}
}
