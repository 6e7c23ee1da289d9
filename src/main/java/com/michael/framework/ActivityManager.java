/*
 * Keeps a static stack of the app's activities, newest on top, behind a lazily created single
 * instance. Activities that are already finishing or destroyed are pruned before adding, counting
 * or finishing the top, so those calls only see live screens.
 */
package com.michael.framework;

import android.app.Activity;
import android.content.Context;

import com.michael.util.AnimUtil;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class ActivityManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static ActivityManager instance;

	private ActivityManager() {
	}

	public static ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		removeFinished();
		activityStack.add(activity);
	}

	/**
	 * 结束栈顶的Activity, with the exit transition of a BaseActivity.
	 */
	public void finishActivity() {
		removeFinished();
		if (activityStack.isEmpty()) return;
		Activity activity = activityStack.pop();
		activity.finish();
		if (activity instanceof BaseActivity) {
			// The transition is set after finish(), which is where overridePendingTransition
			// applies to a closing activity.
			AnimUtil.setTransition(activity, ((BaseActivity) activity).getExitTransition());
		}
	}

	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	public int getStackSize() {
		removeFinished();
		return activityStack.size();
	}

	/**
	 * 退出应用: finishes every activity; the process is left to the system.
	 */
	public void exit(Context context) {
		finishAllActivity();
	}

	// Activities that finished by themselves (finish() or the system) leave the stack here.
	private void removeFinished() {
		// An explicit Iterator lets entries be removed while walking the stack without a
		// ConcurrentModificationException.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) it.remove();
		}
	}
}
