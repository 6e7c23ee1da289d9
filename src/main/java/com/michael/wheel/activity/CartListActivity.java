/*
 * Shows the cart as a paged list where each row can be deleted, changed in quantity or checked for
 * ordering. Checked product ids live in the adapter; submitting sends the checked rows with their
 * amounts to CartSubmitActivity and reloads the cart when that screen returns RESULT_OK. A delete
 * or quantity click stores the row position, id and count in activity fields, sends a request, and
 * the matching reply applies the change to the adapter.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.util.StringUtils;
import com.michael.wheel.R;
import com.michael.wheel.model.CartModel;
import com.michael.wheel.param.OrderProductParam;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.ProductInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_cart)
public class CartListActivity extends _PullRefreshActivity<ListView> implements
		BusinessResponse {
	CartModel model;
	private MyAdapter mAdapter;
	@ViewById
	PullToRefreshListView pullListView;

	@Override
	protected void _loadData() {
		model.getList(getPageIndex(pullListView));
	}

	@AfterViews
	void onAfterViews() {
		model = new CartModel(this);
		model.addResponseListener(this);
		// setModeListener wires pull-to-refresh; the first page is then requested directly.
		setModeListener(pullListView);
		_loadData();
	}

	public class MyAdapter extends GenericAdapter<ProductInfo> implements
			View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		/**
		 * Keyed by product id rather than row, so checks survive view recycling; getView restores
		 * each box from it.
		 */
		private final Set<String> selected = new HashSet<String>();

		public MyAdapter(Context ctx, List<ProductInfo> list) {
			super(ctx, list);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = createListItemView(R.layout.item_cart, parent);
			}
			ProductInfo data = getItem(pos);

			AQuery aq = new AQuery(convertView);
			aq.find(R.id.xh).text("型号：" + data.getProductModel());
			aq.find(R.id.size).text("尺寸：" + data.getSIZE());
			aq.find(R.id.et).text("偏距：" + data.getET());
			aq.find(R.id.hpcd).text("数据：" + data.getHPCD());
			aq.find(R.id.cb).text("中心孔：" + data.getCB());
			aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);
			// Each button carries its row position as the plain tag, the product id as tag1 and,
			// for plus/minus, the current amount as tag2.
			aq.find(R.id.btn_delete).tag(pos).tag(R.id.tag1, data.getProID())
					.clicked(this);
			aq.find(R.id.btn_plus).tag(pos).tag(R.id.tag1, data.getProID())
					.tag(R.id.tag2, data.getPro_Amount()).clicked(this);
			aq.find(R.id.btn_minus).tag(pos).tag(R.id.tag1, data.getProID())
					.tag(R.id.tag2, data.getPro_Amount()).clicked(this);
			aq.find(R.id.count).text(data.getPro_Amount() + "");
			// tag1 is set before the checked state, so a callback raised on a recycled box records
			// this row's id.
			aq.find(R.id.chk).tag(R.id.tag1, data.getProID())
					.checked(selected.contains(data.getProID())).getCheckBox()
					.setOnCheckedChangeListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// These hold only the latest click; the delete and edit replies apply them.
			currentId = v.getTag(R.id.tag1).toString();
			current = StringUtils.toInt(v.getTag());
			currentCount = StringUtils.toInt(v.getTag(R.id.tag2));
			switch (v.getId()) {
			case R.id.btn_delete:
				showConfirm("确定要删除吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						model.delete(currentId);
					}
				});
				break;
			case R.id.btn_plus:
				currentCount++;
				model.edit(currentId, currentCount);
				break;
			case R.id.btn_minus:
				// Amounts stay at least 1: from 1 minus shows a toast and sends nothing, from 3 it
				// sends 2.
				if (currentCount == 1) {
					showToast("购买数量不能小于1");
					break;
				}
				currentCount--;
				model.edit(currentId, currentCount);
				break;
			}
		}

		public Set<String> getChecked() {
			return selected;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String id = buttonView.getTag(R.id.tag1).toString();
			if (isChecked) {
				selected.add(id);
			} else
				selected.remove(id);
		}
	}

	private int current = 0;
	private String currentId = "";
	private int currentCount = 1;

	@Click
	void btnSubmit() {
		// Nothing is selected before the first page has loaded.
		Set<String> set = mAdapter == null ? new HashSet<String>() : mAdapter.getChecked();
		if (set.size() != 0) {
			Intent intent = new Intent(this, CartSubmitActivity_.class);
			
			// toArray fills this array when the set fits and allocates a larger one otherwise;
			// with one id the spare slot is set to null.
			String[] array = new String[2];
			array = set.toArray(array);
			List<String> idList = Arrays.asList(array);
			
			ArrayList<OrderProductParam> productList = new ArrayList<OrderProductParam>();
			// Walking the adapter list keeps rows in display order and uses their current amounts.
			List<ProductInfo> list = mAdapter.getList();
			for(ProductInfo product : list) {
				if(idList.contains(product.getProID())) {
					productList.add(new OrderProductParam(product.getProID(), product.getPro_Amount()));
				}
			}
			
			intent.putExtra("products", productList);
			// Request code 1 is what onActivityResult checks for the reload.
			startActivityForResult(intent, 1);
			setTransition(1);
		} else
			showAlert("至少选中1个轮毂才能提交订单");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			onLoadData(pullListView);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (isSuccess(jo)) {
			if (url.indexOf(API.CART_LIST) != -1) {
				ListView listView = pullListView.getRefreshableView();
				registerForContextMenu(listView);
				int pageIndex = getPageIndex(pullListView);
				Type type = new TypeToken<List<ProductInfo>>() {
				}.getType();
				List<ProductInfo> items = JsonUtil.getList(jo, type);
				// A first page builds a new adapter, which also starts with an empty selection.
				if (pageIndex == 1) {
					mAdapter = new MyAdapter(this, items);
					listView.setAdapter(mAdapter);
				} else {
					mAdapter.addList(items);
				}
				showTip(pageIndex, getArray(jo));
				pullListView.onRefreshComplete();
				setPageIndex(pullListView, ++pageIndex);
			} else if (url.indexOf(API.CART_DELETE) != -1) {
				// The id leaves the selection before the row is removed, so a deleted product
				// can't be submitted.
				mAdapter.getChecked().remove(currentId);
				mAdapter.removeAt(current);
				mAdapter.notifyDataSetChanged();
				showAlert(getMsg(jo));
			} else if (url.indexOf(API.CART_EDIT) != -1) {
				// Applies the stored count only after the server accepts it.
				mAdapter.getItem(current).setPro_Amount(currentCount);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
