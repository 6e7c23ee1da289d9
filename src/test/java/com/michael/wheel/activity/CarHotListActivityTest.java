/*
 * Checks the hot-product list. It has four rows, each row's first car style opens its detail, the
 * row button adds the product to the cart, and paging past the end toasts without adding rows.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CarHotListActivityTest extends AppTestCase {

	/** Hot products with their car styles; a style opens the detail, the button adds to the cart, no page past the end. */
	@Test
	public void hotListStylesAndCart() {
		signIn();
		CarHotListActivity_ a = start(CarHotListActivity_.class);
		ListView lv = a.pullListView.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null);
		// The adapter is unwrapped to the screen's MyAdapter so its rows can be built directly.
		CarHotListActivity.MyAdapter adapter = (CarHotListActivity.MyAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(4, adapter.getCount());
		View row = adapter.getView(0, null, lv);
		// car_container holds one TextView per car style, so child 0 is the first style.
		TextView style = (TextView) ((LinearLayout) row.findViewById(R.id.car_container)).getChildAt(0);
		assertEquals("奥迪A4L(2020款 40 TFSI 时尚型)", style.getText().toString());
		style.performClick();
		Intent next = nextStarted(a);
		assertEquals(CarDetailActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("carId"));
		assertEquals("2", next.getStringExtra("productId"));
		row.findViewById(R.id.btn).performClick();
		waitFor(() -> "已加入购物车".equals(alertMessage()));
		a.onPullUpToRefresh(a.pullListView);
		assertEquals("没有更多数据了", toastText());
		// The count stays at 4 after the end is reached.
		assertEquals(4, adapter.getCount());
	}
}
