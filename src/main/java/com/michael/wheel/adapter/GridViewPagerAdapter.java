/*
 * Same tabbed pull-to-refresh pages as ListViewPagerAdapter, with grids instead of lists.
 */
package com.michael.wheel.adapter;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

/**
 * 每个标题一页下拉刷新网格, 页面的tag为"item-<position>"。
 */
public class GridViewPagerAdapter extends ListViewPagerAdapter {

	public GridViewPagerAdapter(Context context, List<String> titles) {
		super(context, titles);
	}

	/**
	 * Called while the base constructor runs, so it must not rely on fields of this class.
	 */
	@Override
	protected View createView(Context context) {
		return new PullToRefreshGridView(context);
	}
}
