/*
 * Draws 27 index letters in equal rows and maps the vertical position of a touch to one of them.
 * choose holds the highlighted row between touch handling and drawing.
 */
package com.michael.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.michael.wheel.R;

/**
 * A-Z字母索引条: letters stacked top to bottom; the touched letter shows in the TextView of
 * setTextView while the finger is down, and goes to the listener each time it changes.
 */
public class SortSideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/* 当前选中的字母, -1 表示无 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SortSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		// Sized as 12 scaled pixels, so the letters follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a height of 810 px gives 30 px rows; with 24 px text, the baseline of A is at
		// (30 + 24) / 2 = 27 and that of B at 57.
		float single = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? getResources().getColor(R.color.apptheme) : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, single * i + (single + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 100 give 100 / 540 * 27 = 5, "F"; the cast truncates toward
		// zero, so a touch just above the top still maps to 0.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			textView.setVisibility(View.INVISIBLE);
			break;
		default:
			// Down and move events land here; a row outside the 27 or an unchanged row triggers
			// nothing, and listener and textView must already be set.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				choose = c;
				listener.onTouchingLetterChanged(LETTERS[c]);
				textView.setText(LETTERS[c]);
				textView.setVisibility(View.VISIBLE);
			}
			break;
		}
		invalidate();
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
