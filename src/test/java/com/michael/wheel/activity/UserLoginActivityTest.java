/*
 * Drives the login screen through its outcomes. A right password starts the main screen, empty
 * fields raise alerts in order, a wrong password shows the server's message as a toast, and the
 * forgot link shows a customer-service alert. The remember-me test checks both the stored
 * preferences and what a newly started login screen shows. Storage changes must keep the password
 * out of preferences unless the box was checked.
 */
package com.michael.wheel.activity;

import android.content.Intent;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.config.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserLoginActivityTest extends AppTestCase {

	/**
	 * Starts a fresh login screen, fills it and submits; callers then inspect the returned
	 * activity for the next intent or message.
	 */
	private static UserLoginActivity_ login(String account, String password, boolean remember) {
		UserLoginActivity_ activity = start(UserLoginActivity_.class);
		activity.accountView.setText(account);
		activity.passwordView.setText(password);
		activity.remeberView.setChecked(remember);
		activity.loginView();
		return activity;
	}

	@Test
	public void rightPasswordOpensMainScreen() {
		UserLoginActivity_ activity = login("13800138000", "123456", false);
		Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent that ended the wait, rather than
		// calling nextStarted a second time.
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		assertEquals(MainActivity_.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void emptyFieldShowsItsHint() {
		// With both fields empty only the account alert appears, because the account is checked
		// before the password.
		UserLoginActivity_ activity = login("", "", false);
		assertEquals("请输入手机号", alertMessage());
		activity.accountView.setText("13800138000");
		activity.loginView();
		assertEquals("请输入密码", alertMessage());
		// No screen may start while a field is empty.
		assertNull(nextStarted(activity));
	}

	@Test
	public void wrongPasswordShowsServerMsg() {
		UserLoginActivity_ activity = login("13800138000", "654321", false);
		assertEquals("密码错误", toastText());
		assertNull(nextStarted(activity));
	}

	/** Only with remember-me checked does the next login screen come filled in; only then is the password itself kept. */
	@Test
	public void rememberMePrefillsNextLogin() {
		UserLoginActivity_ first = login("13800138000", "123456", false);
		waitFor(() -> nextStarted(first) != null);
		// Searches every stored value, so the password must be saved under no key when remember is
		// unchecked.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(PreferencesUtils.PREFERENCES_NAME, 0)
				.getAll().containsValue("123456"));
		// An unchecked login also leaves the account field of the next screen empty.
		assertEquals("", start(UserLoginActivity_.class).accountView.getText().toString());
		UserLoginActivity_ second = login("13800138000", "123456", true);
		waitFor(() -> nextStarted(second) != null);
		// A third screen started after the remembered login must show the box checked and both
		// fields filled.
		UserLoginActivity_ next = start(UserLoginActivity_.class);
		assertTrue(next.remeberView.isChecked());
		assertEquals("13800138000", next.accountView.getText().toString());
		assertEquals("123456", next.passwordView.getText().toString());
	}

	@Test
	public void forgotShowsCustomerService() {
		start(UserLoginActivity_.class).forgotView();
		assertEquals("请拨打4000123456与客服联系", alertMessage());
	}
}
