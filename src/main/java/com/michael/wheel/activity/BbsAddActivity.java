/*
 * Lets the user type a discussion post and submits it through UserModel when the right action-bar
 * button is pressed. The server's reply comes back through OnMessageResponse.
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网友讨论
 */
@EActivity(R.layout.activity_bbs_add)
public class BbsAddActivity extends _Activity implements BusinessResponse {
	@ViewById
	EditText contentView;

	private UserModel model;

	@AfterViews
	void onAfterViews() {
		model = new UserModel(this);
		model.addResponseListener(this);
	}

	/**
	 * Empty input is rejected with the field's own hint as the alert text; otherwise the keyboard
	 * is hidden before the request goes out.
	 */
	@Override
	protected void onRightButtonClicked() {
		String value = contentView.getText().toString();
		if (StringUtils.isEmpty(value)) {
			showAlert(contentView.getHint());
		} else {
			UIHelper.hideSoftInputFromWindow(this);
			model.addBbs(value);
		}
	}

	/**
	 * Only a successful reply is acted on: the server's message is shown, and the screen stays
	 * open.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
			if (isSuccess(jo)) {
				showAlert(getMsg(jo));
		}
	}

}
