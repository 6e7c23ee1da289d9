/*
 * Sign-up screen for one training item. It loads the item's sign-up info for proId, lets the user
 * change the head count with the minus/plus buttons, and submits that count. The count exists only
 * as the text of countView and is read back through getCount. Replies are told apart by URL: the
 * info reply fills the views, and any other reply shows the server message in an alert.
 */
package com.michael.wheel.activity;

import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.wheel.R;
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.TrainInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_train_sign)
public class TrainSignActivity extends _Activity implements BusinessResponse {

	@ViewById
	TextView countView;

	private NewsModel model;
	private String proId;

	@AfterViews
	void onAfterViews() {
		// 数据处理
		model = new NewsModel(this);
		model.addResponseListener(this);
		proId = this.getIntent().getStringExtra("proId");
		// Appbar的处理
		setBtnVisibility(false, false);

		model.getStationSignInfo(proId);

	}

	private int getCount() {
		// The head count is not stored in a field; it is parsed from the displayed text each time
		// it is needed.
		return StringUtils.toInt(countView.getText());
	}

	@Click({ R.id.btn_minus, R.id.btn_plus })
	void countChange(View v) {
		int count = getCount();
		switch (v.getId()) {
		case R.id.btn_minus:
			// Minus stops at 1: at 1 it shows a toast and leaves the text unchanged, while at 3 it
			// shows 2. Plus has no upper bound.
			if (count == 1) {
				this.showToast("报名人数不能小于1");
				return;
			} else {
				count--;
			}
			break;
		case R.id.btn_plus:
			count++;
			break;
		}
		countView.setText(String.valueOf(count));
	}

	@Click
	void btnBuyClicked(View v) {
		model.signupStation(proId, getCount());
	}

	/**
	 * 业务实现
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		if (url.indexOf(API.STATION_SIGN_INFO) != -1) {
			// The whole response object is mapped onto TrainInfo by Gson, so its keys must match
			// TrainInfo's fields.
			TrainInfo data = new Gson().fromJson(jo.toString(), TrainInfo.class);
			aq.find(R.id.imageView).image(data.getWebImgUrl(), R.drawable.none);
			aq.find(R.id.nameView).text(data.getZhaiyao());
			aq.find(R.id.dateView).text("培训时间：" + data.getTrainingTime());
			aq.find(R.id.locationView).text("培训地点：" + data.getTrainingPlace());
			aq.find(R.id.descView).text(data.getTrainingNotes());
			aq.find(R.id.priceView).text(data.getSell_price() + "元/人");
			aq.find(R.id.signedView).text(data.getInSumNumber());
		}else{
			// Any reply other than sign-up info, such as the signupStation result, is shown only
			// as the server's message.
			this.showAlert(this.getMsg(jo));
		}
	}

}
