/*
 * Checks the first launch from LoadingActivity: the device is registered with the server under the
 * ANDROID_ID that AppHost.setUp put into Settings.Secure, PushService is started, and the guide is
 * shown. A second start in the same test opens the login instead. The guide test pages through its
 * five gallery images by item clicks.
 */
package com.mitavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.mitavo.child.activity.LoginActivity;
import com.mitavo.host.AppHost;
import com.mitavo.mitavo.R;
import com.mitavo.mitavo.StudyAppActivity;
import com.mitavo.service.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void firstStartRegistersTheDeviceAndShowsTheGuideLaterStartsTheLogin() {
		Activity first = AppHost.start();
		assertTrue(first instanceof StudyAppActivity);
		assertNotNull(AppHost.server.store().first("devices", "deviceToken", "a1b2c3d4e5f60718"));
		// The service intent is taken from the application's started-service queue.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());

		// The second start sees the app's state from the first, so it skips the guide.
		assertTrue(AppHost.start() instanceof LoginActivity);
	}

	@Test
	public void guidePagesThroughItsImagesThenOpensTheLogin() {
		StudyAppActivity guide = (StudyAppActivity) AppHost.start();
		Gallery gallery = (Gallery) guide.findViewById(R.id.image_wall_gallery);
		assertEquals(5, gallery.getCount());
		// Clicking images 0 to 3 moves the selection on by one each time and starts no activity,
		// so follow returns null.
		for (int i = 0; i < 4; i++) {
			gallery.performItemClick(null, i, i);
			assertEquals(i + 1, gallery.getSelectedItemPosition());
			assertNull(AppHost.follow());
		}
		// Clicking the last image, index 4, opens the login and finishes the guide.
		gallery.performItemClick(null, 4, 4);
		assertTrue(AppHost.follow() instanceof LoginActivity);
		assertTrue(guide.isFinishing());
	}
}
