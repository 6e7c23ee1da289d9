/*
 * A LinearLayout that finds its handle and content children by ids read from XML attributes once
 * inflation ends. It hides the content at first and toggles it on handle taps. The opened flag is
 * the only state. animateOpen and animateClose flip that flag, set the content's visibility and
 * tell the optional listeners. Only opening is animated; closing hides the content at once.
 */
package com.michael.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.michael.library.R;

/**
 * 抽屉: a LinearLayout holding a handle and a content view (ids given by app:handle and
 * app:content). It starts closed; opening shows the content, closing hides it, and a tap on the
 * handle toggles it.
 */
public class SlidingDrawer extends LinearLayout implements View.OnClickListener {

	public interface OnDrawerOpenListener {
		public void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		public void onDrawerClosed();
	}

	private int handleId;
	private int contentId;
	private View handle;
	private View content;
	private boolean opened;
	private boolean fullCtrl;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingDrawer);
		// Both attributes must be set, because onFinishInflate calls methods on the views found
		// with these ids.
		handleId = a.getResourceId(R.styleable.SlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.SlidingDrawer_content, 0);
		// The TypedArray goes back to the pool once both ids are read.
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so the lookups happen here and not in the
		// constructor.
		handle = findViewById(handleId);
		content = findViewById(contentId);
		content.setVisibility(View.GONE);
		handle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (opened)
			animateClose();
		else
			animateOpen();
	}

	/**
	 * With full control the drawer keeps every touch on its area, so views behind it get none.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true also makes this view the target of the rest of the gesture.
		return fullCtrl || super.onTouchEvent(event);
	}

	public void setFullCtrl(boolean fullCtrl) {
		this.fullCtrl = fullCtrl;
	}

	public boolean isOpened() {
		return opened;
	}

	public View getHandle() {
		return handle;
	}

	/**
	 * The content slides in from the right; the listener is told at once.
	 */
	public void animateOpen() {
		// The flag changes before the animation starts, so a quick second tap closes the drawer
		// instead of reopening it.
		opened = true;
		content.setVisibility(View.VISIBLE);
		// X moves from one own width to zero while Y stays put, so the content starts fully offset
		// to the right and slides into place over the 300 ms set below.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(300);
		content.startAnimation(anim);
		if (openListener != null) openListener.onDrawerOpened();
	}

	public void animateClose() {
		opened = false;
		// There is no animation here, and the close listener runs after the view is already gone.
		content.setVisibility(View.GONE);
		if (closeListener != null) closeListener.onDrawerClosed();
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener l) {
		openListener = l;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener l) {
		closeListener = l;
	}
}
