/*
 * Starts a phone call; ACTION_CALL places it at once rather than opening the dialer, which needs
 * the CALL_PHONE permission.
 */
package com.michael.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent帮助类
 */
public class IntentHelper {

	/**
	 * 拨打电话
	 */
	public static void startCall(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
