/*
 * Checks the order list screen against a live backend. After sign-in it records how many order
 * groups are shown, places an order through CartModel directly, refreshes, and expects exactly one
 * more group at the top. That group's number must match the reply message, and its single child
 * row must show the ordered goods. A final pull-up for the next page must end with the
 * no-more-data toast and leave the group count unchanged.
 */
package com.michael.wheel.activity;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.model.CartModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderListActivityTest extends AppTestCase {

	/**
	 * Reads the text of a TextView inside a list row; the cast throws ClassCastException if the id
	 * names another kind of view.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A new order heads the list after a refresh and expands to its goods; a page past the end adds none. */
	@Test
	public void newOrderShowsWithItsGoods() {
		signIn();
		OrderListActivity_ a = start(OrderListActivity_.class);
		ExpandableListView list = a.refreshView.getRefreshableView();
		waitFor(() -> list.getExpandableListAdapter() != null);
		// Counted before the order is placed so the later wait can require exactly one new group
		// rather than any change.
		int before = list.getExpandableListAdapter().getGroupCount();
		CartModel model = new CartModel(a);
		// One-element array so the lambda can store the reply message; it stays null until the
		// response listener runs, and the wait below depends on that.
		String[] msg = new String[1];
		model.addResponseListener((url, jo, s) -> msg[0] = jo.optString("msg"));
		model.createOrder("{'UserID':'1','accept_name':'张三','mobile':'1','post_code':'1','address':'1','proList':[{'ProID':'8','Amount':3}]}");
		waitFor(() -> msg[0] != null);
		a.onPullDownToRefresh(a.refreshView);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == before + 1);
		ExpandableListAdapter orders = list.getExpandableListAdapter();
		View group = orders.getGroupView(0, true, null, list), goods = orders.getChildView(0, 0, true, null, list);
		// The group shows the number after a prefix ending in a full-width colon. Replacing that
		// prefix with the colon alone makes the text a suffix of the reply msg, which ties the new
		// top group to the order just created.
		assertTrue(msg[0].endsWith(text(group, R.id.orderNum).replace("订单编号：", "：")));
		assertEquals("总金额 ：2280.00元", text(group, R.id.orderPayment));
		assertEquals(1, orders.getChildrenCount(0));
		assertEquals("FT-1601", text(goods, R.id.xh));
		assertEquals("3", text(goods, R.id.amount));
		a.onPullUpToRefresh(a.refreshView);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// orders is the adapter captured before paging and is read again here, so the page past
		// the end must not have grown it.
		assertEquals(before + 1, orders.getGroupCount());
	}
}
