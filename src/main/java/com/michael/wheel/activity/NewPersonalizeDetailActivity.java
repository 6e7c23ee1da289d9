/*
 * Shows one product's detail for the id passed as "detailId": spec fields, an image and HTML
 * content in a WebView. onAfterViews requests the detail as soon as the views are bound. The
 * submit button sends a customisation request for the same id. OnMessageResponse tells the two
 * replies apart by URL.
 */
package com.michael.wheel.activity;

import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.ProductModel;
import com.michael.wheel.protocol.API;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_new_persnoalize_detail)
public class NewPersonalizeDetailActivity extends
        _Activity implements BusinessResponse {

    @ViewById
    WebView webview;

    ProductModel model;
    private String detailId;

    @AfterViews
    void onAfterViews() {
        model = new ProductModel(this);
        model.addResponseListener(this);
        // This id is the ProID chosen on the category grid, and it is also used for the
        // customisation request.
        detailId = getIntent().getStringExtra("detailId");
        model.getDetail(detailId);
    }

    /**
     * AndroidAnnotations binds this method by its name to the view with id btnSubmit.
     */
    @Click
    void btnSubmit() {
        model.customized(detailId);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            if (url.indexOf(API.PRODUCT_DETAIL) != -1) {
                aq.find(R.id.xh).text("型号：" + jo.optString("ProductModel"));
                aq.find(R.id.size).text("尺寸：" + jo.optString("SIZE"));
                aq.find(R.id.et).text("偏距：" + jo.optString("ET"));
                aq.find(R.id.hpcd).text("数据：" + jo.optString("HPCD"));
                aq.find(R.id.cb).text("中心孔：" + jo.optString("CB"));
                aq.find(R.id.image).image(jo.optString("WebImgUrl"), R.drawable.none);
                // The HTML comes from the reply's Content field. With a null base URL, relative
                // links or image paths in it have no host to resolve against.
                webview.loadDataWithBaseURL(null, jo.optString("Content"), "text/html", "utf-8", null);
            } else if (url.indexOf(API.PRODUCT_CUSTOMIZED) != -1) {
                // The customisation reply only shows its message in an alert, and the screen stays
                // as it is.
                showAlert(getMsg(jo));
            }
        }
    }
}
