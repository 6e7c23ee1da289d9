/*
 * Title bar view inflated from widget_actionbar and set up from its XML attributes. Taps on its
 * two buttons reach one listener as codes.
 */
package com.michael.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.michael.library.R;

/**
 * 标题栏: title, left button (返回) and right button (hidden unless rightButton or rightText is
 * given).
 */
public class ActionBar extends LinearLayout implements View.OnClickListener {

	public interface OnActionBarListener {
		// 0 = 左按钮, 1 = 右按钮
		public void onActionBarEvent(int action);
	}

	private OnActionBarListener listener;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.widget_actionbar, this);
		Button btnLeft = (Button) findViewById(R.id.actionbar_btnleft);
		Button btnRight = (Button) findViewById(R.id.actionbar_btnright);

		// Missing attributes read as null: the title becomes empty and setButton leaves that
		// button as laid out.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		((TextView) findViewById(R.id.actionbar_title)).setText(a.getText(R.styleable.ActionBar_title));
		setButton(btnLeft, a.getDrawable(R.styleable.ActionBar_leftButton), a.getText(R.styleable.ActionBar_leftText));
		// The right button is made visible only when it got a picture or a text; the left one is
		// never shown or hidden here.
		if (setButton(btnRight, a.getDrawable(R.styleable.ActionBar_rightButton), a.getText(R.styleable.ActionBar_rightText))) {
			btnRight.setVisibility(View.VISIBLE);
		}
		// A TypedArray must be recycled once read, since the framework reuses these arrays.
		a.recycle();

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	// A background picture replaces the button's text unless a text is given too.
	private boolean setButton(Button btn, Drawable background, CharSequence text) {
		if (background != null) {
			btn.setBackgroundDrawable(background);
			btn.setText(null);
		}
		if (text != null) {
			btn.setText(text);
		}
		return background != null || text != null;
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Any view other than the left button reports 1.
			listener.onActionBarEvent(v.getId() == R.id.actionbar_btnleft ? 0 : 1);
		}
	}
}
