/*
 * Password-recovery form. It checks that account, code and new password are non-empty, stopping at
 * the first empty one and showing that field's hint. It then calls model.getPwd and, on success,
 * shows the server's message.
 */
package com.michael.wheel.activity;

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

@EActivity(R.layout.activity_user_pwdget)
public class UserPwdGetActivity extends _Activity implements BusinessResponse {

	@ViewById
	EditText accountView;
	@ViewById
	EditText codeView;
	@ViewById
	EditText passwordView;

	private UserModel model;

	@AfterViews
	void onAfterViews() {
		model = new UserModel(this);
		model.addResponseListener(this);
	}

	@Click
	void btnSubmit() {
		String account = accountView.getText().toString();
		String code = codeView.getText().toString();
		String password = passwordView.getText().toString();

		// The checks run in the on-screen order: account, then code, then new password.
		if (StringUtils.isEmpty(account)) {
			this.showAlert(accountView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(code)) {
			this.showAlert(codeView.getHint().toString());
			return;
		}
		if (StringUtils.isEmpty(password)) {
			this.showAlert(passwordView.getHint().toString());
			return;
		}

		UIHelper.hideSoftInputFromWindow(this);
		// The arguments are passed in the order account, password, code, which differs from the
		// order in which the fields were checked.
		model.getPwd(account, password, code);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		// The screen stays open after success; only the server message is shown.
		this.showAlert(this.getMsg(jo));
	}

}
