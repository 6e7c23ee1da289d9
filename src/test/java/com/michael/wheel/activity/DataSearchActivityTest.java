/*
 * Drives the HPCD search screen and its detail screen. The first test goes from the HPCD list to
 * the size drawer, then to a size's detail, and then through the car model popup, which reloads
 * the products. The second test checks the price password dialog, which restarts the detail with a
 * price flag and the same HPCD and SIZE extras. Each step that depends on a server reply waits
 * with waitFor.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataSearchActivityTest extends AppTestCase {

	/** An HPCD row opens the drawer with its sizes; a size opens the detail, whose car model picker reloads the products. */
	@Test
	public void hpcdSizeThenModelsAndProducts() {
		DataSearchActivity_ a = start(DataSearchActivity_.class);
		// The adapter stays null until the HPCD list reply arrives.
		waitFor(() -> a.xListView.getAdapter() != null);
		assertEquals(Arrays.asList("5x112", "5x120", "5x114.3"), rows(a.xListView, R.id.item_name));
		a.xListView.performItemClick(null, 0, 0);
		// The size grid becomes visible only after that row's sizes have loaded.
		waitFor(() -> a.gridView.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.mDrawer.getVisibility());
		assertEquals(Arrays.asList("18x8J", "19x8.5J", "20x9J", "17x7J"), rows(a.gridView, R.id.item_name));
		// Position 2 is "20x9J" in the grid order asserted just above.
		a.gridView.performItemClick(null, 2, 0);
		// start runs the intent the search screen launched, so the detail receives the chosen HPCD
		// and size.
		DataSearchDetailActivity_ d = start(DataSearchDetailActivity_.class, nextStarted(a));
		GridView products = d.pullListView.getRefreshableView();
		waitFor(() -> products.getAdapter() != null);
		assertEquals("奥迪A6L", d.carModelView.getText().toString());
		assertEquals(3, rows(products, R.id.xh).size());
		d.carModelView.performClick();
		// The picker is a PopupWindow. Robolectric's application shadow tracks the latest one, and
		// its content view holds the option list.
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		assertEquals(3, options.getAdapter().getCount());
		assertEquals("奥迪Q7", options.getAdapter().getItem(1));
		// Choosing index 1 reloads the products for that model, which drops the count from 3 to 2,
		// so the check waits on the count.
		options.performItemClick(null, 1, 1);
		waitFor(() -> rows(products, R.id.xh).size() == 2);
		assertEquals("奥迪Q7", d.carModelView.getText().toString());
		assertEquals(Arrays.asList("型\t号：KL-1902", "型\t号：KL-2001"), rows(products, R.id.xh));
	}

	/** The price password: a wrong one only toasts, the user's own reopens the screen with prices for the same HPCD and size. */
	@Test
	public void pricePassword() {
		signIn();
		// The HPCD and SIZE extras are given directly, as a size tap would supply them.
		DataSearchDetailActivity_ d = start(DataSearchDetailActivity_.class, new Intent().putExtra("HPCD", "5x112").putExtra("SIZE", "20x9J"));
		d.findViewById(R.id.actionbar_btnright).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView input = dialog.findViewById(R.id.inputValue);
		// A wrong password only toasts and starts nothing. The dialog stays open, so the same
		// input field is reused for the second try.
		input.setText("654321");
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("密码输入错误", toastText());
		assertNull(nextStarted(d));
		// The signed-in user's password restarts the same activity class with price=true, keeping
		// HPCD and SIZE.
		input.setText("123456");
		dialog.findViewById(R.id.ok).performClick();
		Intent next = nextStarted(d);
		assertEquals(DataSearchDetailActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("price", false));
		assertEquals("5x112", next.getStringExtra("HPCD"));
		assertEquals("20x9J", next.getStringExtra("SIZE"));
	}
}
