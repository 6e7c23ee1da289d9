/*
 * Shows news grouped by category as pager tabs, each page holding its own pull-to-refresh list
 * found by the tag "item-" plus its position. onAfterViews requests the categories; setTabs fills
 * the parallel title and id lists, refreshes adapter and indicator, then posts onInitView(0). A
 * tab's list is hooked up and its first page requested only the first time the tab is initialized.
 * List responses are routed back to their tab by the CateID query parameter, and setData builds or
 * extends that tab's adapter page by page. A row tap opens NewsDetailActivity with the news id.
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
import com.michael.wheel.protocol.NewsInfo;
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
public class NewsCategoryActivity extends _PullRefreshActivity<ListView> implements BusinessResponse {

    NewsModel model;

    @ViewById
    TabPageIndicator indicator;
    @ViewById
    ViewPager pager;

    ListViewPagerAdapter viewPagerAdapter;
    /**
     * Parallel to categoryIds: index i holds the title and the CateID of pager page i, so tab
     * position, title and category id share one index.
     */
    private ArrayList<String> categorys = new ArrayList<String>();
    private ArrayList<String> categoryIds = new ArrayList<String>();


    @AfterViews
    void onAfterViews() {
        model = new NewsModel(this);
        model.addResponseListener(this);
        setActionBarTitle("资讯分类");
        setBtnVisibility(false, false);
        // The adapter starts with the still-empty categorys list; setTabs fills it and passes it
        // back in once categories arrive.
        viewPagerAdapter = new ListViewPagerAdapter(this, categorys);
        // Keeps up to three pages on each side of the current one alive, so their lists keep their
        // loaded rows; a page further away is destroyed and getListView returns null for it.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(pager);

        // A tab is initialized on its first selection only; page 0 gets no selection event and is
        // initialized from setTabs instead.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onInitView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        model.getCategory();
    }

    @Override
    protected void onRightButtonClicked(){
        Intent intent = new Intent(this, SupplyAddActivity_.class);
        startRightIn(intent);
    }

    @Override
    protected void _loadData() {
        // Loads whichever tab is showing, not a passed position; onInitView calls it right after
        // that tab becomes current.
        int position = pager.getCurrentItem();
        PullToRefreshBase<ListView> refreshView = getListView(position);
        model.getListByCategory(getPageIndex(refreshView), categoryIds.get(position));
    }

    @Override
    protected void _onItemClick(AdapterView<?> parent, View view, int position) {
        // The clicked list's adapter is the MyAdapter that setData installed for that tab.
        MyAdapter adapter = (MyAdapter) getAdapter(parent);
        NewsInfo data = adapter.getItem(position);
        Intent intent = new Intent(this, NewsDetailActivity_.class);
        intent.putExtra("newsId", data.getNewID());
        startRightIn(intent);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            if (url.indexOf(API.NEWS_CATEGORY) != -1) {
                setTabs(jo.optJSONArray("DataList"));

            } else {
                Type type = new TypeToken<List<NewsInfo>>() {
                }.getType();
                List<NewsInfo> items = JsonUtil.getList(jo, type);
                // The result goes to the tab that sent the request, which may no longer be the
                // current one; a tab that has left the pager drops it.
                int position = categoryIds.indexOf(Uri.parse(url).getQueryParameter("CateID"));
                // A CateID missing from categoryIds gives position -1, and a tag lookup that finds
                // no view returns null, so that response is dropped here too.
                if (getListView(position) == null) return;
                // An empty page leaves the adapter and page index as they were, so the next pull
                // asks for the same page again; e.g. an empty page 3 keeps the index at 3.
                if (items.size() == 0) {
                    PullToRefreshListView refreshView = getListView(position);
                    refreshView.onRefreshComplete();
                    // Marked inited in both branches so reselecting the tab does not request its
                    // first page again.
                    setInited(refreshView, true);
                    showTip(getPageIndex(refreshView), getArray(jo));
                } else {
                    PullToRefreshListView refreshView = getListView(position);
                    refreshView.onRefreshComplete();
                    setInited(refreshView, true);
                    setData(refreshView, items, getArray(jo));
                }
            }
        }
    }

    private void setTabs(JSONArray array) {
        // An empty category list shows a toast and leaves the pager without tabs.
        if (array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                categorys.add(obj.optString("Title"));
                categoryIds.add(obj.optString("CateID"));
            }
            viewPagerAdapter.setData(categorys);
            indicator.notifyDataSetChanged();

            // Deferred with post so the pager can first create its pages from the new data;
            // onInitView(0) can then find the page tagged item-0.
            pager.post(new Runnable() {

                @Override
                public void run() {
                    onInitView(0);
                }
            });
        } else {
            showToast(R.string.error_empty);
        }
    }

    public class MyAdapter extends GenericAdapter<NewsInfo>{

        public MyAdapter(Context context, List<NewsInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = createListItemView(R.layout.item_news, parent);
            }
            NewsInfo data = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.image).image(data.getWebImgUrl());
            aq.find(R.id.desc).text(data.getTitle());
            aq.find(R.id.date).text(data.getRegDt() + "    " + data.getRegMD());
            return convertView;
        }
    }

    private void setData(PullToRefreshListView refreshView, List<NewsInfo> items, JSONArray array) {
        ListView actualListView = refreshView.getRefreshableView();
        registerForContextMenu(actualListView);
        int pageIndex = getPageIndex(refreshView);

        // Page 1 replaces the tab's adapter and later pages append, after which the index
        // advances, e.g. from 1 to 2.
        if (pageIndex == 1) {
            MyAdapter adapter = new MyAdapter(this, items);
            actualListView.setAdapter(adapter);

        } else {
            MyAdapter adapter = (MyAdapter) getAdapter(refreshView);
            adapter.addList(items);
        }

        showTip(pageIndex, array);
        pageIndex++;
        setPageIndex(refreshView, pageIndex);
    }

    private PullToRefreshListView getListView(int position) {
        // findViewWithTag returns null when no attached page carries that tag, which callers use
        // to tell that a tab's page is gone.
        return (PullToRefreshListView) pager.findViewWithTag("item-" + position);
    }

    private void onInitView(int position) {
        PullToRefreshListView refreshView = getListView(position);
        // Only an uninitialized list gets its listeners and a first load; later selections keep
        // the rows already shown.
        if (!hasInited(refreshView)) {
            setModeListener(refreshView);
            refreshView.setOnItemClickListener(this);
            _loadData();
        }
    }
}
