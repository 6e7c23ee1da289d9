/*
 * Callback through which a screen receives a finished request's URL, parsed JSON and status.
 */
package com.michael.framework;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务回调接口
 */
public interface BusinessResponse {

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
