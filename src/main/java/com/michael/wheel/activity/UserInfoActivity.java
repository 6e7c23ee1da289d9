/*
 * Shows the logged-in user from AppContext.getLoginUser. It opens the password-reset screen,
 * passing the text of nameView as the "mobile" extra so that the account field there is prefilled.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.michael.wheel.AppContext;
import com.michael.wheel.R;
import com.michael.wheel.protocol.LoginInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends _Activity {

	@ViewById
	TextView accountView;
	@ViewById
	TextView nameView;

	String url = null;

	@AfterViews
	void onAfterViews() {
		LoginInfo user = AppContext.getLoginUser();
		accountView.setText(user.getNick_name());
		nameView.setText(user.getMobile());
	}

	/**
	 * 修改密码
	 */
	@Click
	void btnSubmit() {
		Intent intent = new Intent(this, UserPwdResetActivity_.class);
		// UserPwdResetActivity puts this value into its account field and moves focus to the
		// old-password field.
		intent.putExtra("mobile", nameView.getText());
		startRightIn(intent);
	}

}
