/*
 * Runs the app as one JUnit test: setUp, then start, then follow until no new activity is started,
 * so screen ends as the last screen opened. It then prints the server's URL and log lines and the
 * text dump of that screen.
 */
package com.mitavo.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: the replacement server, then LoadingActivity and the screens it
 * opens. Prints the screen that is left and what the server recorded. Run by the README's start
 * command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		AppHost.setUp();
		Activity screen = AppHost.start();
		Activity next;
		// Each follow builds the next started activity, and the loop ends when follow returns
		// null.
		while ((next = AppHost.follow()) != null) {
			screen = next;
		}
		System.out.println("=== server " + AppHost.server.url());
		for (String line : AppHost.server.logLines()) {
			System.out.println("  " + line);
		}
		System.out.println("=== screen");
		// print is enough because screen already ends each line with a newline.
		System.out.print(AppHost.screen(screen));
	}
}
