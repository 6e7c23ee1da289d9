/*
 * Shows a paged, pull-to-refresh list of second-hand market items for one category, opened with
 * "cateId" and "market" intent extras. onAfterViews reads those extras, registers this activity as
 * the MarketModel listener and requests the first page. Each successful reply comes back through
 * OnMessageResponse into setData. setData either rebuilds the adapter on page 1 or appends to it,
 * then stores the next page number on pullListView so the following _loadData asks for it. Tapping
 * a row opens MarketDetailActivity_ with the item's product id and the same market flag.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.model.MarketModel;
import com.michael.wheel.protocol.MarketInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity__pull2refreshlistview)
public class MarketListActivity extends
		_PullRefreshActivity<ListView> implements
		BusinessResponse {

    @ViewById
    PullToRefreshListView pullListView;

    private MarketModel model;
    private MyAdapter mAdapter;
    private boolean market;
    private int cateId;

    @AfterViews
    void onAfterViews() {
        // A missing cateId extra means category 0, and a missing market extra means true. With
        // true, the title below is the fixed market title and any "title" extra is ignored.
        cateId = getIntent().getIntExtra("cateId", 0);
        market = getIntent().getBooleanExtra("market", true);
        model = new MarketModel(this);
        model.addResponseListener(this);
        setActionBarTitle(market ? "二手市场详情" : getIntent().getStringExtra("title"));
        setBtnVisibility(false, false);
        setModeListener(pullListView);
        // The activity is the click listener, and _onItemClick reads from mAdapter, which is
        // created only when the first page's reply arrives.
        pullListView.setOnItemClickListener(this);
        pullListView.setBackgroundColor(Color.parseColor("#d6d6d6"));
        ListView list = pullListView.getRefreshableView();
        // The same 10dp value gives the side padding and the gap between rows.
        int padding = UIHelper.dip2px(this, 10);
        list.setPadding(padding, 0, padding, 0);
        list.setDividerHeight(padding);
        _loadData();
    }

    @Override
    protected void _loadData() {
        // The reply arrives later in OnMessageResponse, because the model was given this activity
        // as its listener in onAfterViews.
        model.getListByCategory(getPageIndex(pullListView), cateId, market);
    }

    @Override
    protected void _onItemClick(AdapterView<?> parent, View view, int position) {
        MarketInfo info = mAdapter.getItem(position);
        Intent it = new Intent(this, MarketDetailActivity_.class);
        it.putExtra("proId", info.getProID());
        // The detail screen gets the same market flag, so it stays in the same mode as this list.
        it.putExtra("market", market);
        startRightIn(it);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // A failed reply skips setData, so the stored page index is not advanced and the next load
        // asks for the same page again.
        if (isSuccess(jo)) {
            setData(jo);
        }
    }

    private void setData(JSONObject jo) throws JSONException {

        ListView list = pullListView.getRefreshableView();
        registerForContextMenu(list);

        int pageIndex = getPageIndex(pullListView);
        Type type = new TypeToken<List<MarketInfo>>() {
        }.getType();
        List<MarketInfo> mList = JsonUtil.getList(jo, type);
        // Page 1 means a fresh load or a pull-down refresh, so a new adapter replaces the old
        // rows. For example, after page 1 binds, the index becomes 2, and the next pull-up fetches
        // page 2 and appends it.
        if (pageIndex == 1) {
            mAdapter = new MyAdapter(this, mList);
            list.setAdapter(mAdapter);
        } else {
            mAdapter.addList(mList);
        }
        showTip(pageIndex, getArray(jo));

        pullListView.onRefreshComplete();
        // The pre-increment stores pageIndex + 1, so after page 3 binds, _loadData will request
        // page 4.
        setPageIndex(pullListView, ++pageIndex);
    }

    /**
     * Binds one market item per row and is its own click listener for the row buttons. Plus and
     * minus are tagged with the row position, and buy and cart are tagged with the product id.
     * onClick reacts only to plus and minus; clicks from the other two ids match no case and do
     * nothing.
     */
    public class MyAdapter extends GenericAdapter<MarketInfo> implements View.OnClickListener {

        public MyAdapter(Context mContext, List<MarketInfo> mList) {
            super(mContext, mList);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            // Rows are recycled, and every field below is set again on each call, so a reused view
            // shows no data from its earlier item.
            if (convertView == null) {
                convertView = createListItemView(
                        R.layout.item_market_detail, parent);
            }
            MarketInfo info = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.name).text(info.getTitle() + "：" + info.getZhaiyao());
            aq.find(R.id.price).text("￥" + info.getSell_price());
            // The buyer count and quantity are fixed texts here, not values taken from the item.
            aq.find(R.id.seller).text("0人购买");
            aq.find(R.id.image).image(info.getWebImgUrl(), R.drawable.none);
            aq.find(R.id.item_count).text("1");
            aq.find(R.id.btn_plus).tag(position).clicked(this);
            aq.find(R.id.btn_minus).tag(position).clicked(this);
            aq.find(R.id.btnBuy).tag(info.getProID()).clicked(this);
            aq.find(R.id.btnCart).tag(info.getProID()).clicked(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_plus:
                    showToast("plus +1");
                    break;
                case R.id.btn_minus:
                    showToast("minus -1");
                    break;
            }
        }
    }
}
