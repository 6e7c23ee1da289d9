/*
 * Runs the training flow end to end. The course list shows two category tabs, each filled from its
 * own reply even when the first is refreshed while the second is displayed. A course from the
 * first tab leads through the detail screen to the sign-up screen. There the count cannot drop
 * below 1, plus raises it to 2, and buying shows the server's confirmation. Reopening sign-up for
 * the same course checks that the signed total rose by exactly 2.
 */
package com.michael.wheel.activity;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TrainActivityTest extends AppTestCase {

	private static String text(TrainSignActivity_ a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Each category tab is filled by its own reply, even when another is shown by then; a course of the first leads to its sign-up; the count stays at least 1 and the server's reply shows. */
	@Test
	public void signUpForCourse() {
		signIn();
		TrainActivity_ a = start(TrainActivity_.class);
		waitFor(() -> tabList(a.pager, 0) != null && tabList(a.pager, 0).getAdapter() != null);
		// Keeps page 0's ListView so the wait below can watch its adapter change after the pager
		// moves to page 1.
		ListView tab = tabList(a.pager, 0);
		assertEquals(2, a.pager.getAdapter().getCount());
		Adapter before = tab.getAdapter();
		a.onPullDownToRefresh((PullToRefreshListView) a.pager.findViewWithTag("item-0"));
		a.pager.setCurrentItem(1);
		waitFor(() -> tab.getAdapter() != before && tabList(a.pager, 1).getAdapter() != null);
		assertEquals(Arrays.asList("车友改装交流会"), rows(tabList(a.pager, 1), R.id.desc));
		assertEquals(Arrays.asList("轮毂修复技术培训班", "四轮定位实操课"), rows(tab, R.id.desc));
		// Position 1 is the first course, the same one whose name is then checked on the sign-up
		// screen.
		tab.performItemClick(null, 1, 0);
		TrainDetailActivity_ d = start(TrainDetailActivity_.class, nextStarted(a));
		d.btnSignClicked(null);
		TrainSignActivity_ s = start(TrainSignActivity_.class, nextStarted(d));
		waitFor(() -> !text(s, R.id.signedView).isEmpty());
		assertEquals("轮毂修复技术培训班（三天）", text(s, R.id.nameView));
		// Signed count before this sign-up, read only after the wait so it holds the loaded value.
		int signed = Integer.parseInt(text(s, R.id.signedView));
		// The count starts at 1. Minus is refused with a toast and leaves 1, then plus makes 2,
		// the number echoed by the confirmation.
		s.findViewById(R.id.btn_minus).performClick();
		assertEquals("报名人数不能小于1", toastText());
		assertEquals("1", text(s, R.id.countView));
		s.findViewById(R.id.btn_plus).performClick();
		s.findViewById(R.id.btnBuy).performClick();
		waitForReply();
		assertEquals("报名成功，共2人", alertMessage());
		// proId 1 is taken to be the course just signed up for; its new total must be the old one
		// plus the 2 people.
		TrainSignActivity_ again = start(TrainSignActivity_.class, new Intent().putExtra("proId", "1"));
		waitFor(() -> !text(again, R.id.signedView).isEmpty());
		assertEquals(signed + 2, Integer.parseInt(text(again, R.id.signedView)));
	}
}
