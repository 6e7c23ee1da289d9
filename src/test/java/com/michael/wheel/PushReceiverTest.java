/*
 * Sends JPush broadcasts to the app's own package and checks what its receiver does: it stores the
 * registration id, or starts the news or text screen for an opened notification. push idles the
 * main looper so the receiver runs, then returns the activity it started. Each test then starts
 * that activity from the intent and checks what it shows.
 */
package com.michael.wheel;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.michael.wheel.activity.PushNewsActivity_;
import com.michael.wheel.activity.PushTextActivity_;
import com.michael.wheel.config.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends AppTestCase {

	private static Intent push(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the package keeps delivery to this app's receivers.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		// The broadcast is delivered on the main looper, so the looper is idled before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver starts activities from the application, so the intent is read from the
		// application's shadow.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void registrationIdIsStored() {
		push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg42"));
		assertEquals("reg42", PreferencesUtils.getRegistrationID(RuntimeEnvironment.getApplication()));
	}

	/** A notification with a newsId opens that news from the server. */
	@Test
	public void newsNotificationOpensNews() {
		Intent next = push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"newsId\":\"2\"}"));
		assertEquals(PushNewsActivity_.class.getName(), next.getComponent().getClassName());
		PushNewsActivity_ news = start(PushNewsActivity_.class, next);
		TextView title = news.findViewById(R.id.titleView);
		// The title arrives with the server's reply, so the test waits for the text.
		waitFor(() -> title.getText().toString().equals("新能源车专用轮毂发布"));
	}

	/** Any other notification opens its title and text. */
	@Test
	public void textNotificationOpensText() {
		Intent next = push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知")
				.putExtra(JPushInterface.EXTRA_ALERT, "<b>到货</b>了"));
		assertEquals(PushTextActivity_.class.getName(), next.getComponent().getClassName());
		PushTextActivity_ text = start(PushTextActivity_.class, next);
		assertEquals("通知", ((TextView) text.findViewById(R.id.actionbar_title)).getText().toString());
		// The alert is rendered as HTML, so its tags are gone and the text reads "到货了".
		assertEquals("到货了", ((TextView) text.findViewById(R.id.contentView)).getText().toString());
	}
}
