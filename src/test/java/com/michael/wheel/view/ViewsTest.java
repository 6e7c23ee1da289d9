/*
 * Drives the app's InputDialog, OptionWindow and PieChart under Robolectric the way a user or the
 * framework would, through clicks, entered text, row taps or a direct onDraw call, and then checks
 * what is left on screen. The two dialog tests read the shown dialog back through
 * ShadowAlertDialog and reach its widgets by layout id. The pie test hands onDraw a recording
 * Canvas and compares the calls as text.
 */
package com.michael.wheel.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.wheel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity, already
	 * created, started and resumed by setup().
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Back and OK keep the dialog open (OK hands the field to the listener); show clears it; cancel closes. */
	@Test
	public void inputDialogClosesOnlyOnCancel() {
		InputDialog dialog = new InputDialog(activity);
		// This is a one-element array so the lambda, which may only capture effectively final
		// locals, can hand the entered text back to the test.
		String[] got = new String[1];
		dialog.setOnInputDialogListener((d, input) -> got[0] = input.getText().toString());
		dialog.show();
		// This is the latest AlertDialog shown in this test, so show() must have built and
		// displayed one.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = shown.findViewById(R.id.inputValue);
		input.setText("pw");
		// Back is pressed before OK so that the single isShowing check below proves that neither
		// of them closed the dialog.
		shown.onBackPressed();
		shown.findViewById(R.id.ok).performClick();
		assertTrue(shown.isShowing());
		assertEquals("pw", got[0]);
		dialog.show();
		// The EditText fetched before the second show is read here, so the test needs the same
		// field to be cleared, not a new one built.
		assertEquals("", input.getText().toString());
		shown.findViewById(R.id.cancel).performClick();
		assertFalse(shown.isShowing());
	}

	/** At the README's screen size the prompt is white on the dark dialog and each button's word fits on one line. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void inputDialogReadsAndFits() {
		// Native graphics mode measures text with real fonts, so the one-line checks below reflect
		// real widths at 360dp.
		new InputDialog(activity).show();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// This runs pending main-looper work so the dialog is laid out, because getLineCount gives
		// 0 while a TextView has no layout.
		shadowOf(Looper.getMainLooper()).idle();
		// The prompt is taken as the first child of the field's parent, so this relies on the
		// prompt coming before inputValue in the same ViewGroup.
		TextView prompt = (TextView) ((ViewGroup) shown.findViewById(R.id.inputValue).getParent()).getChildAt(0);
		assertEquals(Color.WHITE, prompt.getCurrentTextColor());
		assertEquals(1, ((TextView) shown.findViewById(R.id.cancel)).getLineCount());
		assertEquals(1, ((TextView) shown.findViewById(R.id.ok)).getLineCount());
	}

	/** The window lists the texts and, already closed, reports the tapped position. */
	@Test
	public void optionWindowReportsTappedRow() {
		OptionWindow window = new OptionWindow(activity);
		int[] got = { -1 };
		// The listener stores -2 if the window is still showing when it fires, so the final check
		// for 1 also proves the window was dismissed before the callback.
		window.setOnOptionSelectedListener(i -> got[0] = window.isShowing() ? -2 : i);
		View anchor = new View(activity);
		// The anchor is attached to the activity's window first, since a popup is shown against an
		// attached view.
		activity.setContentView(anchor);
		window.show(Arrays.asList("A", "B"), anchor, 10);
		assertTrue(window.isShowing() && window.isFocusable() && window.isOutsideTouchable());
		ListView list = window.getContentView().findViewById(R.id.listview);
		// The row is built straight from the adapter and then clicked with performItemClick, with
		// view, position 1 and id 1, which skips touch handling.
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("B", row.getText().toString());
		list.performItemClick(row, 1, 1);
		assertFalse(window.isShowing());
		assertEquals(1, got[0]);
	}

	/** Width 300: white disc r150, slices 60/10/10/20% each 5° short, then a white inner disc r100. */
	@Test
	public void pieChartDrawsRing() {
		PieChart pie = new PieChart(activity);
		// Only the 300 width matters in the trace: the circle is centred at 150,150 with radius
		// 150, and the arcs use the square from 0,0 to 300,300.
		pie.layout(0, 0, 300, 400);
		List<String> ops = new ArrayList<String>();
		// This anonymous Canvas records drawArc and drawCircle calls as text instead of drawing
		// them; any other draw call goes to the plain Canvas and is not recorded.
		pie.onDraw(new Canvas() {
			@Override
			public void drawArc(RectF r, float start, float sweep, boolean center, Paint p) {
				ops.add((int) r.left + "," + (int) r.bottom + " " + (int) start + "+" + (int) sweep + " " + Integer.toHexString(p.getColor()));
			}

			@Override
			public void drawCircle(float x, float y, float radius, Paint p) {
				ops.add((int) x + "," + (int) y + " r" + (int) radius + " " + Integer.toHexString(p.getColor()));
			}
		});
		// Each start is the running total of 360° shares, with the (int) casts truncating. 60% is
		// 216° and is drawn as 211 after the 5° gap, 10% adds 36 so the next slice starts at 252,
		// and 20% is 72, drawn as 67 from 288.
		assertEquals(Arrays.asList("150,150 r150 ffffffff", "0,300 0+211 ffff0000", "0,300 216+31 ff0000ff",
				"0,300 252+31 ff00ff00", "0,300 288+67 ff888888", "150,150 r100 ffffffff"), ops);
	}
}
