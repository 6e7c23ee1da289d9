/*
 * Runs a supply and demand board with eight category tabs, each holding its own pull-to-refresh
 * list with its own page index. setTabs builds the pager and indicator. Showing a tab calls
 * onInitView, which wires that tab's list once and loads its first page. _loadData requests the
 * visible tab's category (position plus one) at that list's page. The response is routed back to
 * its tab by the SCID parameter, where it replaces or extends the list. Tapping a row opens the
 * detail screen with the tab's name and the row's id.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.adapter.ListViewPagerAdapter;
import com.michael.wheel.model.SupplyModel;
import com.michael.wheel.protocol.SupplyInfo;
import com.michael.widget.GenericAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供需平台
 * 
 */
@EActivity(R.layout.activity__viewpager_tabindicator)
public class SupplyActivity extends _PullRefreshActivity<ListView> implements BusinessResponse, AdapterView.OnItemClickListener {

	@ViewById
	ViewPager pager;

	@ViewById
	TabPageIndicator indicator;

	SupplyModel model;
	ListViewPagerAdapter viewPagerAdapter;

	/**
	 * The order of these names defines tab positions: position p is sent as category p+1 and its
	 * name becomes the detail screen's title.
	 */
	private ArrayList<String> categorys = new ArrayList<String>();

	@AfterViews
	void onAfterViews() {

		model = new SupplyModel(this);
		model.addResponseListener(this);

		setActionBarTitle("供需平台");
		setTabs();
	}

	@Override
	protected void onRightButtonClicked() {
		Intent intent = new Intent(this, SupplyAddActivity_.class);
		this.startRightIn(intent);
	}

	@Override
	protected void _loadData() {
		// Uses the tab visible at call time, so the request always targets the current page.
		int position = pager.getCurrentItem();
		PullToRefreshBase<ListView> refreshView = getListView(position);

		// For example, the third tab "轮胎需求" (position 2) requests category 3 at that list's
		// current page.
		model.getList(position + 1, getPageIndex(refreshView));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of adapter items: position 0 is ignored and position n maps
		// to item n-1. For example, position 3 opens item 2.
		if (position == 0)
			return;
		MyAdapter adapter = (MyAdapter) getAdapter(parent);
		// Positions past the item count are ignored, so a trailing row opens nothing.
		if (position > adapter.getCount())
			return;
		SupplyInfo data = adapter.getItem(position - 1);

		Intent intent = new Intent(this, SupplyDetailActivity_.class);
		// SupplyDetailActivity looks for "供给" in this title to decide its button label.
		intent.putExtra("title", categorys.get(pager.getCurrentItem()));
		intent.putExtra("detailId", data.getSCDID());

		startRightIn(intent);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (isSuccess(jo)) {
			
			Type type = new TypeToken<List<SupplyInfo>>() {}.getType();
			List<SupplyInfo> items = JsonUtil.getList(jo, type);
			// The result goes to the tab that sent the request (SCID is its position plus one),
			// which may no longer be the current one.
			int position = Integer.parseInt(Uri.parse(url).getQueryParameter("SCID")) - 1;
			// An empty page still stops the refresh spinner and marks the tab as loaded, but
			// leaves the adapter and page index unchanged, so earlier rows stay.
			if(items.size()==0){
				//setting pull refresh listview
				PullToRefreshListView refreshView = getListView(position);
				refreshView.onRefreshComplete();
				setInited(refreshView, true);
				showTip(getPageIndex(refreshView), getArray(jo));
			}else{
				//setting pull refresh listview
				PullToRefreshListView refreshView = getListView(position);
				refreshView.onRefreshComplete();
				setInited(refreshView, true);
				setData(refreshView, items, getArray(jo));
			}
		}
	}

	private void setTabs() {

		categorys.add("轮毂需求");
		categorys.add("轮毂供给");
		categorys.add("轮胎需求");
		categorys.add("轮胎供给");
		categorys.add("设备需求");
		categorys.add("设备供给");
		categorys.add("其他需求");
		categorys.add("其他供给");

		viewPagerAdapter = new ListViewPagerAdapter(SupplyActivity.this, categorys);

		// A limit of 7 keeps all eight pages alive, so getListView can find any tab's list,
		// including one a late response is routed to.
		pager.setOffscreenPageLimit(7);
		pager.setAdapter(viewPagerAdapter);

		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageSelected(int position) {
				onInitView(position);
			}
		});
		// Posting defers the first tab's setup until the pager has laid out its pages, because the
		// page-change listener does not fire for the page shown at start.
		pager.post(new Runnable() {
			@Override
			public void run() {
				onInitView(0);
			}
		});
	}

	/**
	 * 绑定数据
	 * 
	 * @param data
	 * @param array
	 */
	private void setData(PullToRefreshListView refreshView, List<SupplyInfo> data, JSONArray array) {
		ListView actualListView = refreshView.getRefreshableView();
		registerForContextMenu(actualListView);
		int pageIndex = getPageIndex(refreshView);
		// Page 1 installs a new adapter, replacing earlier rows. Later pages cast the existing
		// adapter and append to it.
		if(pageIndex==1){
			MyAdapter adapter = new MyAdapter(this, data);
			actualListView.setAdapter(adapter);
		}else{
			MyAdapter adapter = (MyAdapter)getAdapter(refreshView);
			adapter.addList(data);
		}
		showTip(pageIndex, array);
		// The next load for this tab fetches the following page.
		setPageIndex(refreshView, pageIndex + 1);
	}

	private PullToRefreshListView getListView(int position) {
		// Finds the tab's list by the tag "item-" plus its position. findViewWithTag returns null
		// if no such view is attached.
		return (PullToRefreshListView) pager.findViewWithTag("item-" + position);
	}

	private void onInitView(int position) {
		PullToRefreshListView refreshView = getListView(position);
		// A tab is marked as loaded only when a response arrives, so reselecting it before then
		// wires it and requests again.
		if (!hasInited(refreshView)) {
			setModeListener(refreshView);
			refreshView.setOnItemClickListener(this);
			_loadData();
		}
	}

	private class MyAdapter extends GenericAdapter<SupplyInfo> {
		public MyAdapter(Context context, List<SupplyInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows use a single-line layout showing the entry's title and registration date.
			if (convertView == null)
				convertView = createListItemView(R.layout.item_single_date, parent);
			
			SupplyInfo data = getItem(position);
			
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.item_name).text(data.getTitle());
			aq.find(R.id.item_date).text(data.getRegDate());

			return convertView;
		}
	}
}
