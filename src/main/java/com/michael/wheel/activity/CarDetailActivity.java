/*
 * Loads an HTML description for one car and product pair and offers two actions: add to compare
 * and add to cart. All three requests go through CarModel. The shared OnMessageResponse tells the
 * replies apart by checking which API path appears in the URL.
 */
package com.michael.wheel.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.util.HtmlHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情
 */
@EActivity(R.layout.activity_car_detail)
public class CarDetailActivity extends _Activity implements BusinessResponse {
	@ViewById
	WebView webview;
	private String carId;
	private String productId;
	private String ptcmid;
	CarModel model;

	@AfterViews
	void onAfterViews() {
		// The caller must supply "carId" and "productId" extras.
		Bundle bundle = getIntent().getExtras();
		model = new CarModel(this);
		model.addResponseListener(this);
		carId = bundle.getString("carId");
		productId = bundle.getString("productId");
		model.getDetail(carId,productId);
	}
	@Click
	void btnSubmit() {
		// ptcmid stays null until the detail reply arrives, so pressing compare before that only
		// shows an alert.
		if(ptcmid==null){
			showAlert("参数不全无法添加");
		}else{
			model.add2Compare(ptcmid);
		}
	}
	@Click
	void btnCart() {
		model.add2Cart(productId);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
			if (isSuccess(jo)) {
				// indexOf matching means the first branch whose API path occurs anywhere in the
				// URL wins.
				if (url.indexOf(API.CARINFO_DETAIL) != -1) {
					// An absent field gives an empty string, not null, so compare is then sent
					// with an empty id.
					ptcmid = jo.optString("PTCMID");
					HtmlHelper.loadWithFormat(webview, jo.optString("content"));
				} else if(url.indexOf(API.CART_ADD) != -1){
					showAlert(getMsg(jo));
				}else if(url.indexOf(API.CONTRAST_ADD) != -1){
					showAlert(getMsg(jo));
				}
		}
	}
}
