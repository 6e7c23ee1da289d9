/*
 * Tests the market screens. These are a paged grid of hot items, a two-level category picker
 * leading to an item list, and the same list screen used for articles with market=false. Each path
 * ends in MarketDetailActivity_ through openDetail, which waits for the detail's action bar title.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class MarketActivityTest extends AppTestCase {

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString();
	}

	/** Taps a row; the detail it opens shows the title. */
	private static void openDetail(android.widget.AbsListView list, int position, Activity from, String title) {
		// A null view and id 0 are passed, so only the position chooses the row.
		list.performItemClick(null, position, 0);
		MarketDetailActivity_ detail = start(MarketDetailActivity_.class, nextStarted(from));
		// The title is set only after the detail's reply, so the check waits for it.
		waitFor(() -> title.equals(title(detail)));
	}

	/** Hot items fill the grid, a page past the end adds none, and a tap opens that item's detail. */
	@Test
	public void hotGridPagesAndOpensDetail() {
		MarketActivity_ a = start(MarketActivity_.class);
		GridView grid = a.pullListView.getRefreshableView();
		waitFor(() -> rows(grid, R.id.title).size() == 4);
		// Pulling up asks for the next page. There is none, so the screen toasts and the count
		// stays at 4.
		a.onPullUpToRefresh(a.pullListView);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, grid.getAdapter().getCount());
		openDetail(grid, 2, a, "米其林PS4 四条");
	}

	/** btnCategory opens two-level categories; a top category shows its children, a child lists its items. */
	@Test
	public void categoriesLeadToItemDetail() {
		MarketActivity_ a = start(MarketActivity_.class);
		a.btnCategoryClicked(null);
		MarketAllActivity_ all = start(MarketAllActivity_.class, nextStarted(a));
		// The sub-list first shows the children of the initially shown category.
		waitFor(() -> rows(all.subListview, R.id.title).equals(asList("原厂轮毂", "改装轮毂")));
		// Tapping position 1 in the top list replaces the children shown in the sub-list.
		all.listview.performItemClick(null, 1, 0);
		waitFor(() -> rows(all.subListview, R.id.title).equals(asList("夏季胎", "雪地胎")));
		all.subListview.performItemClick(null, 1, 0);
		MarketListActivity_ list = start(MarketListActivity_.class, nextStarted(all));
		ListView lv = list.pullListView.getRefreshableView();
		// Each row's name joins the item title and its text after "：". The detail title is the
		// part before it.
		waitFor(() -> rows(lv, R.id.name).equals(asList("雪地胎 205/55R16：一个冬季")));
		openDetail(lv, 1, list, "雪地胎 205/55R16");
	}

	/** For articles (market=false) the list takes its title, lists the children's articles and opens their details. */
	@Test
	public void articleListOpensArticleDetail() {
		// market=false switches the list to articles, and the "title" extra becomes the action bar
		// title.
		MarketListActivity_ list = start(MarketListActivity_.class,
				new Intent().putExtra("cateId", 2).putExtra("title", "保养维修").putExtra("market", false));
		assertEquals("保养维修", title(list));
		ListView lv = list.pullListView.getRefreshableView();
		waitFor(() -> rows(lv, R.id.name).size() == 3);
		// With three rows and a header at position 0, position 3 is the last article.
		openDetail(lv, 3, list, "无骨雨刮");
	}
}
