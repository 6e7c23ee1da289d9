/*
 * Tests the news screens. NewsCategoryActivity_ pages one list per server category, and a row
 * opens NewsDetailActivity_, whose webview receives the article HTML. NewsActivity_ pairs a slide
 * pager, whose title follows the current slide, with a paged list that adds nothing past its end.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsCategoryActivityTest extends AppTestCase {

	/** A tab per server category lists that category's news, also when another tab is shown before its reply; a row opens its article. */
	@Test
	public void categoryTabsOpenArticles() {
		NewsCategoryActivity_ a = start(NewsCategoryActivity_.class);
		// The page's list may not exist yet, so the check waits until tab 0's list is present and
		// has loaded.
		waitFor(() -> tabList(a.pager, 0) != null && tabList(a.pager, 0).getAdapter() != null);
		assertEquals(3, a.pager.getAdapter().getCount());
		assertEquals("改装知识", a.pager.getAdapter().getPageTitle(1));
		ListView first = tabList(a.pager, 0);
		// A refresh replaces the adapter object, so a different adapter shows that the refresh
		// reply has landed.
		Adapter before = first.getAdapter();
		// Refreshes tab 0 and then shows tab 1 before the reply arrives. That reply must still
		// fill tab 0's list rather than the shown tab's list.
		a.onPullDownToRefresh((PullToRefreshListView) a.pager.findViewWithTag("item-0"));
		a.pager.setCurrentItem(1);
		ListView tab = tabList(a.pager, 1);
		waitFor(() -> first.getAdapter() != before && tab.getAdapter() != null);
		assertEquals(Arrays.asList("轮毂行业迎来轻量化浪潮", "新能源车专用轮毂发布"), rows(first, R.id.desc));
		assertEquals(Arrays.asList("如何选择合适的轮毂偏距", "轮胎扁平比与舒适性"), rows(tab, R.id.desc));
		// Position 2 is the second article, because of the header at position 0.
		tab.performItemClick(null, 2, 0);
		Intent next = nextStarted(a);
		assertEquals(NewsDetailActivity_.class.getName(), next.getComponent().getClassName());
		NewsDetailActivity_ d = start(NewsDetailActivity_.class, next);
		// The article HTML only reaches the webview after the detail reply.
		waitFor(() -> shadowOf(d.webview).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(d.webview).getLastLoadDataWithBaseURL().data.contains("扁平比越低，侧倾越小"));
	}

	/** Slides show their titles; the paged list opens the tapped row's article and adds nothing past its end. */
	@Test
	public void newsSlidesAndPagedList() {
		NewsActivity_ a = start(NewsActivity_.class);
		ListView list = a.pullListView.getRefreshableView();
		waitFor(() -> a.pager.getAdapter() != null && list.getAdapter() != null);
		assertEquals(3, a.pager.getAdapter().getCount());
		assertEquals("轮毂行业迎来轻量化浪潮", a.pagerTitle.getText().toString());
		// pagerTitle follows the current slide.
		a.pager.setCurrentItem(2);
		assertEquals("夏季改装节开幕", a.pagerTitle.getText().toString());
		assertEquals(5, rows(list, R.id.desc).size());
		// Position 3 is the third row, and its newsId extra is "3".
		list.performItemClick(null, 3, 0);
		assertEquals("3", nextStarted(a).getStringExtra("newsId"));
		// The toast is reset so the next read comes from the pull-up and not from an earlier
		// toast.
		ShadowToast.reset();
		a.onPullUpToRefresh(a.pullListView);
		assertEquals("没有更多数据了", toastText());
		assertEquals(5, rows(list, R.id.desc).size());
	}
}
