/*
 * Shows one supply entry, fetched by the "detailId" extra, and lets the user order it. The detail
 * request and the order request both answer in OnMessageResponse, which tells them apart by URL.
 * The "title" extra sets the action bar and the button label.
 */
package com.michael.wheel.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.SupplyModel;
import com.michael.wheel.protocol.API;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_supply_detail)
public class SupplyDetailActivity extends _Activity implements BusinessResponse {

	@ViewById
	TextView titleView,dateView;
	
	@ViewById
	WebView webview;
	
	SupplyModel model;
	
	private String detailId;
	
	@AfterViews
	void onAfterViews() {
		Bundle bundle = getIntent().getExtras();
		model = new SupplyModel(this);
		
		model.addResponseListener(this);

		String title = bundle.getString("title");
		detailId = bundle.getString("detailId");
		
		setActionBarTitle(title);
		
		// Titles containing "供给" (the supply tabs) change the button to "我要买". Demand tabs keep
		// the layout's label.
		if(title.indexOf("供给")!=-1){
			aq.find(R.id.btnSubmit).text("我要买");
		}
		
		model.getDetail(detailId);
	}
	
	
	@Click
	void btnSubmit(){
		// Orders the entry whose id was stored in onAfterViews, so this works only after that
		// method has run.
		model.order(detailId);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(isSuccess(jo)){
			// A URL containing the detail path fills the views. Any other successful response,
			// such as one from the order request, just shows the server's message.
			if(url.indexOf(API.SUPPLY_DETAIL)!=-1){
				titleView.setText(jo.optString("Title"));
				dateView.setText(jo.optString("RegDate"));
				webview.loadDataWithBaseURL(null,jo.optString("content"), "text/html", "utf-8",null);
			}
			else{
				showAlert(getMsg(jo));
			}
		}
	}

}
