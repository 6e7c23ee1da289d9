/*
 * Drives the message board. The test signs in, opens the add screen from the list, checks the
 * alert for an empty post, posts two messages and has the stub server answer one of them. It then
 * reopens the list to check each row's reply, and checks that paging past the end toasts and
 * leaves the rows unchanged.
 */
package com.michael.wheel.activity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class BbsListActivityTest extends AppTestCase {

	/**
	 * Posts text through the right action-bar button and dismisses the success alert, so that the
	 * next alertMessage waits for a new one.
	 */
	private static void post(BbsAddActivity_ add, String message) {
		add.contentView.setText(message);
		add.findViewById(R.id.actionbar_btnright).performClick();
		// The progress dialog is also an AlertDialog, so its close is awaited before the alert is
		// read.
		waitForReply();
		assertEquals("留言成功，客服会尽快回复", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/** Messages posted from the board list there; one that customer service answered shows its reply, an unanswered one none. */
	@Test
	public void postedMessagesShowTheirReplies() {
		signIn();
		BbsListActivity_ a = start(BbsListActivity_.class);
		a.findViewById(R.id.actionbar_btnright).performClick();
		BbsAddActivity_ add = start(BbsAddActivity_.class, nextStarted(a));
		add.findViewById(R.id.actionbar_btnright).performClick();
		assertEquals("请输入留言内容", alertMessage());
		// The nanoTime suffix keeps the texts unique on the server, which is shared across tests.
		String answered = "轮毂有货吗 " + System.nanoTime(), open = "能开发票吗 " + System.nanoTime();
		post(add, answered);
		post(add, open);
		// The server stores the answer to that message for user 1, the signed-in user.
		server.reply("1", answered, "有货，欢迎到店");
		// A new list screen loads the server's current messages, including the answer.
		BbsListActivity_ b = start(BbsListActivity_.class);
		ListView list = b.pullListView.getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		List<String> messages = rows(list, R.id.message);
		ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals("有货，欢迎到店", rows(list, R.id.reply).get(messages.indexOf(answered)));
		// A row with no answer hides its reply view.
		assertEquals(View.GONE, adapter.getView(messages.indexOf(open), null, list).findViewById(R.id.reply).getVisibility());
		// Resetting makes toastText wait for the paging toast instead of an earlier one.
		ShadowToast.reset();
		b.onPullUpToRefresh(b.pullListView);
		assertEquals("没有更多数据了", toastText());
		assertEquals(messages, rows(list, R.id.message));
	}
}
