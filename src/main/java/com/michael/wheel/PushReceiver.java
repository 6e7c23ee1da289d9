/*
 * Reacts to JPush broadcasts; any action other than the two checked here is ignored.
 */
package com.michael.wheel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.michael.wheel.activity.PushNewsActivity_;
import com.michael.wheel.activity.PushTextActivity_;
import com.michael.wheel.config.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送接收: keeps the registration id that login sends; an opened notification whose extras
 * carry a newsId opens that news, any other opens its title and text.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			PreferencesUtils.setRegistrationID(context,
					bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String newsId = null;
			try {
				// A missing extra reads as "{}", so newsId stays null and the text screen opens;
				// text that is not JSON ends the same way through the catch.
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
				// optString with a null fallback gives null only when the key is absent.
				newsId = new JSONObject(extra).optString("newsId", null);
			} catch (JSONException e) {
				// 不是资讯
			}
			Intent i;
			if (newsId != null) {
				i = new Intent(context, PushNewsActivity_.class);
				i.putExtra("newsId", newsId);
			} else {
				i = new Intent(context, PushTextActivity_.class);
				i.putExtra("title", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
				i.putExtra("content", bundle.getString(JPushInterface.EXTRA_ALERT));
			}
			// Required because a receiver's context is not an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
