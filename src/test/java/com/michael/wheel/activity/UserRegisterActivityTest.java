/*
 * Covers registration: requesting an SMS code for a fresh number, submitting with the code from
 * the test server, then logging in with the new account. The validation test fixes the order of
 * checks on submit: the agreement box first, then mobile, password and code, with a wrong code
 * reported as a toast. The last test follows the agreement link to the text screen and checks its
 * title.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserRegisterActivityTest extends AppTestCase {

	/** Code by SMS, then register; the new user can log in. */
	@Test
	public void registerCreatesUser() {
		// A number from newMobile rather than a fixed one, since the same account is both
		// registered and logged in here.
		String mobile = newMobile();
		UserRegisterActivity_ activity = start(UserRegisterActivity_.class);
		activity.accountView.setText(mobile);
		activity.btnCode();
		assertEquals("验证码已发送", toastText());
		activity.passwordView.setText("pass01");
		// Read with no wait, so the code must already be on the test server once the send toast
		// has been shown.
		activity.codeView.setText(server.lastSms(mobile));
		activity.agreeView.setChecked(true);
		activity.btnSubmit();
		waitForReply();
		assertEquals("注册成功", alertMessage());

		UserLoginActivity_ login = start(UserLoginActivity_.class);
		login.accountView.setText(mobile);
		login.passwordView.setText("pass01");
		login.loginView();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(login)) != null);
		assertEquals(MainActivity_.class.getName(), next[0].getComponent().getClassName());
	}

	/** Agreement first, then the hint of the first empty field; a wrong code is refused. */
	@Test
	public void submitChecksFieldsAndCode() {
		UserRegisterActivity_ activity = start(UserRegisterActivity_.class);
		// btnCode checks the mobile field on its own, while submit checks the agreement before any
		// field.
		activity.btnCode();
		assertEquals("请输入手机号", alertMessage());
		activity.btnSubmit();
		assertEquals("请阅读并同意轮毂的相关协议", alertMessage());
		activity.agreeView.setChecked(true);
		activity.btnSubmit();
		assertEquals("请输入手机号", alertMessage());
		activity.accountView.setText(newMobile());
		activity.btnSubmit();
		assertEquals("请输入密码", alertMessage());
		activity.passwordView.setText("pass01");
		activity.btnSubmit();
		assertEquals("请输入验证码", alertMessage());
		// No code was requested for this number, so 000000 must be refused.
		activity.codeView.setText("000000");
		activity.btnSubmit();
		assertEquals("验证码错误", toastText());
	}

	/** The agreement opens the text screen titled 使用协议. */
	@Test
	public void agreementOpensTextScreen() {
		UserRegisterActivity_ activity = start(UserRegisterActivity_.class);
		activity.agreementView();
		Intent next = nextStarted(activity);
		assertEquals(WebTextActivity_.class.getName(), next.getComponent().getClassName());
		WebTextActivity_ text = start(WebTextActivity_.class, next);
		assertEquals("使用协议", ((TextView) text.findViewById(R.id.actionbar_title)).getText().toString());
	}
}
