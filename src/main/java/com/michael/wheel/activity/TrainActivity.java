/*
 * Shows training listings as paged pull-to-refresh lists, with one tab per category fetched from
 * the server. onAfterViews wires the pager and indicator and then requests the categories. setTabs
 * fills the parallel categorys/categoryIds lists and initialises tab 0, and onInitView does the
 * same for each tab the first time it is selected. _loadData requests the next page for the
 * current tab; OnMessageResponse sends category replies to setTabs and list replies to the tab
 * whose CateID is in the request URL. setData then replaces or appends that tab's items and
 * advances its page index.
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
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.TrainInfo;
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

@EActivity(R.layout.activity__viewpager_tabindicator)
public class TrainActivity extends _PullRefreshActivity<ListView> implements
		BusinessResponse {

	@ViewById
	TabPageIndicator indicator;
	@ViewById
	ViewPager pager;
	ListViewPagerAdapter viewPagerAdapter;

	/**
	 * Tab titles, index-aligned with categoryIds: entry i of both lists describes pager page i.
	 * Both are only ever appended to, in setTabs.
	 */
	private ArrayList<String> categorys = new ArrayList<String>();
	private ArrayList<String> categoryIds = new ArrayList<String>();
	NewsModel model;

	@AfterViews
	void onAfterViews() {
		// 数据处理
		model = new NewsModel(this);
		model.addResponseListener(this);
		// Appbar的处理
		setActionBarTitle("培训加油站");
		setBtnVisibility(false, false);
		// 界面处理
		viewPagerAdapter = new ListViewPagerAdapter(this, categorys);
		// Keeps up to three pages on each side of the current one attached, so getListView can
		// still find them by tag and their loaded rows survive swiping.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(viewPagerAdapter);

		indicator.setViewPager(pager);
		// Selecting a tab runs onInitView, so a category's first page is fetched only when that
		// tab is first shown.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onInitView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 获取数据
		model.getStationCategory();
	}

	@Override
	protected void onRightButtonClicked() {
		Intent intent = new Intent(this, SupplyAddActivity_.class);
		startRightIn(intent);
	}

	@Override
	protected void _loadData() {
		// The category id is taken from the same pager position as the list view, so categoryIds
		// must already be filled; onInitView is first reached from setTabs, after the ids are
		// added.
		int cur = pager.getCurrentItem();
		PullToRefreshBase<ListView> listView = getListView(cur);
		// setData treats index 1 as the first page and increments the index after each non-empty
		// page, so this is the next page to fetch.
		int index = getPageIndex(listView);
		model.getStationListByCategory(index, categoryIds.get(cur));
	}

	@Override
	protected void _onItemClick(AdapterView<?> parent, View view, int position) {
		// The cast holds because setData installs a MyAdapter on every list that has loaded data.
		MyAdapter adapter = (MyAdapter) this.getAdapter(parent);
		TrainInfo data = adapter.getItem(position);
		Intent intent = new Intent(this, TrainDetailActivity_.class);
		intent.putExtra("proId", data.getProID());
		startRightIn(intent);
	}

	/**
	 * Message信息响应
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (!isSuccess(jo))
			return;
		if (url.indexOf(API.STATION_CATEGORY) != -1) {
			setTabs(jo.optJSONArray("DataList"));
		}else{
			Type type = new TypeToken<List<TrainInfo>>(){}.getType();
			List<TrainInfo> items = JsonUtil.getList(jo , type);
			// The result goes to the tab that sent the request, which may no longer be the current
			// one; a tab that has left the pager drops it.
			int cur = categoryIds.indexOf(Uri.parse(url).getQueryParameter("CateID"));
			// An unknown CateID gives -1 from indexOf, and the lookup for tag "item--1" ends at
			// this same null check.
			if (getListView(cur) == null) return;
			// 最后一页的情况
			if(items.size() == 0){
				// An empty page stops the spinner and marks the tab as inited, but leaves the page
				// index unchanged. For example, if page 3 comes back empty, the index stays 3 and
				// the next pull asks for page 3 again.
				PullToRefreshListView listView = getListView(cur);
				listView.onRefreshComplete();
				setInited(listView, true);
				showTip(getPageIndex(listView), this.getArray(jo));
				return;
			}
			PullToRefreshListView listView = getListView(cur);
			listView.onRefreshComplete();
			setInited(listView, true);
			setData(listView, items, this.getArray(jo));
		}
	}

	/**
	 * 设置Tabs
	 * 
	 * @param array
	 */
	private void setTabs(JSONArray array) {
		// An empty category list only shows a toast, so the pager gets no tabs and no list is ever
		// loaded.
		if (array.length() != 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				categorys.add(jo.optString("Title"));
				categoryIds.add(jo.optString("CateID"));
			}
			viewPagerAdapter.setData(categorys);
			indicator.notifyDataSetChanged();
			// Posting defers the first load until the pager has processed the new data, because
			// getListView(0) finds the page by its tag only once that page view exists.
			pager.post(new Runnable() {
				@Override
				public void run() {
					onInitView(0);
				}
			});
		} else {
			this.showToast(R.string.error_empty);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param listView
	 * @param items
	 * @param array
	 */
	private void setData(PullToRefreshListView listView,
			List<TrainInfo> items, JSONArray array) {
		ListView actualListView = listView.getRefreshableView();
		registerForContextMenu(actualListView);

		int index = getPageIndex(listView);

		// Index 1 means a fresh list, so a new adapter replaces any old rows; later pages append.
		// For example, after page 1 the index becomes 2, so the next pull calls addList.
		if (index == 1) {
			// 列表数据处理
			MyAdapter adapter = new MyAdapter(this, items);
			actualListView.setAdapter(adapter);
		} else {
			MyAdapter adapter = (MyAdapter) this.getAdapter(listView);
			adapter.addList(items);
		}

		// 提示用户
		showTip(index, array);
		// 设置paging
		setPageIndex(listView, ++index);
	}

	/**
	 * Returns null when no attached pager page carries the tag "item-" followed by idx.
	 */
	private PullToRefreshListView getListView(int idx) {
		return (PullToRefreshListView) pager.findViewWithTag("item-" + idx);
	}

	private void onInitView(int idx) {
		PullToRefreshListView listView = getListView(idx);
		// The inited flag is set only when a reply arrives in OnMessageResponse, so listeners and
		// the first load are attached once per tab that has received data.
		if (!this.hasInited(listView)) {
			// 设置刷新监听器
			setModeListener(listView);
			// _loadData uses pager.getCurrentItem rather than idx; both callers pass the current
			// position (0 from setTabs, the selected page from onPageSelected).
			listView.setOnItemClickListener(this);
			// 加载数据
			_loadData();
		}
	}

	/**
	 * 培训列表适配器
	 */
	public class MyAdapter extends GenericAdapter<TrainInfo> {

		public MyAdapter(Context context, List<TrainInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every field is rebound below so that no value from a
			// previous item remains.
			if (convertView == null) {
				convertView = createListItemView(R.layout.item_news, parent);
			}

			TrainInfo data = this.getItem(position);

			AQuery aq = new AQuery(convertView);
			aq.find(R.id.image).image(data.getWebImgUrl());
			aq.find(R.id.desc).text(data.getTitle());
			aq.find(R.id.date).text(data.getRegDt());

			return convertView;
		}
	}

}
