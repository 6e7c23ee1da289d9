/*
 * Stand-in for the push service's entry class (cn.jpush.android.api.JPushInterface), which is not
 * served by Maven Central. Written for this project: no push server is contacted; init hands the
 * app's receiver a registration id made here, setTags records the tags and reports success.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "jpush";
	private static boolean debug;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	/**
	 * Sends the app (only) ACTION_REGISTRATION_ID with its registration id; the id is made once
	 * and kept in the "jpush" preferences.
	 */
	public static void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString("registrationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registrationId", id).commit();
		}
		if (debug) Log.d(TAG, "registration id: " + id);
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id);
		context.sendBroadcast(intent);
	}

	/**
	 * Records the tags in the "jpush" preferences and calls back with code 0 on the main thread.
	 */
	public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet("tags", tags).commit();
		if (debug) Log.d(TAG, "tags: " + tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The code is always 0, whatever the tags; the JPush SDK reports a nonzero code
				// when setting them fails.
				callback.gotResult(0, null, tags);
			}
		});
	}
}
