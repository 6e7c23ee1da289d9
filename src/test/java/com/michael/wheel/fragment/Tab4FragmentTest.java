/*
 * Opens the fourth tab and checks that four category entries start their user screens, while the
 * remaining one starts a phone call intent.
 */
package com.michael.wheel.fragment;

import android.content.Intent;
import android.view.View;

import com.michael.fragment.FManager;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.activity.*;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class Tab4FragmentTest extends AppTestCase {

	@Test
	public void categoriesOpenUserScreensAndCall() {
		signIn();
		MainActivity_ main = start(MainActivity_.class);
		main.findViewById(R.id.tab4).performClick();
		View root = FManager.getTopFragment(3).getView();
		// category3 is left out because it starts a call rather than a screen; ids and screens are
		// parallel arrays.
		int[] ids = {R.id.category1, R.id.category2, R.id.category4, R.id.category5};
		Class<?>[] screens = {UserInfoActivity_.class, OrderListActivity_.class, GaizhuangListActivity_.class, CartListActivity_.class};
		for (int i = 0; i < 4; i++) {
			root.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
		root.findViewById(R.id.category3).performClick();
		Intent call = nextStarted(main);
		// ACTION_CALL rather than ACTION_DIAL, so the intent is meant to place the call directly.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
