/*
 * Shows one car model's wheels in two tabs, filtered by a chosen style, and lets the user open a
 * product's photo album, add it to the cart or comparison, and unlock prices with a password.
 * Setup reads the "data" extra and asks for the styles; their response builds a row of style
 * labels and clicks the first, which sets CSID and loads the visible tab. Each tab loads its first
 * page only when first shown for the current style, and its requests carry HubType = tab position
 * + 1. Every server reply arrives in OnMessageResponse and is routed by matching the URL.
 */
package com.michael.wheel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.util.StringUtils;
import com.michael.util.UIHelper;
import com.michael.wheel.AppContext;
import com.michael.wheel.R;
import com.michael.wheel.adapter.CarPagerAdapter;
import com.michael.wheel.adapter.GridViewPagerAdapter;
import com.michael.wheel.adapter.OnPagerListener;
import com.michael.wheel.adapter.ProductAdapter;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.CarModelsInfo;
import com.michael.wheel.protocol.CarStyleInfo;
import com.michael.wheel.protocol.ProductInfo;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_car_models)
public class CarModlesActivity extends _PullRefreshActivity<GridView>
		implements BusinessResponse, AdapterView.OnItemClickListener, OnPagerListener {
	/**
	 * Issues all requests; replies come back to OnMessageResponse because this activity registers
	 * itself as the listener.
	 */
	CarModel model;
	/**
	 * Whether prices are unlocked; ProductAdapter receives it only when a tab's first page is
	 * built.
	 */
	private boolean price;
	private CarModelsInfo data;
	/**
	 * CSID is the selected style id, set by styleClickListener; ptcmid comes from the first album
	 * entry.
	 */
	private String CSID, ptcmid;
	/**
	 * Last product clicked in a grid, passed on to CarDetailActivity; null until a product is
	 * clicked.
	 */
	private String productId;
	@ViewById
	LinearLayout styleContainer;
	private CarPagerAdapter mPagerAdapter;
	@ViewById
	TabPageIndicator indicator;
	@ViewById
	ViewPager pager;
	@ViewById
	ViewPager imagePager;
	/**
	 * Tab titles; their order fixes tab 0 to HubType 1 and tab 1 to HubType 2.
	 */
	private ArrayList<String> categorys = new ArrayList<String>();
	private GridViewPagerAdapter viewPagerAdapter;

	@AfterViews
	void onAfterViews() {
		model = new CarModel(this);
		model.addResponseListener(this);
		// The extra must be present: the next lines read it without a null check.
		data = (CarModelsInfo) getIntent().getSerializableExtra("data");
		price = getIntent().getBooleanExtra("price", false);
		setBtnVisibility(false, !price);
		setActionBarTitle(data.getCMName());
		aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);
		// Its reply creates the style labels, and clicking the first of them starts the product
		// load.
		model.getStyles(data.getCMID());
		// Tabs are built here, before any reply, because replies look up the grids inside pager.
		this.setTabs();
		int height =UIHelper.getHeightScale(this, 0.51282054F);
		aq.find(R.id.imageContainer).height(height,false);
	}

	@Override
	protected void onRightButtonClicked() {
		validDialog.show();
	}

	@Override
	public void onFinish(AlertDialog dialog, EditText text) {
		// The entered password decides whether a new instance of this screen opens with price
		// true; the open grids are not rebuilt.
		String pwd = text.getText().toString();
		if (AppContext.canViewPrice(pwd)) {
			Intent intent = new Intent(this, CarModlesActivity_.class);
			intent.putExtra("data", data);
			intent.putExtra("price", true);
			dialog.dismiss();
			// The dialog is closed only on success, so a wrong password can be retried.
			startRightIn(intent);
		} else {
			showToast("密码输入错误");
		}
	}

	@Click
	void btnLeft() {
		// Refused until an album with a picture has arrived.
		if (StringUtils.isEmpty(ptcmid))
			showAlert("参数不全无法添加");
		else
			model.add2Compare(ptcmid);
	}

	@Click
	void btnRight() {
		onPagerClicked("");
	}

	@Override
	protected void _loadData() {
		// A pull-to-refresh loads the next page for the visible tab; with tab 1 selected the
		// request carries HubType 2.
		int position = pager.getCurrentItem();
		PullToRefreshBase<GridView> listView = getListView(position);
		model.getListByStyle(CSID, getPageIndex(listView),position+1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Grids only receive a ProductAdapter, installed by setData.
		ProductAdapter adapter = (ProductAdapter) parent.getAdapter();
		ProductInfo product = adapter.getItem(pos);
		productId = product.getProID();
		// The album reply fills imagePager and sets ptcmid.
		model.getAlbums(CSID, productId);
	}

	@Override
	public void onPagerClicked(String id) {
		// The id argument is ignored; btnRight passes "" and the detail screen gets CSID and the
		// last clicked productId.
		Intent intent = new Intent(this, CarDetailActivity_.class);
		intent.putExtra("carId", CSID);
		intent.putExtra("productId", productId);
		startRightIn(intent);
	}
	
	private void setTabs() {
		categorys.add("原装轮毂");
		categorys.add("改装轮毂");
		viewPagerAdapter = new GridViewPagerAdapter(this, categorys);
		// With two pages, a limit of 1 keeps the other tab's grid alive, so getListView can find
		// both.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(viewPagerAdapter);
		indicator.setViewPager(pager);
		// The listener goes on the indicator, which is bound to the pager, so selecting a tab
		// triggers its first load.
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
	}
	
	/**
	 * Finds the grid tagged "item-<position>"; findViewWithTag returns null when no such view is
	 * attached.
	 */
	private PullToRefreshGridView getListView(int position) {
		return (PullToRefreshGridView) pager
				.findViewWithTag("item-" + position);
	}
	
	/**
	 * Loads only once per tab until styleClickListener clears the inited flag for a new style.
	 */
	private void onInitView(int position) {
		PullToRefreshGridView listView = getListView(position);
		if (!hasInited(listView)) {
			setModeListener(listView);
			listView.setOnItemClickListener(this);
			onLoadData(listView);
		}
	}
	
	/**
	 * A first page installs a new ProductAdapter, later pages append; the index then moves on, so
	 * after page 1 the next pull asks for page 2.
	 */
	private void setData(PullToRefreshGridView listView,
			List<ProductInfo> items, JSONArray array) {
		GridView grid = listView.getRefreshableView();
		registerForContextMenu(grid);
		int pageIndex = getPageIndex(listView);
		if (pageIndex == 1) {
			ProductAdapter adapter = new ProductAdapter(this, price, items);
			adapter.setOnProductClickListener(new ProductAdapter.OnProductClickListener() {
				@Override
				public void onAdd2Cart(String id) {
					model.add2Cart(id);
				}
			});
			grid.setAdapter(adapter);
		} else {
			ProductAdapter adapter = (ProductAdapter) grid.getAdapter();
			adapter.addList(items);
		}
		showTip(pageIndex, array);
		setPageIndex(listView, ++pageIndex);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (isSuccess(jo)) {
			// The URL is matched against each API path in turn, and the first branch that matches
			// handles the reply.
			if (url.indexOf(API.CARINFO_LIST_HUBTYPE) != -1) {
				Type type = new TypeToken<List<ProductInfo>>() {
				}.getType();
				List<ProductInfo> items = JsonUtil.getList(jo, type);
				// The result goes to the tab that sent the request (HubType is its position plus
				// one), which may no longer be the current one.
				int position = Integer.parseInt(Uri.parse(url).getQueryParameter("HubType")) - 1;
				// On an empty page the spinner is stopped and the tab is marked inited, but the
				// page index is left unchanged. An empty first page clears the previous style's
				// products.
				if (items.size() == 0) {
					PullToRefreshGridView listView = getListView(position);
					listView.onRefreshComplete();
					setInited(listView, true);
					if (getPageIndex(listView) == 1) listView.getRefreshableView().setAdapter(null);
					showTip(getPageIndex(listView), getArray(jo));
				} else {
					PullToRefreshGridView listView = getListView(position);
					listView.onRefreshComplete();
					setInited(listView, true);
					setData(listView, items, getArray(jo));
				}
			} else if (url.indexOf(API.CARINFO_STYLES) != -1) {
				Type type = new TypeToken<List<CarStyleInfo>>() {
				}.getType();
				// The styles reply also swaps the header image.
				aq.find(R.id.image).image(jo.optString("WebImgUrl"), R.drawable.none);
				List<CarStyleInfo> items = JsonUtil.getList("CarStylesEntityList", jo, type);
				addChild(items);
			} else if (url.indexOf(API.CART_ADD) != -1) {
				showAlert(getMsg(jo));
			} else if (url.indexOf(API.CARINFO_ALBUMS) != -1) {
				aq.find(R.id.image).gone();
				aq.find(R.id.pagerContainer).visible();
				JSONArray list = getArray(jo);
				// A new adapter replaces the previous album each time a product is clicked.
				mPagerAdapter = new CarPagerAdapter(this, list);
				if(list.length()==0) {
					// An empty album stores "", which btnLeft refuses like null.
					ptcmid = "";
				} else {
					ptcmid = list.optJSONObject(0).optString("PTCMID");
				}
				imagePager.setAdapter(mPagerAdapter);
				mPagerAdapter.setOnPagerListener(this);
			} else if(url.indexOf(API.CONTRAST_ADD) != -1) {
				showAlert(getMsg(jo));
			}
		}
	}

	/**
	 * Highlights the clicked label, stores its style id, marks both tabs uninitialised and reloads
	 * only the visible one; the other reloads when it is selected.
	 */
	private View.OnClickListener styleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int count = styleContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				((TextView) styleContainer.getChildAt(i))
						.setTextColor(Color.BLACK);
			}
			TextView txtView = (TextView) v;
			txtView.setTextColor(Color.parseColor("#136499"));
			CSID = v.getTag(R.id.tag1).toString();
			setInited(getListView(0), false);
			setInited(getListView(1), false);
			onInitView(pager.getCurrentItem());
		}
	};

	/**
	 * Adds one clickable label per style, tagged with its CSID; an empty list adds none and no
	 * products load.
	 */
	private void addChild(List<CarStyleInfo> list) {
		for (CarStyleInfo car : list) {
			TextView child = new TextView(this);
			child.setPadding(5, 0, 5, 0);
			child.setTextSize(18f);
			child.setText(car.getCSName());
			child.setTag(R.id.tag1, car.getCSID());
			child.setOnClickListener(styleClickListener);
			styleContainer.addView(child);
		}
		if (list.size() > 0) {
			// Clicking the first label selects a default style and starts the first product load.
			styleContainer.getChildAt(0).performClick();
		}
	}
}
