/*
 * Tests the main screen. Its tab host switches fragment stacks kept per tab in FManager, and the
 * back key pops a stack or confirms exit. The screen sets the push tag only once, and it shows an
 * update dialog whose form depends on the server's app version. main signs in before starting, as
 * every test here needs. The update tests change the server version and restore (1, 0) in finally,
 * so later tests see the plain version even if an assertion fails.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.michael.fragment.FManager;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.config.PreferencesUtils;
import com.michael.wheel.fragment.Tab1Fragment;
import com.michael.wheel.fragment.Tab2Fragment;
import com.michael.wheel.fragment.Tab3Fragment;
import com.michael.wheel.fragment.Tab4Fragment;
import com.michael.wheel.protocol.API;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

	private static MainActivity_ main() {
		signIn();
		return start(MainActivity_.class);
	}

	private static boolean back(MainActivity_ a) {
		// Calls onKeyDown directly. The result says whether the activity consumed the key.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsSwitchFragments() {
		MainActivity_ a = main();
		assertEquals(0, a.tabHost.getCurrentTab());
		assertTrue(FManager.getTopFragment(0) instanceof Tab1Fragment);
		// Tabs are clicked as 2, 3, 4 and then 1. The expected index is (i + 1) % 4, so at i = 3
		// the click on tab1 gives index 0 and Tab1Fragment.
		int[] tabs = {R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab1};
		Class<?>[] fragments = {Tab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class, Tab1Fragment.class};
		for (int i = 0; i < 4; i++) {
			a.findViewById(tabs[i]).performClick();
			int index = (i + 1) % 4;
			assertEquals(index, a.tabHost.getCurrentTab());
			assertEquals(fragments[i], FManager.getTopFragment(index).getClass());
		}
	}

	/** Back pops the tab's own stack; on its last screen it asks, and 确定 finishes. */
	@Test
	public void backPopsTabStackThenConfirmsExit() {
		MainActivity_ a = main();
		a.findViewById(R.id.tab3).performClick();
		Tab3Fragment first = (Tab3Fragment) FManager.getTopFragment(2);
		// Pushes a second fragment onto tab index 2's stack so that the first back has something
		// to pop.
		FManager.add(2, new Tab3Fragment());
		// The latest dialog is kept to prove that the first back shows no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(back(a));
		assertSame(first, FManager.getTopFragment(2));
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		// With one fragment left, back still returns true, shows the exit question and does not
		// finish until the positive button is pressed.
		assertTrue(back(a));
		assertEquals("确定要退出程序吗?", alertMessage());
		assertFalse(a.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}

	@Test
	public void pushTagIsSetToMobileOnce() {
		signIn();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		assertFalse(PreferencesUtils.hasSetTags(app));
		start(MainActivity_.class);
		// The first start sets the tag, toasts the result and records it in preferences.
		assertEquals("set tag success", toastText());
		assertTrue(PreferencesUtils.hasSetTags(app));
		ShadowToast.reset();
		// Restarting with the flag already recorded must not set the tag again, so no toast may
		// appear.
		finishActivities();
		start(MainActivity_.class);
		waitFor(() -> true);
		assertNull(ShadowToast.getLatestToast());
	}

	/** A newer version asks; 立即更新 downloads app_2.apk into PATH_APK and hands it to the installer. */
	@Test
	public void newVersionDownloadsAndInstalls() {
		// The first argument is the newer version. The second chooses a necessary update: here 0
		// keeps the negative button, while 1 in the next test hides it and makes the dialog
		// non-cancelable.
		server.setAppVersion(2, 0);
		try {
			MainActivity_ a = main();
			assertEquals("修复了一些问题，提升了稳定性", alertMessage());
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(View.VISIBLE, ask.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// After the positive click, a progress dialog replaces the question.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
			AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
			Intent[] next = new Intent[1];
			// The assignment inside the lambda keeps the intent once it appears, so it is fetched
			// only once.
			waitFor(() -> (next[0] = nextStarted(a)) != null);
			File apk = new File(API.PATH_APK, "app_2.apk");
			assertEquals(Intent.ACTION_VIEW, next[0].getAction());
			assertEquals(apk.getPath(), next[0].getData().getPath());
			assertEquals("application/vnd.android.package-archive", next[0].getType());
			assertTrue(apk.length() > 100);
			ProgressBar bar = progress.findViewById(com.michael.library.R.id.update_progress);
			// When the download ends, the bar stands at 100 and the progress dialog has been
			// dismissed.
			assertEquals(100, bar.getProgress());
			assertFalse(progress.isShowing());
		} finally {
			server.setAppVersion(1, 0);
		}
	}

	@Test
	public void necessaryUpdateCannotBeRefused() {
		server.setAppVersion(2, 1);
		try {
			main();
			alertMessage();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(View.GONE, ask.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
			assertFalse(shadowOf(ask).isCancelable());
		} finally {
			server.setAppVersion(1, 0);
		}
	}
}
