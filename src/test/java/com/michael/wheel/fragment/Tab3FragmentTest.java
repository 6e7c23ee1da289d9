/*
 * Tests the tyre calculator on the third tab. open() signs in and shows the tab. tyre() picks
 * width, ratio and rim for the old row (a) or the new row (b) by matching spinner entries. The
 * assertions then read the two diameters, their percentage difference, the speed shown, the
 * thickness change and the advice. A difference beyond 3% either way hides row2 and changes the
 * advice.
 */
package com.michael.wheel.fragment;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.michael.fragment.FManager;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.activity.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Tab3FragmentTest extends AppTestCase {
	private View root;

	private void open() {
		signIn();
		MainActivity_ main = start(MainActivity_.class);
		main.findViewById(R.id.tab3).performClick();
		// Index 2 is the third tab's fragment stack, opened by the tab3 click above.
		root = FManager.getTopFragment(2).getView();
	}

	/** Sets width, ratio and rim (as text, e.g. "205") of the old (a) or new (b) tyre. */
	private void tyre(String row, String width, String ratio, String rim) {
		// Width, ratio and rim are picked in that order, and each pick lets pending work run
		// before the next.
		pick(row.equals("a") ? R.id.aTk : R.id.bTk, width);
		pick(row.equals("a") ? R.id.aBP : R.id.bBP, ratio);
		pick(row.equals("a") ? R.id.aLM : R.id.bLM, rim);
	}

	private void pick(int id, String value) {
		Spinner s = root.findViewById(id);
		// Starts at 1, so the first entry is never chosen; an entry matches when it ends with a
		// full-width colon and the value, such as width 205.
		for (int i = 1; i < s.getCount(); i++) {
			// No break: if several entries match, the last one is selected, and no match leaves
			// the selection unchanged.
			if (s.getItemAtPosition(i).toString().endsWith("：" + value)) s.setSelection(i);
		}
		waitFor(() -> true);
	}

	private String text(int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void comparesOldAndNewTyre() {
		open();
		tyre("a", "205", "55", "16");
		tyre("b", "215", "55", "16");
		// The expected diameters fit 205 × 0.55 × 2 + 16 × 25.4 = 631.9 and 215 × 0.55 × 2 + 16 ×
		// 25.4 = 642.9; 11 / 631.9 gives 1.74%.
		assertEquals("631.9", text(R.id.aZJ));
		assertEquals("642.9", text(R.id.bZJ));
		assertEquals("1.74%", text(R.id.ZJC));
		// 98.26 is 100 minus 1.74, and the 5.5 mm below is half the 11 mm difference.
		assertEquals("98.26km/h", text(R.id.SS));
		assertEquals("轮胎厚度变厚：", text(R.id.HB2));
		assertEquals("5.5mm", text(R.id.HB));
		assertEquals("请根据车型的实际情况进行轮胎更换", text(R.id.tips));
		assertEquals(View.VISIBLE, root.findViewById(R.id.row2).getVisibility());
	}

	/** Beyond ±3% hides row2 and advises another size; back within 3% shows it; a smaller tyre is thinner. */
	@Test
	public void bigChangeAdvisesOtherSizeAndSmallerIsThinner() {
		open();
		tyre("a", "205", "55", "16");
		tyre("b", "235", "55", "17");
		assertEquals("690.3", text(R.id.bZJ));
		assertEquals("9.35%", text(R.id.ZJC));
		assertEquals("新旧轮胎差值太大，建议调整新轮胎规格", text(R.id.tips));
		assertEquals(View.GONE, root.findViewById(R.id.row2).getVisibility());
		// -7.45% is also beyond 3%, so row2 stays hidden while the thickness label switches to
		// thinner.
		tyre("b", "185", "55", "15");
		assertEquals("-7.45%", text(R.id.ZJC));
		assertEquals(View.GONE, root.findViewById(R.id.row2).getVisibility());
		assertEquals("轮胎厚度变薄：", text(R.id.HB2));
		assertEquals("23.5mm", text(R.id.HB));
		// 195/55/16 gives 214.5 + 406.4 = 620.9, 11 mm under the old tyre, mirroring the first
		// test at -1.74% and 101.74 km/h.
		tyre("b", "195", "55", "16");
		assertEquals("620.9", text(R.id.bZJ));
		assertEquals("-1.74%", text(R.id.ZJC));
		assertEquals("101.74km/h", text(R.id.SS));
		assertEquals("请根据车型的实际情况进行轮胎更换", text(R.id.tips));
		assertEquals(View.VISIBLE, root.findViewById(R.id.row2).getVisibility());
	}
}
