/*
 * Shows a title and an HTML body taken from the "title" and "content" intent extras; with no
 * extras, both views keep their layout text.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.michael.wheel.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity__text)
public class PushTextActivity extends Activity {

	@ViewById(R.id.actionbar_title)
	TextView titleView;
	
	@ViewById
	TextView contentView;
	
	@AfterViews
	void onAfterViews() {
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			titleView.setText(extras.getString("title"));
			// Html.fromHtml turns the markup into styled text for the TextView.
			contentView.setText(Html.fromHtml(extras.getString("content")));
		}
	}
	
	@Click(R.id.backBtn)
	void onBack(){
		finish();
	}
	
}
