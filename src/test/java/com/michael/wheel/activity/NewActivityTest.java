/*
 * Tests the specials screen and its two flows. A special lists products per car model, and a
 * password shows their prices. The personalize tab lists products by style or colour and sends a
 * customize order. priceShown and enterPassword read a fresh grid cell and answer the latest
 * password dialog.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewActivityTest extends AppTestCase {

	private static boolean priceShown(GridView grid) {
		// Builds the first cell anew from the adapter, so it reflects the adapter's price setting
		// rather than a view already on screen.
		return grid.getAdapter().getView(0, null, grid).findViewById(R.id.price).getVisibility() == View.VISIBLE;
	}

	private static void enterPassword(String pwd) {
		// The same dialog stays open after a wrong password, so the second call types into it
		// again.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.inputValue)).setText(pwd);
		dialog.findViewById(R.id.ok).performClick();
	}

	/** A special lists its first car model's products; the picker switches model; the password shows prices. */
	@Test
	public void specialShowsProductsByCarModel() {
		signIn();
		NewActivity_ a = start(NewActivity_.class);
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rows(lv, R.id.desc).size() == 3);
		// Position 1 is the first special, since position 0 is the list header.
		lv.performItemClick(null, 1, 0);
		NewProDetailActivity_ d = start(NewProDetailActivity_.class, nextStarted(a));
		GridView grid = d.pullListView.getRefreshableView();
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("宝马3系", d.carModelView.getText().toString());
		assertEquals(asList("型\t号：BM-1801", "型\t号：KL-1905"), rows(grid, R.id.xh));
		assertFalse(priceShown(grid));
		// The picker is opened and then answered by calling onOptionSelected directly. Option 2 is
		// the model whose products load next.
		d.carModelViewClicked();
		d.onOptionSelected(2);
		waitFor(() -> rows(grid, R.id.xh).equals(asList("型\t号：KL-1905")));
		assertEquals("宝马X5", d.carModelView.getText().toString());

		d.onRightButtonClicked();
		enterPassword("000000");
		assertEquals("密码输入错误", toastText());
		enterPassword("123456");
		// The correct password starts another detail screen, whose grid shows prices.
		Intent priced = nextStarted(d);
		NewProDetailActivity_ p = start(NewProDetailActivity_.class, priced);
		GridView pg = p.pullListView.getRefreshableView();
		waitFor(() -> pg.getAdapter() != null);
		assertTrue(priceShown(pg));
	}

	/** Tab 2: description, styles and colours list their products; a product's button sends the customize order. */
	@Test
	public void personalizeSendsCustomizeOrder() {
		signIn();
		NewActivity_ a = start(NewActivity_.class);
		// Each container gets its tag when its data loads, so the test waits for both before
		// clicking.
		View style = a.findViewById(R.id.container1), colour = a.findViewById(R.id.container_color2);
		waitFor(() -> style.getTag() != null && colour.getTag() != null);
		assertTrue(((TextView) a.findViewById(R.id.descView)).getText().toString().startsWith("个性化定制："));
		colour.performClick();
		NewPersonalizeCategoryActivity_ c = start(NewPersonalizeCategoryActivity_.class, nextStarted(a));
		waitFor(() -> rows(c.pullListView.getRefreshableView(), R.id.desc).equals(asList("型号:KL-1902", "型号:KL-1905")));
		style.performClick();
		NewPersonalizeCategoryActivity_ s = start(NewPersonalizeCategoryActivity_.class, nextStarted(a));
		GridView grid = s.pullListView.getRefreshableView();
		waitFor(() -> rows(grid, R.id.desc).equals(asList("型号:AD-1801", "型号:KL-1905", "型号:BZ-1801", "型号:FT-1601")));
		// In this grid, position 1 is the second listed product with no header offset, matching
		// the detail's KL-1905.
		grid.performItemClick(null, 1, 0);
		NewPersonalizeDetailActivity_ d = start(NewPersonalizeDetailActivity_.class, nextStarted(s));
		waitFor(() -> "型号：KL-1905".equals(((TextView) d.findViewById(R.id.xh)).getText().toString()));
		// The confirmation alert only appears after the order reply.
		d.btnSubmit();
		waitForReply();
		assertEquals("定制订单已提交，客服会尽快与您联系", alertMessage());
	}
}
