/*
 * Tests the home tab inside the main screen. home() signs in, opens MainActivity, takes the first
 * tab's top fragment, and waits until both the brand list and the sixth tile title have loaded.
 * The other tests start from that state through the main and list fields. They cover the slide
 * pager and tiles launching screens with the right extras, and the letter side bar selecting a
 * letter's first brand. They also cover a brand opening a drawer of models that the back key
 * closes without raising a dialog.
 */
package com.michael.wheel.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.fragment.FManager;
import com.michael.wheel.AppTestCase;
import com.michael.wheel.R;
import com.michael.wheel.activity.*;
import com.michael.wheel.adapter.BrandAdapter;
import com.michael.wheel.protocol.CarModelsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

public class Tab1FragmentTest extends AppTestCase {
	/**
	 * Both fields are set by home(), which each test must call before using main or list.
	 */
	private MainActivity_ main;
	private ListView list;

	private Tab1Fragment home() {
		signIn();
		main = start(MainActivity_.class);
		// Index 0 is the first tab's fragment stack.
		Tab1Fragment f = (Tab1Fragment) FManager.getTopFragment(0);
		list = f.getView().findViewById(R.id.xListView);
		// Waits for two separate loads, the brands and the tile titles, because the tests use
		// both.
		waitFor(() -> brands() != null && ((TextView) f.getView().findViewById(R.id.tab1_yongpin6_title)).length() > 0);
		return f;
	}

	private BrandAdapter brands() {
		// The list wraps its adapter in a HeaderViewListAdapter because of the header row; the
		// casts throw if no header was added.
		return (BrandAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}


	@Test
	public void homeShowsSlidesBrandsTilesAndButtons() {
		Tab1Fragment f = home();
		assertEquals(6, brands().getCount());
		assertEquals("奥迪", brands().getItem(0).getCBName());
		// Position 0 of the wrapped adapter is the header that holds the slide pager.
		ViewPager pager = list.getAdapter().getView(0, null, list).findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		((View) pager.getAdapter().instantiateItem(new FrameLayout(main), 2)).performClick();
		// Clicking the view instantiated for slide 2 must open the news detail with that slide's
		// id.
		Intent news = nextStarted(main);
		assertEquals(NewsDetailActivity_.class.getName(), news.getComponent().getClassName());
		assertEquals("5", news.getStringExtra("newsId"));

		assertEquals("雨刮", ((TextView) f.getView().findViewById(R.id.tab1_yongpin6_title)).getText().toString());
		f.getView().findViewById(R.id.tab1_yongpin1).performClick();
		Intent tile = nextStarted(main);
		assertEquals(MarketListActivity_.class.getName(), tile.getComponent().getClassName());
		// Defaults of 0 and true make a missing extra fail the assertions.
		assertEquals(11, tile.getIntExtra("cateId", 0));
		assertEquals("车载电器", tile.getStringExtra("title"));
		assertFalse(tile.getBooleanExtra("market", true));

		// ids and screens are parallel arrays: entry i is the button and the activity it must
		// start.
		int[] ids = {R.id.tab_category1, R.id.tab_category2, R.id.tab_category3, R.id.tab_category4, R.id.search_data, R.id.search_luntai};
		Class<?>[] screens = {MarketActivity_.class, NewActivity_.class, NewsCategoryActivity_.class, TrainActivity_.class,
				DataSearchActivity_.class, LuntaiSearchActivity_.class};
		for (int i = 0; i < 6; i++) {
			f.getView().findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
	}

	/** A letter selects its first brand's row (after the header); a letter without brands moves nothing. */
	@Test
	public void sideBarLetterJumpsToFirstBrand() {
		Tab1Fragment f = home();
		View bar = f.getView().findViewById(R.id.sidrbar);
		waitFor(() -> bar.getHeight() > 0);
		String[] letters = {"D", "B", "C"};
		// Expected list positions, with the header at position 0: D's first brand is row 4 and B's
		// is row 2. C expects 2 again because a letter without brands leaves the previous
		// selection in place.
		int[] rows = {4, 2, 2};
		for (int i = 0; i < 3; i++) {
			// 27 slots, A to Z then #; n is the slot index.
			int n = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letters[i]);
			// Touches the slot's centre: with a 270 px bar each slot is 10 px, so D (n = 3) is hit
			// at y = 35.
			float y = (n + 0.5f) * bar.getHeight() / 27;
			long t = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
			// The condition is true at once; the call is used only for its waiting step before the
			// selection is read.
			waitFor(() -> true);
			assertEquals(letters[i], rows[i], list.getSelectedItemPosition());
		}
	}

	/** A brand opens the drawer with its models by category; a model opens CarModles; back closes the drawer. */
	@Test
	public void brandOpensDrawerWithModels() {
		Tab1Fragment f = home();
		// Position 1 is the first brand after the header, the brand named in the wait below.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		TextView name = f.getView().findViewById(R.id.brandName);
		waitFor(() -> "奥迪".equals(name.getText().toString()));
		assertTrue(f.mDrawer.isOpened());
		ExpandableListView models = f.refreshView;
		assertEquals(2, models.getExpandableListAdapter().getGroupCount());
		assertEquals(2, models.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("奥迪Q7", ((CarModelsInfo) models.getExpandableListAdapter().getChild(1, 0)).getCMName());
		// Clicks take a flat position, so group 1 child 0 is converted through its packed
		// position; flat rows count expanded groups and their children together.
		int pos = models.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		models.performItemClick(null, pos, 0);
		Intent car = nextStarted(main);
		assertEquals(CarModlesActivity_.class.getName(), car.getComponent().getClassName());
		assertEquals("奥迪Q7", ((CarModelsInfo) car.getSerializableExtra("data")).getCMName());

		// The latest dialog before back must still be the latest afterwards, so back only closed
		// the drawer and raised no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(f.mDrawer.isOpened());
		assertEquals(View.GONE, f.mDrawer.getVisibility());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}
}
