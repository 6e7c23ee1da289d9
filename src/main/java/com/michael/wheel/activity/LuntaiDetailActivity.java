/*
 * Shows one tire's details and lets the user pick a purchase quantity. The tire arrives as a
 * serializable extra under "data", read once in onAfterViews before init binds its fields into the
 * views. The quantity lives only in countView's text: countChange reads it, adjusts it and writes
 * it back. Replies from the registered NewsModel come back through OnMessageResponse.
 */
package com.michael.wheel.activity;

import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.wheel.R;
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.protocol.CarTireInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_luntai_detail)
public class LuntaiDetailActivity extends _Activity implements BusinessResponse {
    private NewsModel model;

    @ViewById
    TextView countView;
    private CarTireInfo data;

    @AfterViews
    void onAfterViews() {
        // Registering as a response listener routes the model's replies to OnMessageResponse
        // below.
        model = new NewsModel(this);
        model.addResponseListener(this);

        // Must be read before init(), because init dereferences data for every field.
        data = (CarTireInfo) getIntent().getSerializableExtra("data");

        init();
    }

    /**
     * 获取数量
     */
    private int getCount() {
        // The text view is the only store of the quantity, so it is parsed back on every button
        // press.
        return StringUtils.toInt(countView.getText());
    }

    @Click({R.id.btn_minus, R.id.btn_plus})
    void countChange(View v) {
        int count = getCount();
        switch (v.getId()) {
            case R.id.btn_minus:
                // The minimum is 1: at 2 minus gives 1, but at 1 a toast is shown and the method
                // returns before the view is touched.
                if (count == 1) {
                    showToast("购买数量不能小于1");
                    return;
                }
                count--;
                break;

            case R.id.btn_plus:
                // No upper bound is applied here.
                count++;
                break;
        }
        countView.setText(String.valueOf(count));
    }

    /**
     * 初始化
     */
    private void init() {
        aq.find(R.id.imageView).image(data.getWebImgUrl(), R.drawable.none_tire);
        aq.find(R.id.nameView).text(data.getTCName());
        // The price is shown with a yuan sign prefix, e.g. 500 becomes "￥500".
        aq.find(R.id.priceView).text("￥" + data.getPrice());
        aq.find(R.id.descView).text(data.getProductPattern());
        aq.find(R.id.loadView).text("载重指数：" + data.getLoadIndex());
        aq.find(R.id.speedView).text("速度级别：" + data.getSpeedLevel());
    }

    @Click
    void btnBuyClicked(View v) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only a successful reply shows its server message as an alert; other replies are ignored.
        if (isSuccess(jo)) {
            showAlert(getMsg(jo));
        }
    }

}
