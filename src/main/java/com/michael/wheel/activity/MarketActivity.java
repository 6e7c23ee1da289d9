/*
 * Shows the hot market items as a paged pull-to-refresh grid. Each load goes through _loadData to
 * MarketModel.getHotList, and the reply returns through OnMessageResponse to setData. setData
 * builds the adapter on page 1, appends on later pages and advances the page index the base class
 * keeps. Tapping a cell opens the item's detail by its product ID, and the category button opens
 * the category browser.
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
import com.michael.wheel.model.MarketModel;
import com.michael.wheel.protocol.MarketInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_market)
public class MarketActivity extends _PullRefreshActivity<GridView> implements BusinessResponse, AdapterView.OnItemClickListener {
    @ViewById
    PullToRefreshGridView pullListView;

    MarketModel model;

    /**
     * Replaced on each page-1 reply and appended to for later pages.
     */
    private MyAdapter mAdapter;

    @AfterViews
    void onAfterViews() {
        model = new MarketModel(this);
        model.addResponseListener(this);

        setBtnVisibility(false, false);
        setModeListener(pullListView);
        pullListView.setOnItemClickListener(this);

        // Requests the first page as soon as the views are ready.
        _loadData();
    }

    @Click
    void btnCategoryClicked(View v) {
        // 商品分类
        startRightIn(MarketAllActivity_.class);
    }

    @Override
    protected void _loadData() {
        model.getHotList(getPageIndex(pullListView), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MarketInfo data = mAdapter.getItem(position);
        Intent intent = new Intent(this, MarketDetailActivity_.class);
        // Only the product ID is sent, under "proId". MarketDetailActivity then uses its default
        // market flag.
        intent.putExtra("proId", data.getProID());
        startRightIn(intent);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            setData(jo);
        }
    }

    private void setData(JSONObject jo) throws JSONException {
        GridView actualListView = pullListView.getRefreshableView();
        registerForContextMenu(actualListView);

        int pageIndex = getPageIndex(pullListView);
        // The raw array goes to showTip, while the typed list is parsed separately through
        // JsonUtil.
        JSONArray array = getArray(jo);
        Type type = new TypeToken<List<MarketInfo>>() {
        }.getType();

        List<MarketInfo> items = JsonUtil.getList(jo, type);
        // Page 1 replaces the adapter; any later page appends its items to it.
        if (pageIndex == 1) {
            mAdapter = new MyAdapter(this, items);
            actualListView.setAdapter(mAdapter);
        } else {
            mAdapter.addList(items);
        }

        showTip(pageIndex, array);
        pullListView.onRefreshComplete();
        // For example, a reply for page 3 sets the next request to page 4.
        setPageIndex(pullListView, ++pageIndex);
    }

    /**
     * Fills item_market cells with the title, the getZhaiyao text and the image, passing
     * R.drawable.none to the image call.
     */
    public class MyAdapter extends GenericAdapter<MarketInfo> {

        public MyAdapter(Context context, List<MarketInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_market, parent);
            }

            MarketInfo data = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.title).text(data.getTitle());
            aq.find(R.id.subtitle).text(data.getZhaiyao());
            aq.find(R.id.image).image(data.getWebImgUrl(), R.drawable.none);
            return convertView;
        }
    }

}
