/*
 * Tests the tyre search. Sizes are chosen on three spinners, and a brand is picked on
 * LuntaiBrandActivity_ and returned as an activity result. The chosen tyre's detail has a quantity
 * that cannot go below 1. pick selects spinner values by text, and brands starts the brand list
 * and waits for it to load.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LuntaiSearchActivityTest extends AppTestCase {

	private static void pick(Spinner s, String value) {
		// Selection is set at every matching position, so the last match wins. When nothing
		// matches, the spinner is left unchanged.
		for (int i = 0; i < s.getCount(); i++) if (value.equals(s.getItemAtPosition(i))) s.setSelection(i);
	}

	private static LuntaiBrandActivity_ brands(Intent intent) {
		LuntaiBrandActivity_ b = start(LuntaiBrandActivity_.class, intent);
		waitFor(() -> b.pullListView.getRefreshableView().getAdapter() != null);
		return b;
	}

	/** The chosen size lists its tyres; a brand picked for that size narrows them; a tyre opens its detail (quantity not below 1). */
	@Test
	public void searchBySizeAndBrand() {
		LuntaiSearchActivity_ a = start(LuntaiSearchActivity_.class);
		// The screen toasts on start before any size has been chosen.
		assertEquals("没有数据", toastText());
		pick(a.spinner1, "205");
		pick(a.spinner2, "55");
		pick(a.spinner3, "16");
		ListView list = a.pullListView.getRefreshableView();
		a.btnSearch();
		waitFor(() -> rows(list, R.id.desc).size() == 3);
		a.btnBrand();
		// btnBrand starts the brand list for a result. Its "mode" extra joins the size as
		// width/ratio-rim, for example 205, 55 and 16 give "205/55-16".
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("205/55-16", request.intent.getStringExtra("mode"));
		LuntaiBrandActivity_ b = brands(request.intent);
		ListView brandList = b.pullListView.getRefreshableView();
		assertEquals(Arrays.asList("全部", "米其林", "普利司通", "马牌"), rows(brandList, R.id.desc));
		// Positions are offset by the header row, so position 3 is data index 2, the third entry
		// in the list above.
		brandList.performItemClick(null, 3, 0);
		// Robolectric does not route results between activities, so b's result code and intent are
		// copied back to a by hand.
		shadowOf(a).receiveResult(request.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		waitFor(() -> rows(list, R.id.desc).size() == 1);
		assertEquals("普利司通 泰然者 205/55R16", rows(list, R.id.desc).get(0));
		// With one tyre left, position 1 is that tyre, since position 0 is the header.
		list.performItemClick(null, 1, 0);
		LuntaiDetailActivity_ d = start(LuntaiDetailActivity_.class, nextStarted(a));
		assertEquals("￥599", ((TextView) d.findViewById(R.id.priceView)).getText().toString());
		// The count starts at 1. Minus only toasts and keeps it at 1, while plus raises it to 2.
		d.findViewById(R.id.btn_minus).performClick();
		assertEquals("购买数量不能小于1", toastText());
		assertEquals("1", d.countView.getText().toString());
		d.findViewById(R.id.btn_plus).performClick();
		assertEquals("2", d.countView.getText().toString());
	}

	/** The brand list's first row stands for all brands: it returns TBID 0. */
	@Test
	public void firstBrandRowIsAllBrands() {
		LuntaiBrandActivity_ b = brands(new Intent().putExtra("mode", "225/45-17"));
		ListView brandList = b.pullListView.getRefreshableView();
		assertEquals(Arrays.asList("全部", "米其林", "普利司通", "固特异"), rows(brandList, R.id.desc));
		// Position 1 is data index 0, the "全部" row, which returns TBID 0 with RESULT_OK.
		brandList.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("TBID", -1));
	}
}
