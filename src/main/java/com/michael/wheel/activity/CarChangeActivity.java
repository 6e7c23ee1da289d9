/*
 * Shows a paged grid of car models through CarModel.getChangeList. The pull-to-refresh view holds
 * the page number: page 1 builds the adapter and later pages append to it. Tapping a model opens
 * CarChange2Activity, passing its name, id and image URL.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.CarStyleInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_car_change)
public class CarChangeActivity extends _PullRefreshActivity<GridView> implements
		BusinessResponse,AdapterView.OnItemClickListener {
	@ViewById
	PullToRefreshGridView pullListView;
	private MyAdapter mAdapter;
	CarModel model;

	@AfterViews
	void onAfterViews() {
		model = new CarModel(this);
		model.addResponseListener(this);
		// The pull listeners are registered before the first load, so later refreshes also go
		// through _loadData.
		setModeListener(pullListView);
		pullListView.setOnItemClickListener(this);
		_loadData();
	}

	@Override
	protected void _loadData() {
		// The page number is read from the pull view, which starts the first request at whatever
		// the base class sets.
		model.getChangeList(getPageIndex(pullListView));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The extra keys "title", "detailId" and "url" are the ones CarChange2Activity reads;
		// renaming one side breaks the other.
		Intent intent = new Intent(this, CarChange2Activity_.class);
		intent.putExtra("title", mAdapter.getItem(position).getCMName());
		intent.putExtra("detailId", mAdapter.getItem(position).getCMID());
		intent.putExtra("url", mAdapter.getItem(position).getWebImgUrl());
		startRightIn(intent);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only successful replies update the grid; an error leaves the current items and page
		// untouched.
		if (isSuccess(jo)) {
			GridView actualListView = pullListView.getRefreshableView();
			registerForContextMenu(actualListView);
			int pageIndex = getPageIndex(pullListView);
			Type type = new TypeToken<List<CarStyleInfo>>() {
			}.getType();
			List<CarStyleInfo> items = JsonUtil.getList(jo, type);
			// On page 1 any earlier adapter is replaced, which is how a refresh drops old rows.
			if (pageIndex == 1) {
				mAdapter = new MyAdapter(this, items);
				actualListView.setAdapter(mAdapter);
			} else {
				mAdapter.addList(items);
			}
			showTip(pageIndex, getArray(jo));
			pullListView.onRefreshComplete();
			// For example, a page-2 reply moves the next request to page 3.
			setPageIndex(pullListView, pageIndex + 1);
		}
	}

	public class MyAdapter extends GenericAdapter<CarStyleInfo> {

		public MyAdapter(Context context, List<CarStyleInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled cells are reused; image and name are always overwritten, so no stale
				// data remains.
				convertView = createListItemView(R.layout.item_change,parent);
			}
			CarStyleInfo data = getItem(position);
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.image).image(data.getWebImgUrl(),R.drawable.none);
			aq.find(R.id.desc).text(data.getCMName());
			return convertView;
		}
	}
}
