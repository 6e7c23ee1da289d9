/*
 * Checks changing a password from the user-info path. The mobile passed in the intent pre-fills
 * the account field, a wrong old password is refused, and the right one changes it. Confirming the
 * success alert leads to a login screen where the new password reaches the main screen. The
 * empty-field test expects alerts in the order mobile, old password, new password.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.michael.wheel.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

public class UserPwdResetActivityTest extends AppTestCase {

	/** From UserInfo (mobile filled in): a wrong old password is refused, a right one changes it and the login screen opens. */
	@Test
	public void changePasswordThenLogin() {
		// A login screen is started only to supply the context newUser needs; the new user's
		// password is old001.
		String mobile = newUser(start(UserLoginActivity_.class), "old001");
		UserPwdResetActivity_ activity = start(UserPwdResetActivity_.class, new Intent().putExtra("mobile", mobile));
		assertEquals(mobile, activity.accountView.getText().toString());
		activity.oldPwdView.setText("wrong1");
		// Set once here and reused by the second submit below.
		activity.newPwdView.setText("new001");
		activity.btnSubmit();
		assertEquals("原密码错误", toastText());
		activity.oldPwdView.setText("old001");
		activity.btnSubmit();
		waitForReply();
		assertEquals("密码修改成功，请重新登录", alertMessage());
		// Pressing the positive button is what leads to the login screen; the wait below picks up
		// that intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		assertEquals(UserLoginActivity_.class.getName(), next[0].getComponent().getClassName());
		// Logging in with new001 from the captured intent shows that the password really changed
		// on the server.
		UserLoginActivity_ login = start(UserLoginActivity_.class, next[0]);
		login.accountView.setText(mobile);
		login.passwordView.setText("new001");
		login.loginView();
		waitFor(() -> (next[0] = nextStarted(login)) != null);
		assertEquals(MainActivity_.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void emptyFieldShowsItsHint() {
		UserPwdResetActivity_ activity = start(UserPwdResetActivity_.class);
		activity.btnSubmit();
		assertEquals("请输入手机号", alertMessage());
		activity.accountView.setText("13800138000");
		activity.btnSubmit();
		assertEquals("请输入原密码", alertMessage());
		activity.oldPwdView.setText("123456");
		activity.btnSubmit();
		assertEquals("请输入新密码", alertMessage());
	}
}
