/*
 * Shows one modification article whose ID comes in the "detailId" extra. UserModel fetches the
 * article; on success its title and date go into the text views and its HTML content goes into the
 * WebView.
 */
package com.michael.wheel.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.UserModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改装详情
 */
@EActivity(R.layout.activity_gaizhuang_detail)
public class GaizhuangDetailActivity extends _Activity implements BusinessResponse {

    @ViewById
    TextView titleView, dateView;
    @ViewById
    WebView webview;

    UserModel model;

    @AfterViews
    void onAfterViews() {
        Bundle b = getIntent().getExtras();
        model = new UserModel(this);
        model.addResponseListener(this);
        model.getGaizhuangDetail(b.getString("detailId"));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A failed response leaves all three views empty.
        if (isSuccess(jo)) {
            titleView.setText(jo.optString("Title"));
            dateView.setText(jo.optString("RegDt"));
            // With a null base URL, relative links and images in the HTML have no base to resolve
            // against.
            webview.loadDataWithBaseURL(null, jo.optString("Content"), "text/html", "utf-8", null);

        }
    }

}
