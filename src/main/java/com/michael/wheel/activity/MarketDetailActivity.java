/*
 * Loads one market item's detail using proId and the market flag from the intent. On a successful
 * reply it shows the item's title in the action bar and renders the Content field, formatted
 * through HtmlHelper, in the WebView.
 */
package com.michael.wheel.activity;

import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.MarketModel;
import com.michael.wheel.util.HtmlHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_market_detail)
public class MarketDetailActivity extends _Activity implements BusinessResponse {
    private MarketModel model;
    private String proId;
    private boolean market;

    @ViewById
    WebView webview;

    @AfterViews
    void onAfterViews() {
        model = new MarketModel(this);
        model.addResponseListener(this);

        // Read as a string extra; it is null when the caller did not pass it.
        proId = getIntent().getStringExtra("proId");
        // 交易市场
        market = getIntent().getBooleanExtra("market", true);

        setBtnVisibility(false, false);
        // The reply returns through OnMessageResponse, registered just above.
        model.getDetail(proId, market);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            // A failed reply leaves both the title and the WebView unchanged.
            setActionBarTitle(jo.optString("Title"));
            String format = HtmlHelper.format(jo.optString("Content"));
            // With a null base URL the page loads as about:blank, so only absolute URLs inside the
            // content resolve.
            webview.loadDataWithBaseURL(null, format, "text/html", "utf-8", null);
        }

    }

}
