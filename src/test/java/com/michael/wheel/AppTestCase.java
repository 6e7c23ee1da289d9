/*
 * Base class for the app's Robolectric tests. startServer runs before each test class, but the
 * static field means the stub shop server starts only once per run. Each run then points the app
 * at the server through a system property. After every test the activity stack is emptied and
 * AQuery's open requests are awaited. Helpers start activities, sign in the seeded user, register
 * new users, and read list rows, toasts and alert messages. Most helpers spin on waitFor, because
 * replies arrive as messages on the main looper.
 */
package com.michael.wheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.ActivityManager;
import com.michael.wheel.config.PreferencesUtils;
import com.michael.wheel.model.UserModel;
import com.michael.wheel.protocol.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub shop server on a free port of 127.0.0.1 for the whole run,
 * the app pointed at it, and helpers to start screens and wait for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Shared by all subclasses for the whole run and created only on the first class start.
	 */
	protected static ShopServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) server = ShopServer.start(0);
		// The address is set before any test of the class runs; the path part is /Services.
		System.setProperty("wheel.server", "http://127.0.0.1:" + server.getPort() + "/Services");
	}

	/** The activity stack is static: each test leaves it empty. */
	@After
	public void finishActivities() {
		ActivityManager.getAppManager().finishAllActivity();
	}

	/** AQuery's requests answer on the main looper: none may land in the next test's setup. */
	@After
	public void awaitRequests() {
		// Without this wait, a late reply could run while the next test is setting up and change
		// its state.
		waitFor(() -> AjaxCallback.getActiveCount() == 0);
	}

	/** Saves the shop's seeded user as a login does (mobile 13800138000, UserID 1). */
	protected static LoginInfo signIn() {
		LoginInfo user = new LoginInfo();
		user.setUserID("1");
		user.setUserName("13800138000");
		user.setMobile("13800138000");
		user.setPassword("123456");
		PreferencesUtils.setUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	/** Idles the main looper until the condition holds (AQuery answers on it), at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 000 ms from now. The condition is checked after each idle, so one
		// that already holds returns after a single idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// Once past the deadline the test fails with "timed out" instead of looping forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short sleep gives the server's threads time to answer before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setClass changes the caller's intent, so an intent taken from nextStarted can be started
		// with its extras kept.
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		// setup takes the activity through create, start and resume, so its views exist on return.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity that the given one started, or null. */
	protected static Intent nextStarted(Activity activity) {
		// Each call takes one intent off the shadow's queue, so a second call gives the next one
		// or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for an alert dialog to show and returns its message. */
	protected static String alertMessage() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// AlertDialog shows its message in the view with id android.R.id.message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Waits for a toast and returns its text. */
	protected static String toastText() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A mobile no user has yet (139 + 8 digits, different on each call). */
	protected static String newMobile() {
		// Microseconds since an arbitrary origin, kept to the last eight digits and zero-padded.
		// For example, 123456789012 µs gives 56789012, so the number is 13956789012.
		return String.format("139%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Registers a fresh user through UserModel (SMS code, then register) and returns its mobile. */
	protected static String newUser(Activity activity, String password) {
		String mobile = newMobile();
		UserModel model = new UserModel(activity);
		model.sendSMS(mobile);
		// The server keeps the last SMS code per mobile, and register needs that code.
		waitFor(() -> server.lastSms(mobile) != null);
		model.register(mobile, password, server.lastSms(mobile));
		// The wait ends when the server no longer holds a code for the mobile, which is taken here
		// as the sign that the registration was handled.
		waitFor(() -> server.lastSms(mobile) == null);
		return mobile;
	}

	/** The text of view textId in each data row of the list (its header and footer rows left out). */
	protected static List<String> rows(AdapterView<?> list, int textId) {
		Adapter a = list.getAdapter();
		// Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter; reading the wrapped
		// adapter leaves out the header and footer rows.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<String> texts = new ArrayList<>();
		// A list with no adapter yet gives an empty result.
		for (int i = 0; a != null && i < a.getCount(); i++)
			texts.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	/** The list of tab i of a pager filled by ListViewPagerAdapter (page tagged "item-i"), or null before it exists. */
	protected static ListView tabList(View pager, int i) {
		View page = pager.findViewWithTag("item-" + i);
		// The tagged page is a PullToRefreshListView, and its inner ListView is returned.
		return page == null ? null : ((PullToRefreshListView) page).getRefreshableView();
	}

	/** Waits until the latest request's progress dialog has closed (a ProgressDialog is an AlertDialog too: call this before alertMessage when the alert follows a reply). */
	protected static void waitForReply() {
		// The condition also holds when the latest dialog is any other kind, or when no progress
		// dialog has been shown.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				|| !ShadowDialog.getLatestDialog().isShowing());
	}
}
