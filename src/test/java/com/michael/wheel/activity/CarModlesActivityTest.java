/*
 * Tests the car model screen, started with a CarModelsInfo as "data" and a "price" flag. It covers
 * the style labels, two pager tabs each with its own product grid, paging, cart, compare, the
 * album pager and the password that unlocks prices. Helpers find a tab's grid by its "item-i" tag
 * and wait for its ProductAdapter.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.adapter.ProductAdapter;
import com.michael.wheel.protocol.CarModelsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CarModlesActivityTest extends AppTestCase {

	/**
	 * Signs in and starts the screen for model 1, with prices shown or hidden by the flag.
	 */
	private static CarModlesActivity_ open(boolean price) {
		signIn();
		CarModelsInfo m = new CarModelsInfo();
		m.setCMID("1");
		m.setCMName("奥迪A4L");
		return start(CarModlesActivity_.class, new Intent().putExtra("data", m).putExtra("price", price));
	}

	private static PullToRefreshGridView tab(CarModlesActivity a, int i) {
		return (PullToRefreshGridView) a.pager.findViewWithTag("item-" + i);
	}

	private static ProductAdapter products(CarModlesActivity a, int i) {
		GridView g = tab(a, i).getRefreshableView();
		// A load sets a new adapter, so tests compare adapter identity to see that a reload's
		// reply has arrived.
		waitFor(() -> g.getAdapter() != null);
		return (ProductAdapter) g.getAdapter();
	}

	private static void waitAlert(String msg) {
		// Waits for this exact message, because alertMessage returns any alert that is showing.
		waitFor(() -> msg.equals(alertMessage()));
	}

	/** The first style is selected, each tab lists its hub type (also when the other tab is shown before its reply), a page past the end says so, a product goes to the cart. */
	@Test
	public void stylesTabsPagingAndCart() {
		CarModlesActivity_ a = open(false);
		ProductAdapter p0 = products(a, 0);
		assertEquals(2, a.styleContainer.getChildCount());
		// The selected style label is coloured #136499 and the others are black.
		assertEquals(Color.parseColor("#136499"), ((TextView) a.styleContainer.getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) a.styleContainer.getChildAt(1)).getCurrentTextColor());
		assertEquals("1", p0.getItem(0).getProID());
		a.onPullUpToRefresh(tab(a, 0));
		assertEquals("没有更多数据了", toastText());
		a.onPullDownToRefresh(tab(a, 0));
		a.pager.setCurrentItem(1);
		// The refresh asked for on tab 0 must land even after tab 1 is shown, and a new adapter
		// marks its arrival.
		waitFor(() -> tab(a, 0).getRefreshableView().getAdapter() != p0);
		assertEquals("1", products(a, 0).getItem(0).getProID());
		assertEquals(1, products(a, 1).getCount());
		assertEquals("2", products(a, 1).getItem(0).getProID());
		View row = products(a, 0).getView(0, null, tab(a, 0).getRefreshableView());
		// Without the price flag, the row's price is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.price).getVisibility());
		row.findViewById(R.id.btn).performClick();
		waitAlert("已加入购物车");
	}

	/** Another style label is selected and its products load from page 1. */
	@Test
	public void otherStyleReloadsFirstPage() {
		CarModlesActivity_ a = open(false);
		ProductAdapter p0 = products(a, 0);
		// Clicking the second style turns the first label black and reloads the products from page
		// 1.
		a.styleContainer.getChildAt(1).performClick();
		assertEquals(Color.BLACK, ((TextView) a.styleContainer.getChildAt(0)).getCurrentTextColor());
		waitFor(() -> products(a, 0) != p0);
		assertEquals("1", products(a, 0).getItem(0).getProID());
	}

	/** A style without products leaves none of the former style's products shown. */
	@Test
	public void emptyStyleClearsProducts() {
		signIn();
		CarModelsInfo m = new CarModelsInfo();
		// For model 2, the second style has no products on the server.
		m.setCMID("2");
		m.setCMName("奥迪A6L");
		CarModlesActivity_ a = start(CarModlesActivity_.class, new Intent().putExtra("data", m));
		products(a, 0);
		a.styleContainer.getChildAt(1).performClick();
		assertEquals("没有数据", toastText());
		// The grid's adapter is removed, not just emptied, so no old rows remain.
		assertNull(tab(a, 0).getRefreshableView().getAdapter());
	}

	/** Compare needs an album first; the album pager, btnLeft, btnRight and an album page. */
	@Test
	public void albumCompareAndDetail() {
		CarModlesActivity_ a = open(false);
		GridView g = tab(a, 0).getRefreshableView();
		products(a, 0);
		// No product is chosen yet, so compare is refused.
		a.btnLeft();
		waitAlert("参数不全无法添加");
		// Choosing a product loads its album of three images and shows the pager container.
		g.performItemClick(null, 0, 0);
		waitFor(() -> a.imagePager.getAdapter() != null);
		assertEquals(3, a.imagePager.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.pagerContainer).getVisibility());
		a.btnLeft();
		waitAlert("已加入对比中心");
		// btnRight opens the detail for the chosen product of model 1.
		a.btnRight();
		Intent next = nextStarted(a);
		assertEquals(CarDetailActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("carId"));
		assertEquals("1", next.getStringExtra("productId"));
		((View) a.imagePager.getAdapter().instantiateItem(a.imagePager, 1)).performClick();
		// Clicking an album page also opens the detail.
		assertEquals(CarDetailActivity_.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/** A wrong password toasts; the right one reopens the screen with prices shown. */
	@Test
	public void passwordShowsPrices() {
		CarModlesActivity_ a = open(false);
		a.findViewById(R.id.actionbar_btnright).performClick();
		// The password dialog's inputs are found through its decor view.
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.inputValue)).setText("000000");
		dialog.findViewById(R.id.ok).performClick();
		// A wrong password only toasts and leaves the dialog open, so the same fields take the
		// second try.
		assertEquals("密码输入错误", toastText());
		((EditText) dialog.findViewById(R.id.inputValue)).setText("123456");
		dialog.findViewById(R.id.ok).performClick();
		// The right password starts the screen again with price set to true.
		Intent next = nextStarted(a);
		assertTrue(next.getBooleanExtra("price", false));
		CarModlesActivity_ b = start(CarModlesActivity_.class, next);
		// Once prices show, the password button is hidden.
		assertEquals(View.INVISIBLE, b.findViewById(R.id.actionbar_btnright).getVisibility());
		View row = products(b, 0).getView(0, null, tab(b, 0).getRefreshableView());
		// The price label has a tab between its characters and shows two decimals.
		assertEquals("单\t价：1680.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
	}
}
