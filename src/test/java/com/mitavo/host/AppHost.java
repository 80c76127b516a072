/*
 * Holds the static setup and driving helpers that every test and the launcher share. setUp must
 * run first: it installs the feature flags, the SAX factory and the device ids, resets the shared
 * StubServer and publishes its URL in mitavo.url_root. start and follow copy the system's
 * launching by taking the next started intent from the shadow application and building it with
 * Robolectric. click and waitFor idle the main looper; screen and dump render visible views as
 * text.
 */
package com.mitavo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.mitavo.mitavo.LoadingActivity;
import com.mitavo.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, shared by the tests and the launcher: Robolectric set up as a phone, the
 * replacement server started and named by the app's server-root setting, and the app driven
 * from its start the way a user does.
 */
public final class AppHost {
	public static final String IMEI = "861234567890123";
	/**
	 * Set by setUp; stays null until setUp runs.
	 */
	public static StubServer server;

	private AppHost() {
	}

	/** Before each run: a phone without an SDK sandbox, local-name SAX, a fresh server state. */
	public static void setUp() throws Exception {
		// Replaces the static FEATURE_FLAGS of Flags with fakes that turn the SDK-sandbox-based
		// context flag off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// JAXP reads this property to pick the factory class, so LocalNameSAXParserFactory needs a
		// public no-argument constructor.
		System.setProperty("javax.xml.parsers.SAXParserFactory", LocalNameSAXParserFactory.class.getName());
		// a phone has its own device id and IMEI
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(IMEI);
		// One shared server is reused across tests, and reset clears what the previous test left.
		server = StubServer.shared();
		server.reset();
		// The URL is published after the reset so the app's requests go to this server.
		System.setProperty("mitavo.url_root", server.url());
	}

	/** Starts the app from its launcher activity and returns the screen it opens. */
	public static Activity start() {
		// setup() runs the launcher activity through create, start and resume.
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Activity next = follow();
		// If the launcher started nothing, the loading screen itself is what the user sees.
		return next == null ? loading : next;
	}

	/** Opens the activity that the app started last, as the system would, or returns null. */
	public static Activity follow() {
		// Idles first so startActivity calls posted to the main thread have taken place.
		idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// getNextStartedActivity removes the intent from the queue, so an implicit intent without
		// a component is dropped and null is returned.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// The intent is passed so the new activity sees the extras it was started with.
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs what is posted to the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 20 s for a worker thread's result to reach the main thread. */
	public static boolean waitFor(BooleanSupplier done) {
		// Polls every 30 ms for up to 20000 ms, so about 660 checks at most.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				// An interrupted wait gives up and reports false.
				return false;
			}
		}
		// One last idle and check after the deadline counts a result that arrived during the final
		// sleep.
		idle();
		return done.getAsBoolean();
	}

	public static void click(Activity a, int id) {
		// The idle after the click runs the work the click posted, such as toasts and started
		// activities.
		a.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen as a person sees it: the activity's name, then each shown view and its text. */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder(a.getClass().getName()).append('\n');
		dump(a.getWindow().getDecorView(), "  ", sb);
		return sb.toString();
	}

	private static void dump(View v, String indent, StringBuilder sb) {
		// Hidden or gone views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Ids above 0x7f000000 belong to the app's own resource package, so only those are looked
		// up by name.
		if (v.getId() > 0x7f000000) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		// Other views are not printed, but their children are still visited at the same indent.
		boolean own = v.getClass().getName().startsWith("com.mitavo") || id.length() > 0
				|| v instanceof TextView;
		String next = indent;
		if (own) {
			sb.append(indent).append(v.getClass().getSimpleName()).append(id);
			// Text is printed in quotes only when it is not empty.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				sb.append(" \"").append(((TextView) v).getText()).append('"');
			}
			sb.append('\n');
			next = indent + "  ";
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), next, sb);
			}
		}
	}
}
