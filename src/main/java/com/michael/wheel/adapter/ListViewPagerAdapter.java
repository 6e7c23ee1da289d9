/*
 * Pager whose pages are pull-to-refresh lists, one per title, created by setData.
 */
package com.michael.wheel.adapter;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个标题一页下拉刷新列表, 页面的tag为"item-<position>", 供findViewWithTag查找。
 * A page is made once and kept, so its data, page index and init flag survive leaving the pager.
 */
public class ListViewPagerAdapter extends _PagerAdapter {

	private Context context;

	public ListViewPagerAdapter(Context context, List<String> titles) {
		super(titles, new ArrayList<View>());
		// Set before setData because createView needs the context.
		this.context = context;
		setData(titles);
	}

	/**
	 * 设置标题, 为新标题建立页面
	 */
	public void setData(List<String> titles) {
		this.titles = titles;
		// Only indices past the existing pages get a view: with 3 pages and 5 titles, item-3 and
		// item-4 are added; pages are never removed.
		for (int i = views.size(); i < titles.size(); i++) {
			View view = createView(context);
			view.setTag("item-" + i);
			views.add(view);
		}
		notifyDataSetChanged();
	}

	protected View createView(Context context) {
		return new PullToRefreshListView(context);
	}
}
