/*
 * Shows one news item whose id arrives in the "newsId" extra. NewsModel requests the detail, and
 * the response fills the title, date and HTML body in the WebView. A local isSuccess shows a toast
 * when the request fails.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.NewsModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_news_detail)
public class PushNewsActivity extends Activity implements BusinessResponse {

	@ViewById
	TextView titleView,dateView;
	
	@ViewById
	WebView webview;
	
	NewsModel model;
	
	@AfterViews
	void onAfterViews() {
		Bundle bundle = getIntent().getExtras();
		model = new NewsModel(this);
		model.addResponseListener(this);
		model.getDetail(bundle.getString("newsId"));
	}
	
	@Click(R.id.backBtn)
	void onBack(){
		finish();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(isSuccess(jo)){
			titleView.setText(jo.optString("Title"));
			dateView.setText(jo.optString("RegDt"));
			// The body is an HTML string loaded with no base URL as UTF-8 text/html.
			webview.loadDataWithBaseURL(null,jo.optString("Content"), "text/html", "utf-8",null);
		}
	}
	
	/**
	 * A response counts as successful only when "status" equals 1. A missing status reads as 0, so
	 * it is treated as a failure and a toast shows "msg" or the default text.
	 */
	protected boolean isSuccess(JSONObject jo) {
		boolean flag = false;
		int status = jo.optInt("status");
		if (status != 1)
			Toast.makeText(this, jo.optString("msg", "无法获取资讯详情"), Toast.LENGTH_SHORT).show();
		else
			flag = true;

		return flag;
	}
}
