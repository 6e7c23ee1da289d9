/*
 * Tests ViewPagerUtil's auto-advance timer on a plain activity with no backend. Time is driven by
 * idling the main looper, so each step is checked at exact millisecond boundaries. It covers a
 * doubled start, wrap-around from the last page, stop, and an adapter removed and replaced while
 * running.
 */
package com.michael.wheel.util;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.michael.wheel.adapter._PagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerUtilTest {

	/** One step per 5 s however often started, wrapping to the first page; stop or no adapter ends it. */
	@Test
	public void advancesEveryFiveSeconds() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(a);
		ViewPagerUtil util = new ViewPagerUtil(pager);
		List<View> views = Arrays.asList(new View(a), new View(a), new View(a));
		util.setup(new TabPageIndicator(a), Arrays.asList("1", "2", "3"), views);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		util.start();
		// Started twice, yet the page still moves by one after 5 s, so a second start must not add
		// a second timer.
		util.start();
		// 4999 ms leaves the first page; the next 1 ms reaches 5000 ms and the first step.
		looper.idleFor(Duration.ofMillis(4999));
		assertEquals(0, pager.getCurrentItem());
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(1, pager.getCurrentItem());
		// From the last page, index 2, the next step wraps to 0.
		pager.setCurrentItem(2);
		looper.idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());
		util.stop();
		// After stop, two full periods bring no change.
		looper.idleFor(Duration.ofSeconds(10));
		assertEquals(0, pager.getCurrentItem());
		util.start();
		// With no adapter when the timer fires, stepping ends, and restoring an adapter does not
		// resume it, so the page stays at 0 for the next 10 s.
		pager.setAdapter(null);
		looper.idleFor(Duration.ofSeconds(5));
		pager.setAdapter(new _PagerAdapter(Arrays.asList("1", "2", "3"), views));
		looper.idleFor(Duration.ofSeconds(10));
		assertEquals(0, pager.getCurrentItem());
	}
}
