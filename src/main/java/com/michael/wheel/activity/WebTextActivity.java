/*
 * Displays a titled text screen. The title comes from the "title" intent extra, and
 * OnMessageResponse renders the response's "content" field as HTML in contentView. This class
 * never sends a request itself.
 */
package com.michael.wheel.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity__text)
public class WebTextActivity extends _Activity implements BusinessResponse {

	@ViewById
	TextView contentView;

	@AfterViews
	void onAfterViews() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the action bar title is left as it is.
		if (bundle != null) {
			String title = bundle.getString("title");
			bundle.getString("url");
			// 标题
			setActionBarTitle(title);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		// Html.fromHtml turns the markup into styled text for the TextView; an absent "content"
		// key gives an empty string from optString.
		contentView.setText(Html.fromHtml(jo.optString("content")));
	}
}
