/*
 * Login screen. When remember-me was set, it prefills the mobile number and the stored password
 * from preferences. It checks that both fields are non-empty, then calls model.login. On success
 * it stores the returned user, the remember flag and, only when remember is checked, the password,
 * then closes itself and opens MainActivity.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.config.PreferencesUtils;
import com.michael.wheel.model.UserModel;
import com.michael.wheel.protocol.LoginInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_user_login)
public class UserLoginActivity extends _Activity implements BusinessResponse {

	@ViewById
	EditText accountView;
	@ViewById
	EditText passwordView;
	@ViewById
	CheckBox remeberView;

	private UserModel model;

	@AfterViews
	void onAfterViews() {
		model = new UserModel(this);
		model.addResponseListener(this);

		// 从preference中自动处理
		boolean isRemember = PreferencesUtils.getRememberMe(this);
		remeberView.setChecked(isRemember);
		if(isRemember){
			LoginInfo user = PreferencesUtils.getUser(this);
			// The mobile number of the stored user serves as the login account.
			accountView.setText(user.getMobile());
			passwordView.setText(PreferencesUtils.getString(this, "remember_password"));
		}
	}

	/**
	 * 提交用户登录信息
	 */
	@Click
	void loginView() {
		final String account = accountView.getText().toString();
		final String password = passwordView.getText().toString();
		// Each empty field shows its own hint as the alert, and checking stops at the first empty
		// one.
		if (StringUtils.isEmpty(account)) {
			this.showAlert(accountView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(password)) {
			this.showAlert(passwordView.getHint().toString());
			return;
		}

		UIHelper.hideSoftInputFromWindow(this);

		model.login(account, password ,true);
	}
	
	/**
	 * 修改密码
	 */
	@Click
	void updateView() {
		UIHelper.hideSoftInputFromWindow(this);
		Intent intent = new Intent(this, UserPwdResetActivity_.class);
		startRightIn(intent);
	}
	
	/**
	 * 注册
	 */
	@Click
	void registerView() {
		UIHelper.hideSoftInputFromWindow(this);
		Intent intent = new Intent(this, UserRegisterActivity_.class);
		startRightIn(intent);
	}
	
	/**
	 * 忘记密码
	 */
	@Click
	void forgotView() {
		// Forgotten passwords are handled only by this alert; no request is sent.
		this.showAlert("请拨打4000123456与客服联系");
	}
	
	/**
	 * 业务实现
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		// The user is built from the "UserInfo" object, not from the whole response.
		JSONObject info = jo.optJSONObject("UserInfo");
		LoginInfo user = new Gson().fromJson(info.toString(), LoginInfo.class);
		// 密码info中没有，因此需要单独设置一次
		user.setPassword(passwordView.getText().toString());
		// 保存信息
		PreferencesUtils.setUser(this, user);
		// Saved together with the user so that the next launch of this screen restores the
		// checkbox.
		PreferencesUtils.setRememberMe(this, remeberView.isChecked());
		// 密码本身只为记住密码的用户保存
		PreferencesUtils.putStringPreferences(this, "remember_password", remeberView.isChecked() ? user.getPassword() : "");

		// The password saved above is the text still in the field, because the response does not
		// return it.
		Intent intent = new Intent(this, MainActivity_.class);
		// 结束登录页面
		activityManager.finishActivity();
		startRightIn(intent);
	}
}
