/*
 * Exercises JsonAdapter through a minimal subclass: it checks how rows of a JSONArray are counted
 * and fetched, then lays out a ListView over the adapter so that setting the selection both
 * notifies observers and can be traced back to that row's view.
 */
package com.michael.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JsonAdapterTest {

	/**
	 * Each row is a FrameLayout holding one TextView with the item's "n", or "-" when getItem
	 * gives null; the recycled view passed in is ignored.
	 */
	static class Rows extends JsonAdapter {
		Rows(Context context, JSONArray list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// context is JsonAdapter's field, filled by the super constructor call.
			FrameLayout row = new FrameLayout(context);
			TextView text = new TextView(context);
			text.setText(getItem(position) == null ? "-" : getItem(position).optString("n"));
			row.addView(text);
			return row;
		}
	}

	/** Rows of a JSONArray (non-objects null, no array none); the selection notifies and finds its row. */
	@Test
	public void listsObjectsAndFindsSelectedRow() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Rows rows = new Rows(a, new JSONArray("[{\"n\":\"a\"},{\"n\":\"b\"},3]"));
		// A null array counts as zero rows instead of failing.
		assertEquals(0, new Rows(a, null).getCount());
		assertEquals(3, rows.getCount());
		// Index 2 holds the number 3, not an object, so getItem gives null even though getCount
		// includes it; index 9 is past the end and also gives null.
		assertNull(rows.getItem(2));
		assertNull(rows.getItem(9));
		assertEquals(-1, rows.getSelectedIndex());
		ListView list = new ListView(a);
		list.setAdapter(rows);
		// Measuring and laying out at 300×600 gives the list real row views for getSelectedView to
		// look through.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 600);
		boolean[] changed = { false };
		rows.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		rows.setSelectedIndex(1);
		assertTrue(changed[0]);
		// getChildAt(0) reaches the TextView inside the row's FrameLayout, matching how Rows
		// builds each row.
		assertEquals("b", ((TextView) rows.getSelectedView(list).getChildAt(0)).getText().toString());
	}
}
