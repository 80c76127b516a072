/*
 * Drives the app's login screen through AppHost for tests. screen() reaches the login activity
 * from the launcher. asGuest presses the guest button, while asUser fills in the name and password
 * and presses login. Both return the next activity that AppHost.follow() yields, cast to
 * MitaVoActivity, and a user login counts as failed when the login activity does not finish.
 */
package com.mitavo.host;

import android.app.Activity;

import com.mitavo.child.activity.LoginActivity;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;

/** Logs a user in from the app's start and returns the main tabs. */
public final class Login {

	private Login() {
	}

	/** The login screen from the launcher (on a first start, the guide opens before it). */
	private static Activity screen() {
		Activity a = AppHost.start();
		return a instanceof LoginActivity ? a : AppHost.start();
	}

	/** From the login screen's guest button to MitaVoActivity, nobody logged in. */
	public static MitaVoActivity asGuest() {
		AppHost.click(screen(), R.id.login_btn_youke);
		return (MitaVoActivity) AppHost.follow();
	}

	/** From the launcher to MitaVoActivity, logged in as user. */
	public static MitaVoActivity asUser(String user, String pwd) {
		final Activity login = screen();
		AppHost.type(login, R.id.login_input_username, user);
		AppHost.type(login, R.id.login_input_passwd, pwd);
		AppHost.click(login, R.id.login_btn_login);
		// A refused login leaves the screen open, so the failure message includes the latest
		// toast.
		if (!AppHost.waitFor(() -> login.isFinishing())) {
			throw new AssertionError("login of " + user + " failed: " + AppHost.lastToast());
		}
		return (MitaVoActivity) AppHost.follow();
	}
}
