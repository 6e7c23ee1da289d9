/*
 * Asks a remote JSON document whether the feature identified by name may be used, and either calls
 * the caller's listener or blocks the screen. checkValidate fetches the document asynchronously
 * and looks up an entry keyed by name. A missing entry, a non-zero code or a non-200 status all
 * lead to onSuccess. An entry whose code is 0 shows a non-cancelable dialog instead, whose only
 * button finishes the owning activity.
 */
package com.michael.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;

import org.json.JSONObject;

public class ValidateUtil {
	private Activity ctx;

	public ValidateUtil(Activity ctx) {
		this.ctx = ctx;
	}
	public static interface OnValidateListener{
		public void onSuccess();
	}
	/**
	 * The listener is called at most once per check, and never when the error dialog is shown.
	 */
	public void checkValidate(final String name,final OnValidateListener listener) {
		String url = "http://validate-host.example/app.json";
		AQuery aq = new AQuery(ctx);
		aq.ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url,
							JSONObject object, AjaxStatus status) {
						if (status.getCode() == 200) {
							// A missing "code" field is read as 0, so an entry without it takes
							// the error path.
							JSONObject object1 = object.optJSONObject(name);
							if(object1==null){
								//无这个项目的限制时直接成功
								listener.onSuccess();
							}else if (object1.optInt("code", 0) == 0) {
								showError(object1);
							} else {
								listener.onSuccess();
							}
						} else {
							//如果连不上网络时直接成功
							listener.onSuccess();
						}
					}

				});
	}
	/**
	 * The dialog uses the entry's "msg" text when present, otherwise the built-in notice; being
	 * non-cancelable, the back key cannot dismiss it.
	 */
	private void showError(JSONObject object) {
		new AlertDialog.Builder(ctx)
		.setTitle("系统提示")
		.setMessage(object.optString("msg",
				"试用期结束,请缴费后再使用！"))
		.setPositiveButton("确定",
				  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						ctx.finish();
					}
				}).setCancelable(false)
		.show();
	}
}
