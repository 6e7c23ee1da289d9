/*
 * Tests the compare tab of the main screen. Before each test three products are added to the
 * compare list through CarModel, waiting for all three replies, then the second tab is checked so
 * its fragment loads the list. rows() and row() give the loaded adapter and a newly built row
 * view, which the tests use to tick items or press delete. The tests check that compare needs
 * exactly two ticked items and that the compare screen shows both and can add one to the cart.
 * They also cover paging past the end and delete with confirmation.
 */
package com.michael.wheel.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.fragment.FManager;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.activity.CompareActivity_;
import com.michael.wheel.activity.MainActivity_;
import com.michael.wheel.model.CarModel;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class Tab2FragmentTest extends AppTestCase {
	private MainActivity_ main;
	private Tab2Fragment tab;
	private PullToRefreshListView pull;

	@Before
	public void openCompareCentre() {
		signIn();
		main = start(MainActivity_.class);
		CarModel m = new CarModel(main);
		// Counter in an array so the listener lambda can update it; it counts every reply, so the
		// wait ends after all three add2Compare calls whatever their outcome.
		int[] n = {0};
		m.addResponseListener((url, jo, status) -> n[0]++);
		for (String id : new String[] {"505", "604", "1308"}) m.add2Compare(id);
		waitFor(() -> n[0] == 3);
		((CompoundButton) main.findViewById(R.id.tab2)).setChecked(true);
		// Index 1 is the second tab's fragment stack, shown by checking tab2 above.
		tab = (Tab2Fragment) FManager.getTopFragment(1);
		pull = (PullToRefreshListView) tab.getView().findViewById(R.id.pullListView);
	}

	private Tab2Fragment.MyAdapter rows() {
		ListView lv = pull.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null);
		// Waits first because the adapter arrives with the list reply, then unwraps it from the
		// header wrapper.
		return (Tab2Fragment.MyAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private View row(int i) {
		// Builds a row view with no recycled view; the tests click inside it rather than on a row
		// laid out by the ListView.
		return rows().getView(i, null, pull.getRefreshableView());
	}

	private String text(android.app.Activity a, int id) {
		String s = ((TextView) a.findViewById(id)).getText().toString();
		// Drops the first three characters, a label prefix, so the value can be compared with
		// product data. Empty text is returned unchanged because substring(3) would throw on it.
		return s.isEmpty() ? s : s.substring(3);
	}

	/** Two checked items are compared side by side; a column's button adds its product to the cart. */
	@Test
	public void compareTwoThenAddToCart() {
		row(0).findViewById(R.id.chk).performClick();
		row(1).findViewById(R.id.chk).performClick();
		tab.getView().findViewById(R.id.btnright).performClick();
		Intent next = nextStarted(main);
		// Compared as sets, so the two picks may be passed as left and right in either order.
		assertEquals(new HashSet<>(Arrays.asList(rows().getItem(0).getPCSID(), rows().getItem(1).getPCSID())),
				new HashSet<>(Arrays.asList(next.getStringExtra("left"), next.getStringExtra("right"))));
		CompareActivity_ c = start(CompareActivity_.class, next);
		// Waits on the second column because both columns are filled from replies.
		waitFor(() -> text(c, R.id.xh2).length() > 0);
		assertEquals(new HashSet<>(Arrays.asList(rows().getItem(0).getProductModel(), rows().getItem(1).getProductModel())),
				new HashSet<>(Arrays.asList(text(c, R.id.xh), text(c, R.id.xh2))));
		// btn2 is the second column's add-to-cart button.
		c.findViewById(R.id.btn2).performClick();
		waitFor(() -> "已加入购物车".equals(alertMessage()));
	}

	/** Comparing needs exactly two checked items, also before the list has come; a page past the end says so. */
	@Test
	public void exactlyTwoAndPaging() {
		View btn = tab.getView().findViewById(R.id.btnright);
		// Pressed before any row is ticked, possibly before the list has loaded, and must still
		// give the at-least-2 alert.
		btn.performClick();
		assertEquals("至少选中2个轮毂才能进行对比", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		row(0).findViewById(R.id.chk).performClick();
		btn.performClick();
		assertEquals("至少选中2个轮毂才能进行对比", alertMessage());
		row(1).findViewById(R.id.chk).performClick();
		row(2).findViewById(R.id.chk).performClick();
		// Three ticked items give the at-most-2 alert; neither wrong count may start the compare
		// screen.
		btn.performClick();
		assertEquals("最多只能选中2个轮毂才能进行对比", alertMessage());
		assertNull(nextStarted(main));
		tab.onPullUpToRefresh(pull);
		// showedToast checks every toast shown, not only the latest.
		waitFor(() -> ShadowToast.showedToast("没有更多数据了"));
	}

	/** Delete asks first: cancel keeps the item, OK deletes it and the list reloads without it. */
	@Test
	public void deleteWithConfirm() {
		// Kept to detect the reload, when a new adapter object replaces this one.
		Tab2Fragment.MyAdapter before = rows();
		String id = before.getItem(0).getPCSID();
		row(0).findViewById(R.id.btn_delete).performClick();
		assertEquals("确定要删除吗？", alertMessage());
		// Cancel first; pressing delete on row 0 again shows a new dialog, which is confirmed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		row(0).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows() != before);
		// Exactly one shown dialog may carry the success message, so the success alert appeared
		// once.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(android.R.id.message) != null
				&& "删除成功".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())).count());
		assertEquals(before.getCount() - 1, rows().getCount());
		// The deleted id must appear in none of the remaining rows.
		for (int i = 0; i < rows().getCount(); i++) assertNotEquals(id, rows().getItem(i).getPCSID());
	}
}
