package com.michael.wheel.activity;

import android.content.Intent;

import com.michael.wheel.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserLoginActivityTest extends AppTestCase {

	@Test
	public void rightPasswordOpensMainScreen() {
		UserLoginActivity_ activity = start(UserLoginActivity_.class);
		activity.accountView.setText("13800138000");
		activity.passwordView.setText("123456");
		activity.loginView();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		assertEquals(MainActivity_.class.getName(), next[0].getComponent().getClassName());
	}
}
