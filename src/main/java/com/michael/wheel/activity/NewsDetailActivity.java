/*
 * Loads one news item named by the "newsId" extra through NewsModel. On a successful response,
 * HtmlHelper.format builds one HTML page from the item's Title, RegDt and Content, and the WebView
 * shows that page.
 */
package com.michael.wheel.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.util.HtmlHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends _Activity implements BusinessResponse{

    @ViewById
    TextView titleView;
    @ViewById
    TextView dateView;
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

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(isSuccess(jo)) {
            // With a null base URL, relative links and images in the content have no page address
            // to resolve against; the text is declared as UTF-8 HTML.
            webview.loadDataWithBaseURL(null,
                    HtmlHelper.format(jo.optString("Title"), jo.optString("RegDt"), jo.optString("Content")),
                    "text/html", "utf-8", null);
        }
    }
}
