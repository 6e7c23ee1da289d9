/*
 * Drives a ViewPager. setup binds titles and views through a _PagerAdapter and attaches a
 * TabPageIndicator. start and stop control a Handler loop that moves forward one page every five
 * seconds and wraps from the last page to the first.
 */
package com.michael.wheel.util;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.michael.wheel.adapter._PagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class ViewPagerUtil {

	/**
	 * The no-argument constructor binds to the creating thread's Looper, so this object is built
	 * on a thread that has one, normally the UI thread.
	 */
	private Handler handler = new Handler();

	private ViewPager pager;

	private static final long SCROLL_DELAY = 5 * 1000;

	public ViewPagerUtil(ViewPager pager) {
		this.pager = pager;
	}

	/**
	 * Reposts itself after each step, so the loop keeps going until stop removes it or the pager
	 * has no adapter. With 4 pages, page 3 goes to (3+1)%4 = 0.
	 */
	private Runnable autoScroll = new Runnable() {

		@Override
		public void run() {
			int current = pager.getCurrentItem();
			if (pager.getAdapter() != null) {
				int count = pager.getAdapter().getCount();
				if (count == 0)
					pager.setCurrentItem(0, true);
				else {
					pager.setCurrentItem((current + 1) % count, true);
				}
				handler.postDelayed(autoScroll, SCROLL_DELAY);
			}
		}
	};

	public void stop() {
		handler.removeCallbacks(autoScroll);
	}

	public void start() {
		// Removing any pending post first keeps repeated start calls from running several loops at
		// once.
		handler.removeCallbacks(autoScroll);
		handler.postDelayed(autoScroll, SCROLL_DELAY);
	}

	public void setup(TabPageIndicator indicator, List<String> titles,
			List<View> views) {
		_PagerAdapter adapter = new _PagerAdapter(titles, views);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}
}
