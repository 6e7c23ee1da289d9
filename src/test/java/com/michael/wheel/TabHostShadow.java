/*
 * A Robolectric shadow for TabHost. After the stock shadow records the new index, it sets each tab
 * content child's visibility so that only the child at that index shows.
 */
package com.michael.wheel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost keeps only the current index; like Android's, this one also shows the
 * current tab's content and hides the others, so screens look as on a device.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {
	/**
	 * The real TabHost that this shadow stands for.
	 */
	@RealObject
	private TabHost tabHost;

	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		super.setCurrentTab(index);
		FrameLayout content = tabHost.getTabContentView();
		// Children are matched to tabs by position, and a null content view leaves the loop
		// without doing anything.
		for (int i = 0; content != null && i < content.getChildCount(); i++) {
			content.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
}
