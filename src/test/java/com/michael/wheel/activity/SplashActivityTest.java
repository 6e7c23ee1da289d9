/*
 * Seeds a file in the APK download folder, starts the splash screen, and checks three things: the
 * whole folder is gone, the login screen is the next activity started, and the splash finishes
 * itself.
 */
package com.michael.wheel.activity;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.protocol.API;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

	/** Deletes the APK update folder, opens the login screen and closes itself. */
	@Test
	public void startDeletesApksAndOpensLogin() throws Exception {
		File apk = new File(API.PATH_APK, "app_2.apk");
		// mkdirs creates the folder if it is absent; createNewFile would throw IOException without
		// a parent directory.
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		assertTrue(apk.exists());
		SplashActivity activity = start(SplashActivity.class);
		// Checks the directory itself, not only the file, so merely emptying it would fail.
		assertFalse(new File(API.PATH_APK).exists());
		assertEquals(UserLoginActivity_.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
