/*
 * Lets the user browse data-search entries first by HPCD value and then by size. On view binding
 * CarModel is asked for the HPCD list, which fills the ListView. Tapping an entry opens a sliding
 * drawer and requests the sizes for that HPCD, which fill the GridView. Tapping a size starts
 * DataSearchDetailActivity_ with the chosen HPCD and SIZE. The open and close listeners set in
 * setupListener show and hide the drawer and its handle, and the back key closes an open drawer
 * before it can leave the screen.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.API;
import com.michael.widget.JsonAdapter;
import com.michael.widget.SlidingDrawer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据搜索
 */
@EActivity(R.layout.activity_data_search)
public class DataSearchActivity extends _Activity implements BusinessResponse {

    @ViewById
    ListView xListView;
    @ViewById
    GridView gridView;
    @ViewById(R.id.slidingdrawer)
    SlidingDrawer mDrawer;

    /**
     * Replaced whenever a size response arrives; the grid click listener reads the tapped size
     * from it.
     */
    private SizeAdapter sizeAdapter;
    /**
     * Created from the HPCD list response; the list click listener reads the tapped row's HPCD
     * from it.
     */
    private MyAdapter mAdapter;
    private CarModel model;

    @AfterViews
    void onAfterViews() {
        model = new CarModel(this);
        model.addResponseListener(this);
        // The drawer and its handle start hidden and are shown only after an entry is tapped and
        // the drawer opens.
        mDrawer.setVisibility(View.GONE);
        mDrawer.getHandle().setVisibility(View.GONE);
        mDrawer.setFullCtrl(true);
        model.getDataSearchs();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = true;
        // Returning true consumes the back key, so the first press only closes an open drawer and
        // a later press goes through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDrawer.isOpened()) {
            mDrawer.animateClose();
            back = true;
        }
        else {
            back = super.onKeyDown(keyCode, event);
        }

        return back;
    }

    @Override
    protected void setupListener() {
        super.setupListener();
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is made visible before it animates open, because it was set to GONE
                // at start and again each time it closed.
                mDrawer.setVisibility(View.VISIBLE);
                if (!mDrawer.isOpened()) {
                    mDrawer.animateOpen();
                }
                // Hides the grid until the new size response arrives, so sizes from a previously
                // tapped entry are not shown; the response handler shows the grid again.
                gridView.setVisibility(View.GONE);
                model.getDataSearchSizes(mAdapter.getItem(position).optString("HPCD"));
            }
        });

        mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                // The handle stays hidden while the drawer animates open and appears only once it
                // is fully open.
                mDrawer.getHandle().setVisibility(View.VISIBLE);
            }
        });

        mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                // Closing returns the drawer and its handle to the hidden state set in
                // onAfterViews.
                mDrawer.setVisibility(View.GONE);
                mDrawer.getHandle().setVisibility(View.GONE);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject obj = sizeAdapter.getItem(position);
                // The detail screen is launched without the "price" extra, so it starts with
                // prices locked.
                Intent intent = new Intent(DataSearchActivity.this, DataSearchDetailActivity_.class);
                intent.putExtra("HPCD", obj.optString("HPCD"));
                intent.putExtra("SIZE", obj.optString("SIZE"));
                startRightIn(intent);
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            // Both responses carry their rows in the same array, so it is extracted once before
            // the URL decides which adapter receives it.
            JSONArray list = getArray(jo);

            // Responses are routed by URL substring; a URL that matches neither constant is
            // ignored.
            if (url.indexOf(API.DATASEARCH_LIST) != -1) {
                mAdapter = new MyAdapter(this, list);
                xListView.setAdapter(mAdapter);
            }
            else if (url.indexOf(API.DATASEARCH_SIZE) != -1) {
                sizeAdapter = new SizeAdapter(this, list);
                gridView.setAdapter(sizeAdapter);
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows each row's HPCD string and reuses convertView when the list recycles rows.
     */
    private class MyAdapter extends JsonAdapter {

        public MyAdapter(Context context, JSONArray list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_datasearch, parent);
            }
            JSONObject obj = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.item_name).text(obj.optString("HPCD"));
            return convertView;
        }
    }

    /**
     * Same row pattern as MyAdapter, but with the size layout and the SIZE field.
     */
    private class SizeAdapter extends JsonAdapter {

        public SizeAdapter(Context context, JSONArray list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_datasearch_size, parent);
            }
            JSONObject obj = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.item_name).text(obj.optString("SIZE"));
            return convertView;
        }
    }
}
