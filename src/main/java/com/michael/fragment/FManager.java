/*
 * Keeps, for the one registered activity, a separate back stack of BaseFragment per tab number,
 * held in static fields that every caller shares. registerActivity must run first, because add and
 * goBack get their FragmentManager from that activity. The stack of a tab always mirrors what is
 * on screen for it: the top is the visible fragment and every other entry is hidden. Each
 * transaction is executed at once, so stack and screen already agree when a call returns.
 */
package com.michael.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.SparseArray;

import com.michael.framework.BaseActivity;

import java.util.Stack;

/**
 * 碎片管理: one fragment stack per tab of the registered activity.
 */
public class FManager {

	private static Activity activity;
	/**
	 * Keyed by tab number; a tab gets its stack on its first add.
	 */
	private static SparseArray<Stack<BaseFragment>> stacks = new SparseArray<Stack<BaseFragment>>();

	/**
	 * A new activity starts with empty stacks.
	 */
	public static void registerActivity(Activity act) {
		activity = act;
		stacks.clear();
	}

	/**
	 * 添加碎片: hides the tab's current top and shows f in its container.
	 */
	public static void add(int tab, BaseFragment f) {
		Stack<BaseFragment> stack = stacks.get(tab);
		if (stack == null) {
			stack = new Stack<BaseFragment>();
			stacks.put(tab, stack);
		}
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (!stack.isEmpty()) ft.hide(stack.peek());
		ft.add(f.getContainerViewId(), f, f.getFragmentTag());
		// commitAllowingStateLoss does not throw when called after the activity saved its state,
		// where commit would.
		ft.commitAllowingStateLoss();
		// Runs the transaction now, so f is attached before it is pushed and before add returns.
		fm.executePendingTransactions();
		stack.push(f);
	}

	public static boolean hasAdded(int tab) {
		return getTopFragment(tab) != null;
	}

	public static boolean canGoBack(int tab) {
		Stack<BaseFragment> stack = stacks.get(tab);
		return stack != null && stack.size() > 1;
	}

	/**
	 * 返回: removes the top and shows the one below; a tab's first fragment stays.
	 */
	public static void goBack(int tab) {
		if (!canGoBack(tab)) return;
		Stack<BaseFragment> stack = stacks.get(tab);
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Example: [A, B, C] becomes [A, B]; C is removed and B is shown again.
		ft.remove(stack.pop());
		ft.show(stack.peek());
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	/**
	 * Goes back in the registered activity's current tab.
	 */
	public static void goBack() {
		goBack(((BaseActivity) activity).getFragmentIndex());
	}

	public static BaseFragment getTopFragment(int tab) {
		Stack<BaseFragment> stack = stacks.get(tab);
		return stack == null || stack.isEmpty() ? null : stack.peek();
	}
}
