/*
 * Collects the delivery details for an order of the products passed in as "products". Setup asks
 * for the saved address and fills the four fields from the reply. Submit checks the fields in
 * order, shows the hint of the first empty one, and otherwise sends the order as Gson JSON with
 * the logged-in user's id. A successful order sets RESULT_OK so the cart reloads, then closes this
 * screen once the alert is dismissed.
 */
package com.michael.wheel.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.AppContext;
import com.michael.wheel.R;
import com.michael.wheel.model.CartModel;
import com.michael.wheel.param.OrderParam;
import com.michael.wheel.param.OrderProductParam;
import com.michael.wheel.protocol.API;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_cart_submit)
public class CartSubmitActivity extends _Activity implements BusinessResponse {
	private CartModel model;
	@ViewById
	EditText nameView, mobileView, postView, addressView;
	private ArrayList<OrderProductParam> productParam;

	@AfterViews
	void onAfterViews() {
		model = new CartModel(this);
		model.addResponseListener(this);
		// Holds the checked product ids and amounts built by CartListActivity.
		productParam = (ArrayList<OrderProductParam>) getIntent().getSerializableExtra("products");
		model.getAddress();
	}

	@Click
	void btnSubmit() {
		String name = nameView.getText().toString();
		String mobile = mobileView.getText().toString();
		String post = postView.getText().toString();
		String address = addressView.getText().toString();
		if (StringUtils.isEmpty(name)) {
			showAlert(nameView.getHint());
		} else if (StringUtils.isEmpty(mobile)) {
			showAlert(mobileView.getHint());
		} else if (StringUtils.isEmpty(post)) {
			showAlert(postView.getHint());
		} else if (StringUtils.isEmpty(address)) {
			showAlert(addressView.getHint());
		} else {
			UIHelper.hideSoftInputFromWindow(this);
			OrderParam order = new OrderParam();
			order.setUserID(AppContext.getLoginUser().getUserID());
			order.setAccept_name(name);
			order.setMobile(mobile);
			// The mobile number is sent as both mobile and telephone.
			order.setTelphone(mobile);
			order.setPost_code(post);
			order.setAddress(address);
			order.setProList(productParam);
			model.createOrder(new Gson().toJson(order));
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (isSuccess(jo)) {
			if (url.indexOf(API.ORDER_ADDRESS) != -1) {
				nameView.setText(jo.optString("accept_name"));
				mobileView.setText(jo.optString("mobile"));
				postView.setText(jo.optString("post_code"));
				addressView.setText(jo.optString("address"));
			} else if (url.indexOf(API.ORDER_CREATE) != -1) {
				// The result is set before the alert, so it is in place when the screen finishes.
				setResult(RESULT_OK);
				showAlert(getMsg(jo), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activityManager.finishActivity();
					}
				});
			}
		}
	}
}
