/*
 * Covers adding a modification plan. The test goes from the list to the add form, supplies
 * pictures through the picker, uploads the plan, reloads the list and then opens the plan's detail
 * HTML. pick stands in for the system picker by writing a small file into the cache dir and
 * returning its Uri as the activity result. A second test checks the add form's required-field
 * order.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GaizhuangListActivityTest extends AppTestCase {

	/** Answers the open picture picker with a small file. */
	private static void pick(Activity a) throws Exception {
		// nanoTime keeps each picked file's name distinct within the cache dir.
		File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
		Files.write(f.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2});
		// nextStarted must be the picker request the activity just launched, and its result
		// carries the file Uri as data.
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** A plan with cover and extra picture is uploaded; the list reloads with it first; its detail shows both. */
	@Test
	public void addedPlanIsListedWithDetail() throws Exception {
		signIn();
		GaizhuangListActivity_ list = start(GaizhuangListActivity_.class);
		ListView lv = list.pullListView.getRefreshableView();
		waitFor(() -> lv.getAdapter() != null);
		list.btnSubmit();
		Intent next = nextStarted(list);
		GaizhuangAddActivity_ add = start(GaizhuangAddActivity_.class, next);
		String desc = "加宽轮毂" + System.nanoTime();
		add.titleView.setText("我的改装");
		add.descView.setText(desc);
		// coverView followed by pick sets the cover. btnImage followed by pick adds an extra
		// picture, so the container holds one child, because the cover is not counted there.
		add.coverView();
		pick(add);
		add.btnImage();
		pick(add);
		assertEquals(1, add.imageContainer.getChildCount());
		add.btnSubmit();
		waitForReply();
		assertEquals("改装方案提交成功", alertMessage());
		// Pressing OK on the success alert is what sets RESULT_OK on the add screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(add).getResultCode() == Activity.RESULT_OK);
		// Feeding that result to the list triggers a reload, after which the new plan's
		// description is at data index 0.
		shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
		waitFor(() -> rows(lv, R.id.desc).indexOf(desc) == 0);

		// Position 1 opens the plan that rows reports at index 0, because the list's position 0 is
		// taken by the pull-to-refresh header.
		lv.performItemClick(null, 1, 0);
		GaizhuangDetailActivity_ detail = start(GaizhuangDetailActivity_.class, nextStarted(list));
		waitFor(() -> "我的改装".equals(detail.titleView.getText().toString()));
		String html = shadowOf(detail.webview).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(desc));
		// Splitting on "<img" gives one more piece than there are tags, so 3 pieces means two
		// images: the cover and the extra picture.
		assertEquals(3, html.split("<img").length);
	}

	/** Title, description and cover picture are required, in that order. */
	@Test
	public void addNeedsTitleDescriptionAndCover() {
		GaizhuangAddActivity_ add = start(GaizhuangAddActivity_.class);
		add.btnSubmit();
		// Each missing field alerts with that field's own hint. The cover has a fixed message
		// instead.
		assertEquals(add.titleView.getHint().toString(), alertMessage());
		add.titleView.setText("标题");
		add.btnSubmit();
		assertEquals(add.descView.getHint().toString(), alertMessage());
		add.descView.setText("描述");
		add.btnSubmit();
		assertEquals("请选择封面图片", alertMessage());
	}
}
