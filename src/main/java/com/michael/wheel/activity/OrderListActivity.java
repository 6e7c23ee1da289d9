/*
 * Loads the user's orders page by page through CartModel and shows each order as an expandable
 * group whose children are the goods in that order. onAfterViews creates the model, registers this
 * activity as its listener, wires the pull-to-refresh view and requests the first page. Each
 * successful order-list response either builds a new adapter (page 1) or appends to the existing
 * one, then advances the page index kept on the refresh view. The inner adapter reads groups from
 * the order list and children from each order's goods list.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.model.CartModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.OrderInfo;
import com.michael.wheel.protocol.OrderProductInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 * 
 */
@EActivity(R.layout.activity__expandlistview)
public class OrderListActivity extends _PullRefreshActivity<ExpandableListView> implements BusinessResponse {

	@ViewById
	PullToRefreshExpandableListView refreshView;
	

	CartModel model;
	private MyAdapter mAdapter;
	
	@AfterViews
	void onAfterViews() {
		// The listener must be registered before the first request, or the response would never
		// reach OnMessageResponse.
		model = new CartModel(this);
		model.addResponseListener(this);
		setModeListener(refreshView);
		_loadData();
	}
	
	
	@Override
	protected void _loadData() {
		
		// The page index is stored on the refresh view and raised by one after each handled
		// response, so successive pulls fetch page 1, 2, 3 and so on.
		model.getOrderList(getPageIndex(refreshView));
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only successful responses whose URL contains the order-list path are handled; for any
		// other response the refresh indicator is not completed here.
		if (isSuccess(jo) && url.indexOf(API.ORDER_LIST)!=-1) {
			ExpandableListView actualListView = refreshView.getRefreshableView();
			registerForContextMenu(actualListView);
			
			int pageIndex = getPageIndex(refreshView);
			Type type = new TypeToken<List<OrderInfo>>() {}.getType();
			List<OrderInfo> items = JsonUtil.getList(jo, type);
			// Page 1 replaces the adapter, so a refresh starts over. Later pages append through
			// addList, which needs the adapter built by an earlier page-1 response.
			if(pageIndex==1){
				mAdapter = new MyAdapter(this, items);
				actualListView.setAdapter(mAdapter);
			}else{
				mAdapter.addList(items);
			}
			showTip(pageIndex, getArray(jo));
			refreshView.onRefreshComplete();
			// Advancing only after a handled response means a failed request retries the same page
			// on the next pull.
			setPageIndex(refreshView, pageIndex + 1);
		}
	}

	
	public class MyAdapter extends BaseExpandableListAdapter {

		/**
		 * Holds the list passed in; addList grows this same list in place.
		 */
		private List<OrderInfo> list;
		
		public MyAdapter(Context ctx,List<OrderInfo> list) {
			this.list = list;
		}

		public void addList(List<OrderInfo> list){
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		
		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each order's child count is the size of its goods list, so getChild positions range
			// from 0 to that size minus one.
			return list.get(groupPosition).getOrder_GoodsList().size();
		}

		@Override
		public OrderInfo getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public OrderProductInfo getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getOrder_GoodsList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every group and child reports id 0, which is consistent with hasStableIds returning
			// false.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A recycled row view is reused and only its texts are overwritten.
			if (convertView == null) 
				convertView = UIHelper.inflater(OrderListActivity.this, R.layout.item_order_group);
			
			OrderInfo data = getGroup(groupPosition);
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.orderNum).text("订单编号："+data.getOrderNo());
			aq.find(R.id.orderDate).text("时间："+data.getRegDt());
			// The status text is set but the view is hidden, so no status shows on the row.
			aq.find(R.id.orderState).text("订单状态：未发货").invisible();
			aq.find(R.id.orderPayment).text("总金额 ："+data.getPayment_fee()+"元");
			
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) 
				convertView = UIHelper.inflater(OrderListActivity.this, R.layout.item_order_child);
			
			OrderProductInfo data = getChild(groupPosition, childPosition);
			AQuery aq = new AQuery(convertView);
			aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);
			aq.find(R.id.xh).text(data.getProductModel());
			aq.find(R.id.amount).text(data.getAmount());
			aq.find(R.id.payment).text(data.getPayment_fee());
			aq.find(R.id.express).text(data.getExpressInfo());
			aq.find(R.id.status).text(data.getStatusInfo());
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Goods rows cannot be selected, so tapping a child does nothing.
			return false;
		}

	}
}
