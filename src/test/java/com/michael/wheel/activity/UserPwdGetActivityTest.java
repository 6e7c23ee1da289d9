/*
 * Tests password retrieval by SMS code. A user is created with a known password, a code is
 * requested through UserModel, and the form is submitted first with a wrong code and then with the
 * real one. The second test checks that submit alerts name the first empty field in the order
 * mobile, code, new password.
 */
package com.michael.wheel.activity;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserPwdGetActivityTest extends AppTestCase {

	/** A wrong code is refused; the SMS code resets the password. */
	@Test
	public void retrievePassword() {
		UserPwdGetActivity_ activity = start(UserPwdGetActivity_.class);
		String mobile = newUser(activity, "old001");
		new UserModel(activity).sendSMS(mobile);
		// The code is read back from the test server, so the wait must end before it is used.
		waitFor(() -> server.lastSms(mobile) != null);
		activity.accountView.setText(mobile);
		activity.passwordView.setText("new001");
		// Prefixing x guarantees a wrong code while the rest of the form stays valid, so the
		// refusal can only come from the code.
		activity.codeView.setText("x" + server.lastSms(mobile));
		activity.btnSubmit();
		assertEquals("验证码错误", toastText());
		activity.codeView.setText(server.lastSms(mobile));
		activity.btnSubmit();
		waitForReply();
		assertEquals("密码已重置，请用新密码登录", alertMessage());
	}

	@Test
	public void emptyFieldShowsItsHint() {
		UserPwdGetActivity_ activity = start(UserPwdGetActivity_.class);
		activity.btnSubmit();
		assertEquals("请输入手机号", alertMessage());
		activity.accountView.setText("13800138000");
		activity.btnSubmit();
		assertEquals("请输入验证码", alertMessage());
		activity.codeView.setText("123456");
		activity.btnSubmit();
		assertEquals("请输入新密码", alertMessage());
	}
}
