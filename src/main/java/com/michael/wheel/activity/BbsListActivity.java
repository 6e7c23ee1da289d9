/*
 * Shows discussion messages in a pull-to-refresh list, loading one page at a time through
 * UserModel. _loadData asks for the page number held by the pull view. OnMessageResponse either
 * builds a new adapter or appends to it, then advances that page number. The right button opens
 * the compose screen.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.model.UserModel;
import com.michael.wheel.protocol.MessageInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity__pull2refreshlistview)
public class BbsListActivity extends _PullRefreshActivity<ListView> implements
		BusinessResponse {
	@ViewById
	PullToRefreshListView pullListView;
	private MyAdapter mAdapter;
	UserModel model;

	@AfterViews
	void onAfterViews() {
		model = new UserModel(this);
		model.addResponseListener(this);
		// Wires the pull gestures to the base class, which is expected to reset or keep the page
		// index and call _loadData.
		setModeListener(pullListView);
		_loadData();
	}

	@Override
	protected void _loadData() {
		model.getBbs(getPageIndex(pullListView));
	}

	@Override
	protected void onRightButtonClicked() {
		Intent intent = new Intent(this, BbsAddActivity_.class);
		startRightIn(intent);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			// Failed replies leave the list and the refresh spinner untouched.
			if (isSuccess(jo)) {
				ListView actualListView = pullListView.getRefreshableView();
				registerForContextMenu(actualListView);
				// The page read here is the one just requested, because it is only incremented at
				// the end of this handler.
				int pageIndex = getPageIndex(pullListView);
				Type type = new TypeToken<List<MessageInfo>>() {
				}.getType();
				List<MessageInfo> items = JsonUtil.getList(jo, type);
				// Page 1 replaces the whole adapter, so a pull-down refresh discards older rows;
				// later pages append to the existing adapter.
				if (pageIndex == 1) {
					mAdapter = new MyAdapter(this, items);
					actualListView.setAdapter(mAdapter);
				} else {
					mAdapter.addList(items);
				}
				showTip(pageIndex, getArray(jo));
				pullListView.onRefreshComplete();
				// For example, after page 1 loads, the next pull-up requests page 2.
				setPageIndex(pullListView, pageIndex + 1);
			}
	}

	public class MyAdapter extends GenericAdapter<MessageInfo> {

		public MyAdapter(Context context, List<MessageInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createListItemView(R.layout.item_bbs, parent);
			}
			MessageInfo data = getItem(position);
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.message).text(data.getMessage());
			// With replyState 0 the reply view is hidden. It must be made visible again in the
			// other branch because recycled rows may arrive hidden.
			if (data.getReplyState() == 0) {
				aq.find(R.id.reply).gone();
			} else {
				aq.find(R.id.reply).text(data.getMessageReply()).visible();
			}
			return convertView;
		}
	}
}
