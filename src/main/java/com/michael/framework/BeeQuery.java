/*
 * Sends AndroidQuery requests, prefixing relative paths with the server address and optionally
 * showing the caller's ProgressDialog while the request runs.
 */
package com.michael.framework;

import android.app.ProgressDialog;
import android.content.Context;

import com.michael.AppConst;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class BeeQuery<T> extends AQuery {

	private ProgressDialog pd;

	public BeeQuery(Context context, ProgressDialog pd) {
		super(context);
		this.pd = pd;
	}

	/**
	 * API paths start with "/" and are joined to the server address; the system property
	 * wheel.server overrides AppConst.SERVER_PRODUCTION. BaseModel.callback dismisses the dialog.
	 */
	public <K> BeeQuery<T> ajax(BeeCallback<K> cb, boolean show) {
		String url = cb.getUrl();
		// Example: "/news/list" becomes the server address followed by "/news/list"; full URLs are
		// sent unchanged.
		if (url.startsWith("/")) {
			cb.url(System.getProperty("wheel.server", AppConst.SERVER_PRODUCTION) + url);
		}
		if (show) pd.show();
		ajax(cb);
		return this;
	}

	/**
	 * Posts body as application/json instead of form fields.
	 */
	public <K> BeeQuery<T> post(BeeCallback<K> cb, JSONObject body, boolean show) {
		cb.header("Content-Type", "application/json");
		// POST_ENTITY makes the library send this entity as the request body.
		cb.param(POST_ENTITY, new StringEntity(body.toString(), "UTF-8"));
		return ajax(cb, show);
	}
}
