/*
 * PagerAdapter over a fixed list of views: instantiateItem adds the stored view to the pager and
 * destroyItem takes it out again, so the same instance returns each time its page comes back.
 */
package com.michael.wheel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定页面的PagerAdapter: titles[i] is the tab title of views[i].
 */
public class _PagerAdapter extends PagerAdapter {

	protected List<String> titles;
	protected List<View> views;

	public _PagerAdapter(List<String> titles, List<View> views) {
		this.titles = titles;
		this.views = views;
	}

	@Override
	public int getCount() {
		// The page count follows views; titles needs at least as many entries for getPageTitle.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
