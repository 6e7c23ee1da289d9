/*
 * Walks the car-change screens against the stub server. The model grid shows five entries, the
 * first model opens its products, and the second product opens its detail with product and car
 * ids.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CarChangeActivityTest extends AppTestCase {

	/** A change model opens its products; a product opens its detail for its style. */
	@Test
	public void modelProductsThenDetail() {
		signIn();
		CarChangeActivity_ a = start(CarChangeActivity_.class);
		GridView g = a.pullListView.getRefreshableView();
		waitFor(() -> g.getAdapter() != null);
		assertEquals(5, g.getAdapter().getCount());
		// Clicking position 0 passes the first model's id, "1", as detailId.
		g.performItemClick(null, 0, 0);
		Intent next = nextStarted(a);
		assertEquals("1", next.getStringExtra("detailId"));
		CarChange2Activity_ b = start(CarChange2Activity_.class, next);
		assertEquals("奥迪A4L", ((TextView) b.findViewById(R.id.actionbar_title)).getText().toString());
		GridView g2 = b.pullListView.getRefreshableView();
		waitFor(() -> g2.getAdapter() != null);
		assertEquals(2, g2.getAdapter().getCount());
		// Position 1 is product "2", and carId carries the model id from the first screen.
		g2.performItemClick(null, 1, 1);
		next = nextStarted(b);
		assertEquals(CarDetailActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("productId"));
		assertEquals("1", next.getStringExtra("carId"));
	}
}
