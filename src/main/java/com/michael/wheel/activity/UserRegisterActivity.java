/*
 * Registration form. It sends an SMS code for the entered account on request. It then requires the
 * agreement box to be checked and account, password and code to be non-empty before calling
 * model.register. Both replies arrive in one listener and are told apart by URL: the SMS reply
 * shows a toast, the registration reply an alert.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.model.UserModel;
import com.michael.wheel.protocol.API;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_user_register)
public class UserRegisterActivity extends _Activity implements BusinessResponse {

	@ViewById
	EditText accountView;
	@ViewById
	EditText passwordView;
	@ViewById
	EditText codeView;
	@ViewById
	CheckBox agreeView;

	private UserModel model;

	@AfterViews
	void onAfterViews() {
		model = new UserModel(this);
		model.addResponseListener(this);
	}

	/**
	 * 点击阅读协议
	 */
	@Click
	void agreementView() {
		// Opens WebTextActivity with only its title set to the agreement title.
		Intent intent = new Intent(this, WebTextActivity_.class);
		intent.putExtra("title", "使用协议");
		intent.putExtra("url", "");
		startRightIn(intent);
	}

	/**
	 * 启动验证码
	 */
	@Click
	void btnCode() {
		String account = accountView.getText().toString();
		// Only the account is needed to request a code; the other fields are not checked here.
		if (StringUtils.isEmpty(account)) {
			this.showAlert(accountView.getHint().toString());
			return;
		}
		model.sendSMS(account);
	}

	/**
	 * 提交用户注册信息
	 */
	@Click
	void btnSubmit() {
		// The agreement check comes before any field check, so the user sees it first even when
		// every field is empty.
		if (!agreeView.isChecked()) {
			this.showAlert("请阅读并同意轮毂的相关协议");
			return;
		}

		String account = accountView.getText().toString();
		String code = codeView.getText().toString();
		String password = passwordView.getText().toString();

		// Fields are checked in the order account, password, code, and only the first empty one is
		// reported, using its hint.
		if (StringUtils.isEmpty(account)) {
			this.showAlert(accountView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(password)) {
			this.showAlert(passwordView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(code)) {
			this.showAlert(codeView.getHint().toString());
			return;
		}
		UIHelper.hideSoftInputFromWindow(this);
		model.register(account, password, code);
	}

	/**
	 * 业务实现
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		// Only the SMS and registration URLs are handled; a successful reply for any other URL is
		// ignored.
		if (url.indexOf(API.USER_SMS) != -1) {
			showToast(this.getMsg(jo));
		} else if (url.indexOf(API.USER_REG) != -1) {
			showAlert(this.getMsg(jo));
		}
	}

}
