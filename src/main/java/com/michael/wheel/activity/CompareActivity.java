/*
 * Shows two products side by side for comparison and lets the user add either one to the cart. On
 * view binding it reads the "left" and "right" IDs from the launching intent and asks
 * ContrastModel to compare them. The model reports back through OnMessageResponse, which fills
 * both columns and tags each column's button with its product ID, so onClick can pass that ID to
 * add2Cart.
 */
package com.michael.wheel.activity;

import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.model.ContrastModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.ProductInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对比规格
 */
@EActivity(R.layout.activity_compare)
public class CompareActivity extends _Activity implements BusinessResponse, View.OnClickListener {

    /**
     * Bound to the layout; no code here reads or writes it.
     */
    @ViewById
    EditText inputView;

    /**
     * Created in onAfterViews with this activity registered as its response listener, so every
     * request it sends ends in OnMessageResponse.
     */
    private ContrastModel model;

    private String leftId, rightId;

    @AfterViews
    void onAfterViews() {
        model = new ContrastModel(this);
        model.addResponseListener(this);
        // If either extra is absent, getStringExtra returns null and that null is passed on to
        // compare.
        leftId = getIntent().getStringExtra("left");
        rightId = getIntent().getStringExtra("right");
        model.compare(leftId, rightId);
    }

    @Override
    public void onClick(View v) {
        // Reads back the product ID stored as the button's tag in OnMessageResponse; responses
        // whose URL lacks CONTRAST_COMPARE fall to the else branch there and are shown as an
        // alert.
        model.add2Cart(v.getTag().toString());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Unsuccessful responses are dropped without any message.
        if (isSuccess(jo)) {
            if (url.indexOf(API.CONTRAST_COMPARE) != -1) {
                Type type = new TypeToken<List<ProductInfo>>() {
                }.getType();
                // The list is expected to hold at least two entries: index 0 fills the left column
                // (image1, image3, xh through btn) and index 1 fills the right column (image2,
                // image4, the views ending in 2, btn2).
                List<ProductInfo> products = JsonUtil.getList(jo, type);
                ProductInfo product = products.get(0);
                aq.find(R.id.image1).image(product.getWebZCImgUrl(), R.drawable.none);
                aq.find(R.id.image3).image(product.getWebImgUrl(), R.drawable.none);
                aq.find(R.id.xh).text("型号：" + product.getProductModel());
                aq.find(R.id.size).text("尺寸：" + product.getSIZE());
                aq.find(R.id.et).text("偏距：" + product.getET());
                aq.find(R.id.hpcd).text("数据：" + product.getHPCD());
                aq.find(R.id.cb).text("中心孔：" + product.getCB());
                aq.find(R.id.ref).text("轮胎型号参考:" + product.getTireModel());
                // Storing the ID as the tag lets a single onClick serve both buttons.
                aq.find(R.id.btn).tag(product.getProID()).clicked(this);

                product = products.get(1);
                aq.find(R.id.image2).image(product.getWebZCImgUrl(), R.drawable.none);
                aq.find(R.id.image4).image(product.getWebImgUrl(), R.drawable.none);
                aq.find(R.id.xh2).text("型号:" + product.getProductModel());
                aq.find(R.id.size2).text("尺寸：" + product.getSIZE());
                aq.find(R.id.et2).text("偏距：" + product.getET());
                aq.find(R.id.hpcd2).text("数据：" + product.getHPCD());
                aq.find(R.id.cb2).text("中心孔：" + product.getCB());
                aq.find(R.id.ref2).text("轮胎型号参考:" + product.getTireModel());
                aq.find(R.id.btn2).tag(product.getProID()).clicked(this);
            }
            else {
                showAlert(getMsg(jo));
            }
        }
    }

}
