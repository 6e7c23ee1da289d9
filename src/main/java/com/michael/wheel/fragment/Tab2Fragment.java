/*
 * Shows a paged, pull-to-refresh list of saved products from which exactly two can be checked and
 * sent to a comparison screen. onInit requests a page only until a list reply has marked the
 * fragment as initialised. Each list reply either builds a new adapter for page 1 or appends to
 * the existing one, then moves the stored page index on. Delete buttons ask for confirmation and
 * call ContrastModel; on the delete reply the server message is shown and the list is loaded
 * again. Checkbox state lives in the adapter's set of PCSIDs, which the right-hand button reads.
 */
package com.michael.wheel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.activity.CompareActivity_;
import com.michael.wheel.model.ContrastModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.ProductInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab2Fragment extends _PullRefreshFragment implements OnItemClickListener, OnClickListener, BusinessResponse {

	AQuery aq;

	private MyAdapter mAdapter;
	private PullToRefreshListView pullListView;

	ContrastModel model;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		aq = new AQuery(rootView);

		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pullListView);

		pullListView.setOnItemClickListener(this);
		setModeListener(pullListView);

		aq.find(R.id.btnright).clicked(this);

		model = new ContrastModel(getActivity());
		model.addResponseListener(this);

	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tab2;
	}

	@Override
	public int getContainerViewId() {
		return R.id.container_tab2;
	}

	@Override
	public String getFragmentTag() {
		return "tab2";
	}

	@Override
	public void onInit() {
		// setInited is only called when a list reply arrives, so until then every onInit sends
		// another request.
		if (!this.isInited()) {
			this._loadData();
		}
	}

	@Override
	protected void _loadData() {
		model.getList(this.getPageIndex(pullListView));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (isSuccess(jo)) {
			if (url.indexOf(API.CONTRAST_LIST) != -1) {
				this.setInited(true);
				ListView actualListView = pullListView.getRefreshableView();
				registerForContextMenu(actualListView);

				int targetPage = this.getPageIndex(pullListView);

				Type type = new TypeToken<List<ProductInfo>>() {
				}.getType();
				List<ProductInfo> items = JsonUtil.getList(jo, type);
				// When the index is 1 a new adapter replaces the old one, which drops its checked
				// set; later pages are appended. Example: after page 1 the stored index becomes 2,
				// so the next load appends page 2.
				if (targetPage == 1) {
					mAdapter = new MyAdapter(getActivity(), items);
					actualListView.setAdapter(mAdapter);
				} else {
					mAdapter.addList(items);
				}
				this.showTip(targetPage, this.getArray(jo));
				pullListView.onRefreshComplete();

				this.setPageIndex(pullListView, ++targetPage);
			} else if (url.indexOf(API.CONTRAST_DELETE) != -1) {
				showAlert(getMsg(jo));
				onLoadData(pullListView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		// Nothing is selected before the first page has loaded.
		Set<String> set = mAdapter == null ? new HashSet<String>() : mAdapter.getChecked();
		int count = set.size();
		if (count < 2) {
			showAlert("至少选中2个轮毂才能进行对比");
		} else if (count > 2) {
			showAlert("最多只能选中2个轮毂才能进行对比");
		} else {
			Intent intent = new Intent(getActivity(), CompareActivity_.class);
			String[] array = new String[2];
			// toArray fills the given two-slot array; HashSet order, not the order of checking,
			// decides which id goes left.
			array = set.toArray(array);
			intent.putExtra("left", array[0]);
			intent.putExtra("right", array[1]);
			startRightIn(intent);
		}
	}

	public class MyAdapter extends GenericAdapter<ProductInfo> implements OnClickListener, OnCheckedChangeListener {
		/**
		 * Holds the PCSIDs of checked rows apart from the views, so checks survive row recycling
		 * and paging.
		 */
		private final Set<String> selected = new HashSet<String>();

		/**
		 * Asks for confirmation, then deletes the item tagged on the button.
		 */
		@Override
		public void onClick(View v) {
			// Kept final so the dialog callback can read it; the delete runs only when the confirm
			// callback fires.
			final String id = v.getTag(R.id.tag1).toString();
			showConfirm("确定要删除吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					model.delete(id);
				}
			});
		}

		public MyAdapter(Context context, List<ProductInfo> list) {
			super(context, list);
		}

		public Set<String> getChecked() {
			// The live set itself is returned, not a copy.
			return selected;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String id = buttonView.getTag(R.id.tag1).toString();

			if (isChecked) {
				selected.add(id);
			} else {
				selected.remove(id);
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = this.createListItemView(R.layout.item_compare, parent);
			}

			ProductInfo data = this.getItem(position);

			AQuery aq = new AQuery(view);
			aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);

			aq.find(R.id.CBName).text("汽车品牌：" + data.getCBName());
			aq.find(R.id.TireModel).text("轮毂型号：" + data.getProductModel());
			aq.find(R.id.size).text("尺寸：" + data.getSIZE());
			// The tag carries the PCSID that onClick deletes.
			aq.find(R.id.btn_delete).tag(R.id.tag1, data.getPCSID()).clicked(this);

			// The tag is set before the checked state, so if a recycled row's old listener fires
			// it uses this row's id, and because the state matches set membership the set stays
			// unchanged.
			aq.find(R.id.chk).tag(R.id.tag1, data.getPCSID()).checked(selected.contains(data.getPCSID())).getCheckBox().setOnCheckedChangeListener(this);
			return view;
		}

	}
}
