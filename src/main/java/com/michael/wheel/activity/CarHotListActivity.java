/*
 * Shows a paged list of popular products through CarModel.getHotList. Each row lists the car
 * styles it fits. One adapter handles two kinds of click, told apart by view id: the row button
 * adds the product to the cart, and a tapped car style opens the detail screen. Replies for the
 * list and for cart additions share OnMessageResponse and are told apart by URL.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.CarStyleInfo;
import com.michael.wheel.protocol.ProductInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表:热门
 */
@EActivity(R.layout.activity__pull2refreshlistview)
public class CarHotListActivity extends _PullRefreshActivity<ListView> implements
		BusinessResponse {
	@ViewById
	PullToRefreshListView pullListView;
	private MyAdapter mAdapter;
	CarModel model;

	@AfterViews
	void onAfterViews() {
		model = new CarModel(this);
		model.addResponseListener(this);
		setActionBarTitle("酷轮新品");
		// Both action-bar buttons are hidden, so the right-button handler below is not reachable
		// from the bar.
		setBtnVisibility(false, false);
		setModeListener(pullListView);
		_loadData();
	}

	@Override
	protected void _loadData() {
		model.getHotList(getPageIndex(pullListView));
	}

	@Override
	protected void onRightButtonClicked() {
		Intent intent = new Intent(this, BbsAddActivity_.class);
		startRightIn(intent);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			if (isSuccess(jo)) {
				// The list branch keeps the same paging pattern as the other screens: page 1
				// replaces the adapter, later pages append, and the index only advances on
				// success.
				if(url.indexOf(API.PRODUCT_LIST_HOT)!=-1){
					ListView actualListView = pullListView.getRefreshableView();
					registerForContextMenu(actualListView);
					int pageIndex = getPageIndex(pullListView);
					Type type = new TypeToken<List<ProductInfo>>() {
					}.getType();
					List<ProductInfo> items = JsonUtil.getList(jo, type);
					if (pageIndex == 1) {
						mAdapter = new MyAdapter(this, items);
						actualListView.setAdapter(mAdapter);
					} else {
						mAdapter.addList(items);
					}
					showTip(pageIndex, getArray(jo));
					pullListView.onRefreshComplete();
					setPageIndex(pullListView, pageIndex + 1);
				}else if(url.indexOf(API.CART_ADD)!=-1){
					showAlert(getMsg(jo));
				}
		}
	}

	public class MyAdapter extends GenericAdapter<ProductInfo> implements View.OnClickListener{

		public MyAdapter(Context context, List<ProductInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createListItemView(R.layout.item_hot, parent);
			}
			ProductInfo data = getItem(position);
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.xh).text("型号：" + data.getProductModel());
			aq.find(R.id.size).text("尺寸：" + data.getSIZE());
			aq.find(R.id.et).text("偏距：" + data.getET());
			aq.find(R.id.hpcd).text("数据：" + data.getHPCD());
			aq.find(R.id.cb).text("中心孔：" + data.getCB());
			aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);
			// The product id is stored under tag1 on the button, which is how the shared onClick
			// finds it.
			aq.find(R.id.btn).tag(R.id.tag1,data.getProID()).clicked(this);
			LinearLayout container=(LinearLayout) aq.find(R.id.car_container).getView();  
			// Car-style labels are rebuilt every time because recycled rows carry the previous
			// product's children.
			addChild(container,data.getProID(),data.getCarStylesEntityList());
			return convertView;
		}
		@Override
		public void onClick(View v) {
			// Both the button and every style label carry tag1, so this read works for either
			// click source.
			String proId=v.getTag(R.id.tag1).toString();
			if(v.getId()==R.id.btn){
				model.add2Cart(proId);
			}else{
				// Only style labels set tag2, which holds the car id passed to CarDetailActivity.
				Intent intent = new Intent(context, CarDetailActivity_.class);
				intent.putExtra("carId", v.getTag(R.id.tag2).toString());
				intent.putExtra("productId", proId);
				startRightIn(intent);
			}
		} 
		/**
		 * Clears the container first and adds one clickable label per car style, shown as "model
		 * name(style name)". A null list leaves the container empty.
		 */
		private void addChild(LinearLayout container,String proId,List<CarStyleInfo> list) {  
			container.removeAllViews();  
			if(list!=null){
				for (CarStyleInfo car : list) {
					TextView child=new TextView(context);  
					child.setPadding(5, 0, 5, 0);
			        child.setTextSize(18);
			        child.setText(car.getCMName()+"("+car.getCSName()+")");
			        child.setTag(R.id.tag1,proId);
			        child.setTag(R.id.tag2,car.getCSID());
			        child.setOnClickListener(this);
			        container.addView(child);  
				}
			}
			}
	}
}
