/*
 * Two-pane category browser: the left list holds top-level categories and the right list holds the
 * children of the selected one. Both lists are loaded with MarketModel.getCategory, and all
 * replies reach the same OnMessageResponse. The first reply, while mAdapter is null, fills the
 * left list and auto-clicks its first row; every later reply fills the right list. The market flag
 * from the intent sets the title, is sent with every request and is passed on when a subcategory
 * opens MarketListActivity.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.MarketModel;
import com.michael.widget.JsonAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_market_all)
public class MarketAllActivity extends _Activity implements BusinessResponse, AdapterView.OnItemClickListener {
    private MarketModel model;

    @ViewById
    ListView listview;
    @ViewById
    ListView subListview;
    @AfterViews
    void onAfterViews() {
        model = new MarketModel(this);
        model.addResponseListener(this);

        // Defaults to true when the caller passes no flag, as MarketActivity does.
        market = getIntent().getBooleanExtra("market", true);
        setActionBarTitle(market?"二手市场":"商品分类");

        setBtnVisibility(false, false);
        listview.setOnItemClickListener(this);
        subListview.setOnItemClickListener(this);

        // This first request's reply builds the left list, because mAdapter is still null when it
        // arrives.
        model.getCategory(0, market);
    }

    private boolean market;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two lists share this listener and are told apart by the parent view's ID.
        if (parent.getId() == R.id.listview) {
            // The selected row is recorded before the request, so the highlight matches the
            // category whose children are being loaded.
            mAdapter.setSelectedIndex(position);
            model.getCategory(mAdapter.getItem(position).optInt("CateID"), market);
        } else {
            JSONObject data = mSubAdapter.getItem(position);
            Intent intent = new Intent(this, MarketListActivity_.class);
            intent.putExtra("cateId", data.optInt("CateID"));
            intent.putExtra("title", data.optString("Title"));
            // The flag is forwarded so the list screen queries the same market as this browser.
            intent.putExtra("market", market);
            startRightIn(intent);
        }
    }

    private MyAdapter mAdapter;
    private MySubAdapter mSubAdapter;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            // Replies are routed only by whether mAdapter exists, not by url, so the left list
            // must be built by the first reply.
            if (mAdapter == null) {
                mAdapter = new MyAdapter(this, getArray(jo));
                listview.setAdapter(mAdapter);
                // Simulating a click on row 0 runs onItemClick, which selects the first category
                // and requests its children.
                listview.performItemClick(mAdapter.getView(0, null, null), 0, 0);
            } else {
                // Each reply builds a new adapter, replacing the previous category's children.
                mSubAdapter = new MySubAdapter(this, getArray(jo));
                subListview.setAdapter(mSubAdapter);
            }
        }

    }

    public class MyAdapter extends JsonAdapter {

        public MyAdapter(Context context, JSONArray list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_market_all, parent);
            }

            JSONObject data = getItem(position);
            AQuery aq = new AQuery(convertView);
            // Both branches set text and background colours, so a recycled row never keeps the
            // highlight of another position.
            if (position == selectedIndex) {
                aq.find(R.id.title).text(data.optString("Title")).textColorId(R.color.apptheme);
                aq.backgroundColorId(R.color.white);
            } else {
                aq.find(R.id.title).text(data.optString("Title")).textColorId(R.color.black);
                aq.backgroundColorId(R.color.gray);
            }
            return convertView;
        }
    }

    /**
     * Shows only the titles, using the same row layout with no selection highlight.
     */
    public class MySubAdapter extends JsonAdapter {

        public MySubAdapter(Context context, JSONArray list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_market_all, parent);
            }

            JSONObject data = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.title).text(data.optString("Title"));
            return convertView;
        }
    }

}
