/*
 * Small stateless helpers for toasts, the soft keyboard, inflation, resource lookup and pixel
 * sizes.
 */
package com.michael.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 界面帮助类
 */
public class UIHelper {

	public static void showToast(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInputFromWindow(Activity activity) {
		View view = activity.getWindow().peekDecorView();
		// peekDecorView returns null before the window's views exist; then nothing is done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static View inflater(Context context, int layoutId) {
		// With a null root, the layout params of the layout's root element are not applied.
		return View.inflate(context, layoutId, null);
	}

	/**
	 * 根据名称取资源id, 0 if there is none.
	 */
	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * A height that is scale times the screen width.
	 */
	public static int getHeightScale(Activity activity, float scale) {
		// Example: a width of 1080 px and scale 0.5 give 540.
		return (int) (activity.getResources().getDisplayMetrics().widthPixels * scale);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 33 dp at density 1.5 is 49.5, giving 50.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
