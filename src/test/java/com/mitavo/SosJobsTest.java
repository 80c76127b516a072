/*
 * Drives the Sos tab. sosTab logs in, pushes a GPS fix through the shadow LocationManager and
 * opens the tab, and the tests then check MitaVo's static position or follow the photo page's send
 * to the stub server. The photo is written straight to AppConstants' temp path, and the server's
 * rescue table and file URL show what arrived.
 */
package com.mitavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.mitavo.child.activity.SosPhotocarActivity;
import com.mitavo.data.AppConstants;
import com.mitavo.host.AppHost;
import com.mitavo.host.Login;
import com.mitavo.init.MitaVo;
import com.mitavo.main.activity.Sos;
import com.mitavo.mitavo.MitaVoActivity;
import com.mitavo.mitavo.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sos tab locates the phone; an SOS with a photo reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SosJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// The static position survives from earlier tests in the same JVM, so resetting it means
		// the asserted values can only come from this test's fix.
		MitaVo.pos_x = MitaVo.pos_y = MitaVo.pos_z = "0"; // a new process
	}

	/** Logs in as u1, gives the GPS a fix and opens the Sos tab. */
	private Activity sosTab() {
		MitaVoActivity mitaVo = Login.asUser("u1", "123456");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		fix.setAltitude(44.5);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation makes the fix the provider's latest location and reports it to
		// registered listeners.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// imageView3 is the main screen's Sos tab button.
		AppHost.click(mitaVo, R.id.imageView3);
		return mitaVo.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void sosTabSetsThePositionFromTheLocation() {
		assertTrue(sosTab() instanceof Sos);
		// The position is stored as text of each double, so 39.915 becomes "39.915".
		assertEquals("39.915", MitaVo.pos_x);
		assertEquals("116.404", MitaVo.pos_y);
		assertEquals("44.5", MitaVo.pos_z);
	}

	@Test
	public void sosWithPhotoReachesTheServer() throws Exception {
		AppHost.click(sosTab(), R.id.sos_photo_btn);
		final SosPhotocarActivity page = (SosPhotocarActivity) AppHost.follow();
		// The temp photo is created before the send, and its bytes are read now because a
		// successful send removes the file.
		File photo = new File(AppConstants.IMAGE_TEMP_PATH, AppConstants.IMAGE_TEMP_NAME);
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		byte[] sent = Files.readAllBytes(photo.toPath());
		// The phone field starts filled with u1's eleven-digit number.
		assertEquals("13800000001", ((TextView) page.findViewById(R.id.sos_input)).getText().toString());
		AppHost.click(page, R.id.sos_sendbtn);
		// The send finishes off the main thread, so the toast is polled for.
		assertTrue(AppHost.waitFor(() -> "发送成功".equals(AppHost.lastToast())));
		Map<String, String> rec = AppHost.server.store().first("rescue", "phone", "13800000001");
		assertEquals("u1", rec.get("user"));
		// The three position fields are joined with commas so one assert checks them all.
		assertEquals("39.915,116.404,44.5", rec.get("pos_x") + "," + rec.get("pos_y") + "," + rec.get("pos_z"));
		// imgName is a path under the server's root; the downloaded file must match the photo byte
		// for byte.
		try (InputStream in = new URL(AppHost.server.url() + rec.get("imgName")).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		assertFalse(photo.exists());
	}

	@Test
	public void reportRefusedByTheServerSaysUploadFailed() throws Exception {
		AppHost.click(sosTab(), R.id.sos_photo_btn);
		Activity page = AppHost.follow();
		File photo = new File(AppConstants.IMAGE_TEMP_PATH, AppConstants.IMAGE_TEMP_NAME);
		photo.getParentFile().mkdirs();
		// An empty photo file makes the server refuse the upload.
		Files.write(photo.toPath(), new byte[0]);
		AppHost.click(page, R.id.sos_sendbtn);
		assertTrue(AppHost.waitFor(() -> "上传失败".equals(AppHost.lastToast())));
		// After a refused upload the send button is enabled again, and no rescue record is
		// written.
		assertTrue(page.findViewById(R.id.sos_sendbtn).isEnabled());
		assertTrue(AppHost.server.store().table("rescue").isEmpty());
	}

	@Test
	public void phoneNotElevenDigitsIsRefused() {
		AppHost.click(sosTab(), R.id.sos_photo_btn);
		Activity page = AppHost.follow();
		// Ten digits are refused before any request; the toast is shown at once, so no waitFor is
		// needed.
		AppHost.type(page, R.id.sos_input, "1380000000");
		AppHost.click(page, R.id.sos_sendbtn);
		assertEquals("手机号码位数不正确", AppHost.lastToast());
		assertTrue(AppHost.server.store().table("rescue").isEmpty());
	}
}
