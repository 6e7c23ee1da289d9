/*
 * Picks the enter and exit animation pair for an activity switch from a numeric transition code.
 */
package com.michael.util;

import android.app.Activity;

import com.michael.library.R;

/**
 * 界面切换动画
 */
public class AnimUtil {

	/**
	 * 1 = 右边进入, 2 = 退出 (BaseActivity.getExitTransition), 3 = 左边进入; call after
	 * startActivity or finish.
	 */
	public static void setTransition(Activity activity, int transition) {
		// Codes other than 1, 2 and 3 leave the system's default animation.
		switch (transition) {
		case 1:
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case 2:
		case 3:
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
