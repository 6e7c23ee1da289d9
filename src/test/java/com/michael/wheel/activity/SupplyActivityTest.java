/*
 * Exercises the supply board. A signed-in user opens the tabbed list, refreshes the first tab
 * while switching to the second, and expects each tab to end up with its own data. The test then
 * follows one post into its detail screen, orders it, and checks that a second order is refused
 * with a toast. The second test walks the post form through its required-field checks, then
 * reloads the board to find the new post first.
 */
package com.michael.wheel.activity;

import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

public class SupplyActivityTest extends AppTestCase {

	/** Eight category tabs, each filled by its own reply even when another is shown by then; a post opens its detail, whose button orders once (a second order is refused). */
	@Test
	public void tabPostOpensDetailAndOrders() {
		signIn();
		SupplyActivity_ a = start(SupplyActivity_.class);
		// tabList may return null until the pager has created that page, so both null checks are
		// needed before the adapter is read.
		waitFor(() -> tabList(a.pager, 0) != null && tabList(a.pager, 0).getAdapter() != null);
		assertEquals(8, a.pager.getAdapter().getCount());
		// The adapter in place before the refresh; the refresh counts as finished only when tab 0
		// holds a different adapter object.
		Adapter before = tabList(a.pager, 0).getAdapter();
		// Pages are found by their tag item-N. The refresh fires on page 0 and the pager moves to
		// page 1 straight after, so both replies arrive while page 1 is showing.
		a.onPullDownToRefresh((PullToRefreshListView) a.pager.findViewWithTag("item-0"));
		a.pager.setCurrentItem(1);
		ListView tab = tabList(a.pager, 1);
		// Waiting on both conditions shows that the late reply for tab 0 landed in tab 0 and did
		// not overwrite tab 1.
		waitFor(() -> tabList(a.pager, 0).getAdapter() != before && tab.getAdapter() != null);
		assertEquals(Arrays.asList("供应锻造轮毂19寸"), rows(tab, R.id.item_name));
		// Only one post is listed and position 1 opens it, so position 0 is taken by a list
		// header.
		tab.performItemClick(null, 1, 0);
		SupplyDetailActivity_ d = start(SupplyDetailActivity_.class, nextStarted(a));
		waitFor(() -> d.titleView.getText().length() > 0);
		assertEquals("供应锻造轮毂19寸", d.titleView.getText().toString());
		assertEquals("轮毂供给", ((TextView) d.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals("我要买", ((TextView) d.findViewById(R.id.btnSubmit)).getText().toString());
		d.findViewById(R.id.btnSubmit).performClick();
		waitForReply();
		assertEquals("下单成功，对方会尽快与您联系", alertMessage());
		// Dismissed so the alert from the first order does not stay on top during the second
		// click.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		d.findViewById(R.id.btnSubmit).performClick();
		// Asserted right after the click with no waitForReply, unlike the first order.
		assertEquals("您已经下过单了", toastText());
	}

	/** Posting checks title then content (alert with the field's hint); a post shows in the first tab. */
	@Test
	public void addPostChecksFieldsAndPublishes() {
		signIn();
		SupplyActivity_ a = start(SupplyActivity_.class);
		a.findViewById(R.id.actionbar_btnright).performClick();
		SupplyAddActivity_ add = start(SupplyAddActivity_.class, nextStarted(a));
		add.btnSubmit();
		assertEquals("请输入标题", alertMessage());
		// nanoTime makes the title unique per run, so the first row of the reloaded list can match
		// only if this post was saved and listed first.
		String title = "求购轮毂 " + System.nanoTime();
		add.titleView.setText(title);
		add.btnSubmit();
		assertEquals("请输入内容", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		add.descView.setText("19寸一套");
		add.btnSubmit();
		waitForReply();
		assertEquals("发布成功", alertMessage());
		// A fresh SupplyActivity reloads the list from the server instead of reusing the old
		// screen's rows.
		SupplyActivity_ again = start(SupplyActivity_.class);
		waitFor(() -> tabList(again.pager, 0) != null && tabList(again.pager, 0).getAdapter() != null);
		assertEquals(title, rows(tabList(again.pager, 0), R.id.item_name).get(0));
	}
}
