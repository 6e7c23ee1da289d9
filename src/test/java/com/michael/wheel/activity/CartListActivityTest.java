/*
 * Exercises the cart screens through their buttons and dialogs, with each test signing in first.
 * open seeds the cart through CartModel and opens CartListActivity_, storing it in cart. rows, row
 * and view then read that screen's list, so they only work after open has run. Server replies
 * arrive asynchronously, so every check that depends on one waits with waitFor or waitForReply.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.model.CartModel;
import com.michael.wheel.protocol.ProductInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartListActivityTest extends AppTestCase {

	/**
	 * Set by open. It stays null until then, and the row helpers dereference it.
	 */
	private CartListActivity_ cart;

	/** Puts the product in the cart with amount 1, opens the cart and returns its row. */
	private int open(String proId) {
		signIn();
		// CartModel needs a Context, so a separate bare Activity built by Robolectric supplies
		// one, apart from the cart screen under test.
		CartModel model = new CartModel(Robolectric.buildActivity(Activity.class).setup().get());
		// The count sits in a one-element array so the listener lambda can increment it; every
		// reply adds one.
		int[] replies = {0};
		model.addResponseListener((url, jo, s) -> replies[0]++);
		model.add(proId);
		// The add reply must arrive before edit is sent, so the counter is awaited at 1 and then
		// at 2. This also means the cart screen only starts once both requests are done.
		waitFor(() -> replies[0] == 1);
		// Setting the amount to 1 fixes the starting amount that the plus/minus test counts from.
		model.edit(proId, 1);
		waitFor(() -> replies[0] == 2);
		cart = start(CartListActivity_.class);
		// The adapter stays null until the first cart load has replied.
		waitFor(() -> cart.pullListView.getRefreshableView().getAdapter() != null);
		return row(proId);
	}

	private ListAdapter rows() {
		// The list view wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is
		// unwrapped here. Positions used with rows() are therefore data indices, without the
		// header.
		return ((HeaderViewListAdapter) cart.pullListView.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/**
	 * Linear search by product ID. It returns -1 when the product is absent, which is how deletion
	 * is checked.
	 */
	private int row(String proId) {
		for (int i = 0; i < rows().getCount(); i++)
			if (proId.equals(((ProductInfo) rows().getItem(i)).getProID())) return i;
		return -1;
	}

	private View view(int pos, int id) {
		// Each call builds a fresh row view with no convertView, so repeated calls give different
		// views bound to the same item.
		return rows().getView(pos, null, null).findViewById(id);
	}

	/** Plus and minus change the amount on the server, never below 1; delete asks first. */
	@Test
	public void rowButtonsChangeAmountAndDelete() {
		int pos = open("10");
		ProductInfo product = (ProductInfo) rows().getItem(pos);
		view(pos, R.id.btn_plus).performClick();
		// product is the adapter's own item object, so waiting on it shows the screen updates that
		// item in place once the server replies.
		waitFor(() -> product.getPro_Amount() == 2);
		view(pos, R.id.btn_minus).performClick();
		waitFor(() -> product.getPro_Amount() == 1);
		// At amount 1, minus only toasts. The check runs at once with no wait, and the amount
		// stays 1.
		view(pos, R.id.btn_minus).performClick();
		assertEquals("购买数量不能小于1", toastText());
		assertEquals(1, product.getPro_Amount());

		view(pos, R.id.btn_delete).performClick();
		assertEquals("确定要删除吗？", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success alert only appears after the delete reply, and then the row is gone from the
		// reloaded list.
		waitForReply();
		assertEquals("删除成功", alertMessage());
		assertEquals(-1, row("10"));
	}

	/** A checked row is ordered; the cart reloads without it; the next form has the saved address. */
	@Test
	public void submitOrdersCheckedProduct() {
		((CheckBox) view(open("7"), R.id.chk)).setChecked(true);
		// btnSubmit is called directly rather than through a click.
		cart.btnSubmit();
		// The intent the cart started is handed to the form, so the form receives the cart's
		// extras.
		Intent next = nextStarted(cart);
		CartSubmitActivity_ form = start(CartSubmitActivity_.class, next);
		waitForReply();
		// nanoTime makes the name unique, so the final check cannot pass on an address saved by an
		// earlier run.
		String name = "收" + System.nanoTime();
		form.nameView.setText(name);
		form.mobileView.setText("13911112222");
		form.postView.setText("510000");
		form.addressView.setText("天河路");
		form.btnSubmit();
		waitForReply();
		assertTrue(alertMessage().startsWith("订单提交成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Robolectric does not deliver results between activities, so RESULT_OK is fed back to the
		// cart by hand. That result makes the cart reload without the ordered product.
		shadowOf(cart).receiveResult(next, Activity.RESULT_OK, null);
		waitFor(() -> row("7") < 0);
		// A form started without the cart's intent still loads the saved address, which must carry
		// the name just submitted.
		CartSubmitActivity_ again = start(CartSubmitActivity_.class);
		waitFor(() -> name.equals(again.nameView.getText().toString()));
	}

	/** Submit needs a checked row, also when the cart failed to load; the form alerts with the hint of the first empty field. */
	@Test
	public void submitNeedsSelectionAndEveryField() {
		signIn();
		// Points the server address at a local port with nothing listening, so the load this
		// activity starts fails and ends in a toast.
		System.setProperty("wheel.server", "http://127.0.0.1:1/Services");
		CartListActivity_ offline = start(CartListActivity_.class);
		// The server is started only after the offline screen has begun its failing load.
		startServer();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// Even with nothing loaded, submit alerts rather than proceeding.
		offline.btnSubmit();
		assertEquals("至少选中1个轮毂才能提交订单", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		open("7");
		// Rows loaded by open are unchecked, so submit gives the same alert.
		cart.btnSubmit();
		assertEquals("至少选中1个轮毂才能提交订单", alertMessage());
		CartSubmitActivity_ form = start(CartSubmitActivity_.class);
		waitForReply();
		EditText[] fields = {form.nameView, form.mobileView, form.postView, form.addressView};
		// All fields are cleared first because the form may have been prefilled from a saved
		// address.
		for (EditText f : fields) f.setText("");
		// Each pass expects the alert to match the hint of the first empty field, then fills that
		// field with "1". For example, once name is filled, the next alert is the mobile field's
		// hint.
		for (EditText f : fields) {
			form.btnSubmit();
			assertEquals(f.getHint().toString(), alertMessage());
			f.setText("1");
		}
	}
}
