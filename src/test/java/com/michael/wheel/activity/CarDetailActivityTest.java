/*
 * Opens the detail for car 3 and product 3 and waits for the HTML loaded into the WebView. It then
 * adds the product to the compare centre twice and to the cart once.
 */
package com.michael.wheel.activity;

import android.content.Intent;

import com.michael.wheel.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarDetailActivityTest extends AppTestCase {

	/** The product's HTML detail shows; it goes to the compare centre once (again: refused) and to the cart. */
	@Test
	public void detailCompareAndCart() {
		signIn();
		CarDetailActivity_ a = start(CarDetailActivity_.class, new Intent().putExtra("carId", "3").putExtra("productId", "3"));
		// The shadow records loadDataWithBaseURL, which stays null until the reply arrives.
		waitFor(() -> shadowOf(a.webview).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(a.webview).getLastLoadDataWithBaseURL().data.contains("KL-2001 旋压轮毂"));
		a.btnSubmit();
		// alertMessage returns whichever alert is showing, so the wait repeats until the expected
		// message shows.
		waitFor(() -> "已加入对比中心".equals(alertMessage()));
		a.btnSubmit();
		// The second add is refused with a toast instead of an alert.
		assertEquals("该产品已在对比中心", toastText());
		a.btnCart();
		waitFor(() -> "已加入购物车".equals(alertMessage()));
	}
}
