/*
 * Change-password form. The account field may be prefilled from the "mobile" extra. Account, old
 * password and new password are checked for emptiness in that order before model.updatePwd is
 * called. After a successful change the user confirms an alert, every open activity is finished
 * and the login screen is started.
 */
package com.michael.wheel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.model.UserModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_user_pwdreset)
public class UserPwdResetActivity extends _Activity implements BusinessResponse {

	@ViewById
	EditText accountView;
	@ViewById
	EditText oldPwdView;
	@ViewById
	EditText newPwdView;

	private UserModel model;

	@AfterViews
	void onAfterViews() {
		// The extra is present when this screen is opened from UserInfoActivity and absent when it
		// is opened from the login screen; in that case the field stays empty and focus is not
		// moved.
		String mobile = getIntent().getStringExtra("mobile");
		if (mobile != null) {
			accountView.setText(mobile);
			oldPwdView.requestFocus();
		}
		model = new UserModel(this);
		model.addResponseListener(this);
	}

	/**
	 * 提交更新密码
	 */
	@Click
	void btnSubmit() {
		String account = accountView.getText().toString();
		String oldPwd = oldPwdView.getText().toString();
		String newPwd = newPwdView.getText().toString();

		if (StringUtils.isEmpty(account)) {
			this.showAlert(accountView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(oldPwd)) {
			this.showAlert(oldPwdView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(newPwd)) {
			this.showAlert(newPwdView.getHint().toString());
			return;
		}

		UIHelper.hideSoftInputFromWindow(this);
		// newPwd is passed as both the third and the fourth argument, because the form has no
		// separate confirmation field.
		model.updatePwd(account, oldPwd, newPwd, newPwd);
	}

	/**
	 * 业务实现
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		// Navigation waits for the user to dismiss the alert, so the server message is read before
		// the screen changes.
		this.showAlert(this.getMsg(jo), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转登录页面
				Intent intent = new Intent(UserPwdResetActivity.this,
						UserLoginActivity_.class);
				// Every activity is finished first, so the login screen becomes the only screen
				// and the user must sign in again with the new password.
				activityManager.finishAllActivity();
				startRightIn(intent);
			}
		});
	}

}
