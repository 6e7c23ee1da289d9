/*
 * Shows one training item's detail page. It reads proId from the launching intent, requests the
 * detail, and renders Title, RegDt and Content as an HTML page in the WebView through HtmlHelper.
 * The sign-up button forwards the same proId to TrainSignActivity.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.util.HtmlHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_train_detail)
public class TrainDetailActivity extends _Activity implements BusinessResponse {

	@ViewById
	WebView webview;

	private NewsModel model;
	private String proId;

	@AfterViews
	void onAfterViews() {
		// 数据处理
		model = new NewsModel(this);
		model.addResponseListener(this);
		// Set by TrainActivity's item click under the key "proId"; it is null if the extra is
		// absent, and is reused unchanged for the sign-up screen.
		proId = this.getIntent().getStringExtra("proId");
		// Appbar的处理
		setBtnVisibility(false, false);
		setActionBarTitle("培训活动");

		model.getStationDetail(proId);
	}

	@Click
	void btnSignClicked(View v) {
		Intent intent = new Intent(this, TrainSignActivity_.class);
		intent.putExtra("proId", proId);
		startRightIn(intent);
	}

	/**
	 * 业务实现
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		String data = HtmlHelper.format(jo.optString("Title"),
				jo.optString("RegDt"), jo.optString("Content"));
		// The page is built entirely from the response string, so no base URL is given.
		webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}

}
