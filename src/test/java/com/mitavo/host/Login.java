package com.mitavo.host;

import android.app.Activity;

import com.mitavo.child.activity.LoginActivity;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;

/** Logs a user in from the app's start and returns the main tabs. */
public final class Login {

	private Login() {
	}

	/** From the launcher (the guide first if this is the first start) to MitaVoActivity. */
	public static MitaVoActivity asUser(String user, String pwd) {
		Activity a = AppHost.start();
		if (!(a instanceof LoginActivity)) {
			a = AppHost.start();
		}
		final Activity login = a;
		AppHost.type(login, R.id.login_input_username, user);
		AppHost.type(login, R.id.login_input_passwd, pwd);
		AppHost.click(login, R.id.login_btn_login);
		if (!AppHost.waitFor(() -> login.isFinishing())) {
			throw new AssertionError("login of " + user + " failed: " + AppHost.lastToast());
		}
		return (MitaVoActivity) AppHost.follow();
	}
}
