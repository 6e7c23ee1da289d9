/*
 * Shows a paged grid of products for one car model chosen on the previous screen. The title, model
 * id and header image URL come from the intent extras. CarModel.getChageDetailList is called with
 * that id and the current page. Responses fill or extend the adapter, and tapping a cell opens the
 * car detail screen with the product's car and product ids.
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
import com.michael.wheel.protocol.ProductInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_car_change2)
public class CarChange2Activity extends _PullRefreshActivity<GridView> implements
		BusinessResponse,AdapterView.OnItemClickListener {
	@ViewById
	PullToRefreshGridView pullListView;
	private MyAdapter mAdapter;
	private String detailId;
	CarModel model;

	@AfterViews
	void onAfterViews() {
		model = new CarModel(this);
		model.addResponseListener(this);
		// Hides both action-bar buttons, so this screen has no right-button action.
		setBtnVisibility(false, false);
		setActionBarTitle(getIntent().getStringExtra("title"));
		// Must be read before _loadData, since every page request sends it.
		detailId = getIntent().getStringExtra("detailId");
		setModeListener(pullListView);
		pullListView.setOnItemClickListener(this);
		String url = getIntent().getStringExtra("url");
		// The header shows the model image passed by the caller, with a placeholder until it
		// loads.
		aq.find(R.id.image).image(url,R.drawable.none);
		_loadData();
	}

	@Override
	protected void _loadData() {
		model.getChageDetailList(detailId,getPageIndex(pullListView));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CarDetailActivity_.class);
		// Key names must match what CarDetailActivity reads from its extras.
		intent.putExtra("carId", mAdapter.getItem(position).getCSID());
		intent.putExtra("productId", mAdapter.getItem(position).getProID());
		startRightIn(intent);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies that are not successful do not clear the refresh state or advance the page.
		if (isSuccess(jo)) {
			GridView actualListView = pullListView.getRefreshableView();
			registerForContextMenu(actualListView);
			int pageIndex = getPageIndex(pullListView);
			JSONArray array = getArray(jo);
			Type type = new TypeToken<List<ProductInfo>>() {
			}.getType();
			List<ProductInfo> items = JsonUtil.getList(jo, type);
			// Page 1 builds a fresh adapter and later pages append, so mAdapter is non-null only
			// after the first successful reply.
			if (pageIndex == 1) {
				mAdapter = new MyAdapter(this, items);
				actualListView.setAdapter(mAdapter);
			} else {
				mAdapter.addList(items);
			}
			showTip(pageIndex, array);
			pullListView.onRefreshComplete();
			// The page index only moves forward after a successful load, so a failed request is
			// retried with the same page.
			setPageIndex(pullListView, pageIndex + 1);
		}
	}

	public class MyAdapter extends GenericAdapter<ProductInfo> {

		public MyAdapter(Context context, List<ProductInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createListItemView(R.layout.item_change_model,parent);
			}
			ProductInfo data = getItem(position);
			AQuery aq = new AQuery(convertView);
			// Each cell shows labelled model, size, offset, data and centre-bore values, plus the
			// product image.
			aq.find(R.id.xh).text("型号："+ data.getProductModel());
			aq.find(R.id.size).text("尺寸："+ data.getSIZE());
			aq.find(R.id.et).text("偏距："+ data.getET());
			aq.find(R.id.hpcd).text("数据："+ data.getHPCD());
			aq.find(R.id.cb).text("中心孔："+ data.getCB());
			aq.find(R.id.image).image(data.getWebImgUrl(),R.drawable.none);
			return convertView;
		}
	}
}
