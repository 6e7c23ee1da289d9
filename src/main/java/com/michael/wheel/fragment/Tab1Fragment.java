/*
 * Builds the home tab: a brand list with a news carousel header, a letter side bar for jumping
 * through brands, category tiles, and a hidden sliding drawer that lists one brand's car models.
 * onViewCreated wires the views and then fires three requests through CarModel and NewsModel. All
 * replies come back to OnMessageResponse, which picks a branch by matching the request URL and
 * then installs a fresh adapter or binds the tiles. Tapping a brand opens the drawer and requests
 * that brand's models, whose reply fills the drawer's expandable list; closing the drawer hides it
 * again.
 */
package com.michael.wheel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.activity.CarModlesActivity_;
import com.michael.wheel.activity.DataSearchActivity_;
import com.michael.wheel.activity.LuntaiSearchActivity_;
import com.michael.wheel.activity.MarketActivity_;
import com.michael.wheel.activity.MarketListActivity_;
import com.michael.wheel.activity.NewActivity_;
import com.michael.wheel.activity.NewsCategoryActivity_;
import com.michael.wheel.activity.NewsDetailActivity_;
import com.michael.wheel.activity.TrainActivity_;
import com.michael.wheel.adapter.BrandAdapter;
import com.michael.wheel.adapter.CarModelAdapter;
import com.michael.wheel.adapter.NewsPagerAdapter;
import com.michael.wheel.adapter.OnPagerListener;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.BrandInfo;
import com.michael.wheel.protocol.CarModelsCateInfo;
import com.michael.wheel.protocol.CarModelsInfo;
import com.michael.wheel.util.ViewPagerUtil;
import com.michael.wheel.view.SortSideBar;
import com.michael.wheel.view.SortSideBar.OnTouchingLetterChangedListener;
import com.michael.widget.SlidingDrawer;
import com.michael.widget.SlidingDrawer.OnDrawerCloseListener;
import com.michael.widget.SlidingDrawer.OnDrawerOpenListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab1Fragment extends _Fragment implements BusinessResponse,
		OnClickListener, OnPagerListener {

	AQuery aq;
	private ListView sortListView;
	private SortSideBar sideBar;
	/**
	 * Null until the brand reply arrives; the side bar listener checks for that before using it.
	 */
	private BrandAdapter brandAdapter;
	private NewsPagerAdapter mPagerAdapter;

	private ViewPager pager;
	private CirclePageIndicator indicator;
	NewsModel newsModel;
	CarModel carModel;

	ExpandableListView refreshView;

	SlidingDrawer mDrawer;

	/**
	 * Replaced on each models reply; child clicks read the chosen model from it.
	 */
	CarModelAdapter modelAdapter;
	private ViewPagerUtil pagerUtil;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		newsModel = new NewsModel(getActivity());
		// Both models report back to this fragment, so they are registered before any request
		// below is sent.
		newsModel.addResponseListener(this);
		carModel = new CarModel(getActivity());
		carModel.addResponseListener(this);
		View headerView = UIHelper.inflater(getActivity(),
				R.layout.fragment_tab1_header);

		aq = new AQuery(rootView);
		sortListView = aq.find(R.id.xListView).getListView();
		sideBar = (SortSideBar) rootView.findViewById(R.id.sidrbar);
		sideBar.setTextView(aq.find(R.id.dialog).getTextView());

		aq.find(R.id.btnright).clicked(this);

		mDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingdrawer);
		// The drawer starts hidden, handle included; item clicks make it visible and the close
		// listener hides it again.
		mDrawer.setVisibility(View.GONE);
		mDrawer.getHandle().setVisibility(View.GONE);
		mDrawer.setFullCtrl(true);

		refreshView = (ExpandableListView) rootView
				.findViewById(R.id.refreshView);

		// The carousel views live in the separately inflated header, so they are looked up on
		// headerView rather than through aq.
		pager = (ViewPager) headerView.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) headerView
				.findViewById(R.id.indicator);

		// 把头添加进来
		sortListView.addHeaderView(headerView, null, false);
		// The header has to be in place before any adapter is set; this null adapter is replaced
		// by the brand adapter when the brand reply arrives.
		sortListView.setAdapter(null);

		pagerUtil = new ViewPagerUtil(pager);

		// Each reply is routed by its URL in OnMessageResponse.
		carModel.getHomeCategory();
		newsModel.getCarBrand();
		newsModel.getSlide();
		setupListener();
	}

	public boolean onBackPressed() {
		// Returning true tells the caller that the back press only closed the drawer.
		if (mDrawer.isOpened()) {
			mDrawer.animateClose();
			return true;
		}
		return false;
	}

	private void setupListener() {
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (brandAdapter != null) {
					// Example: if the letter's first brand is at adapter index 5, with one header
					// the list selection is 6; -1 means no brand starts with that letter, so the
					// list stays where it is.
					int position = brandAdapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position + sortListView.getHeaderViewsCount());
					}
				}
			}
		});
		sortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The drawer is made visible first because it is GONE while closed; animateOpen is
				// skipped when it is already open, so tapping another brand only reloads the
				// models.
				mDrawer.setVisibility(View.VISIBLE);

				if (!mDrawer.isOpened()) {
					mDrawer.animateOpen();
				}
				// the list has one header row
				int pos = position - 1;
				// Position 1 is the first brand, at adapter index 0; the header row was added as
				// not selectable, so it never reaches this handler.
				String brandId = brandAdapter.getItem(pos)
						.getCBID();
				carModel.getModels(brandId);

			}
		});
		refreshView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming group clicks keeps every group expanded, since all of them are
				// expanded when the models reply arrives.
				return true;
			}
		});
		refreshView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				CarModelsInfo data = modelAdapter.getChild(
						groupPosition, childPosition);
				Intent intent = new Intent(getActivity(),
						CarModlesActivity_.class);
				intent.putExtra("data", data);
				startRightIn(intent);
				return true;
			}
		});
		mDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				mDrawer.getHandle().setVisibility(View.VISIBLE);
			}
		});
		mDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				// The handle is shown only while the drawer is open; on close both go back to GONE
				// so nothing covers the list until the next brand tap.
				mDrawer.setVisibility(View.GONE);
				mDrawer.getHandle().setVisibility(View.GONE);
			}
		});

		aq.find(R.id.tab_category1).clicked(this);
		aq.find(R.id.tab_category2).clicked(this);
		aq.find(R.id.tab_category3).clicked(this);
		aq.find(R.id.tab_category4).clicked(this);
		aq.find(R.id.search_data).clicked(this);
		aq.find(R.id.search_luntai).clicked(this);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_tab1;
	}

	@Override
	public String getFragmentTag() {
		return "tab1";
	}

	@Override
	public int getContainerViewId() {
		return R.id.container_tab1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_category1:
			startRightIn(MarketActivity_.class);
			break;
		case R.id.tab_category2:
			startRightIn(NewActivity_.class);
			break;
		case R.id.tab_category3:
			startRightIn(NewsCategoryActivity_.class);
			break;
		case R.id.tab_category4:
			startRightIn(TrainActivity_.class);
			break;
		case R.id.search_data:
			startRightIn(DataSearchActivity_.class);
			break;
		case R.id.search_luntai:
			startRightIn(LuntaiSearchActivity_.class);
			break;

		// btnright is also routed here but has no case, so it falls through to this toast.
		default:
			UIHelper.showToast(getActivity(), "功能开发中");
			break;
		}
	}

	@Override
	public void onPagerClicked(String id) {
		// Reached through setOnNewsPagerListener(this) on the carousel adapter.
		Intent intent = new Intent(getActivity(), NewsDetailActivity_.class);
		intent.putExtra("newsId", id);
		startRightIn(intent);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Failed replies are dropped silently; branches are tried in order, and the first URL that
		// contains the API constant wins.
		if (isSuccess(jo)) {
			// The array is read up front, but only the carousel and category branches use it.
			JSONArray array = getArray(jo);
			if (url.indexOf(API.NEWS_SLIDE) != -1) {
				// 轮播图
				mPagerAdapter = new NewsPagerAdapter(getActivity(), array);
				// A new carousel adapter is built for each reply, and the indicator is bound to
				// the pager again afterwards.
				mPagerAdapter.setOnNewsPagerListener(this);
				pager.setAdapter(mPagerAdapter);
				indicator.setViewPager(pager);
			} else if (url.indexOf(API.CARINFO_HOME_BRAND) != -1) {
				// 热门品牌列表
				Type type = new TypeToken<List<BrandInfo>>() {
				}.getType();
				// Replacing the adapter resets the rows, but the header stays because it belongs
				// to the ListView.
				List<BrandInfo> items = JsonUtil.getList(jo, type);
				brandAdapter = new BrandAdapter(getActivity(), items);
				sortListView.setAdapter(brandAdapter);
			} else if (url.indexOf(API.CARINFO_MODELS) != -1) {
				// 汽车型号列表
				aq.find(R.id.brandImage).image(jo.optString("WebImgUrl"),
						R.drawable.none);
				aq.find(R.id.brandName).text(jo.optString("CBName"));
				Type type = new TypeToken<List<CarModelsCateInfo>>() {
				}.getType();
				List<CarModelsCateInfo> items = JsonUtil.getList(
						"CarModelsCateEntityList", jo, type);
				modelAdapter = new CarModelAdapter(getActivity(), items);
				refreshView.setAdapter(modelAdapter);
				for (int i = 0; i < items.size(); i++) {
					// Expand every group
					refreshView.expandGroup(i);
				}
			} else if (url.indexOf(API.BMW_HOME) != -1) {
				// 分类列表
				bindCategory(array);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// pagerUtil is built in onViewCreated, which runs before onResume, so it is set by the
		// time this is called.
		pagerUtil.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		pagerUtil.stop();
	}

	private int getId(String name) {
		// Resolves a view id by resource name at run time, which lets bindCategory reach the
		// numbered tiles.
		return UIHelper.getIdentifier(getActivity(), name, "id");
	}

	private void bindCategory(JSONArray array) {
		// All six tiles are hidden first, so tiles beyond a shorter reply stay hidden.
		for (int i = 0; i < 6; i++) {
			String name = "tab1_yongpin" + (i + 1);
			aq.find(getId(name)).invisible();
		}
		int count = array.length();
		for (int i = 0; i < count; i++) {
			JSONObject obj = array.optJSONObject(i);
			// Example: item 0 binds view tab1_yongpin1 and its _title and _image views, with
			// drawable tab1_yongpin1 as the image fallback.
			String name = "tab1_yongpin" + (i + 1);
			// The tile's tag holds its JSON item, and the click is bound by the method name
			// string, so gotoMarketList must keep its name and its single View parameter.
			aq.find(getId(name)).tag(obj).visible()
					.clicked(this, "gotoMarketList");
			aq.find(getId(name + "_title")).text(obj.optString("Title"));
			int fallbackId = UIHelper.getIdentifier(getActivity(), name,
					"drawable");
			System.out.println("image Id:" + getId(name + "_image")
					+ " fallbackId:" + fallbackId);
			aq.find(getId(name + "_image")).image(obj.optString("WebImgUrl"),
					fallbackId);
		}
	}

	public void gotoMarketList(View v) {
		// Reads the item tagged in bindCategory; a missing CateID becomes 0 through optInt.
		JSONObject data = (JSONObject) v.getTag();
		Intent intent = new Intent(getActivity(), MarketListActivity_.class);
		intent.putExtra("cateId", data.optInt("CateID"));
		intent.putExtra("title", data.optString("Title"));
		intent.putExtra("market", false);
		startRightIn(intent);
	}
}
