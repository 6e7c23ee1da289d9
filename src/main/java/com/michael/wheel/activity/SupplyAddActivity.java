/*
 * Posts a new supply or demand entry. btnSubmit checks the title and description, then sends them
 * through SupplyModel.add. On success, the server's message is shown.
 */
package com.michael.wheel.activity;

import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.BusinessResponse;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.model.SupplyModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_supply_add)
public class SupplyAddActivity extends _Activity implements BusinessResponse {

	@ViewById
	EditText titleView,descView;
	
	private SupplyModel model;
	
	@AfterViews
	void onAfterViews() {
		model = new SupplyModel(this);
		model.addResponseListener(this);
	}
	
	@Click
	void btnSubmit(){
		String title = titleView.getText().toString();
		String desc = descView.getText().toString();
		
		// An empty field is reported by showing its own hint as the alert. The title is checked
		// first, so only the first missing field is named.
		if(StringUtils.isEmpty(title)){
			showAlert(titleView.getHint());
		}
		else if(StringUtils.isEmpty(desc)){
			showAlert(descView.getHint());
		}
		else{
			// The keyboard is hidden before the request so the alert that follows is not covered.
			UIHelper.hideSoftInputFromWindow(this);
			model.add(title, desc);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (isSuccess(jo)) {
			// The form is neither cleared nor closed after success, so pressing submit again posts
			// another entry.
			showAlert(getMsg(jo));
		}
	}
}
