/*
 * Lets the user pick a tire brand and returns the choice to the calling screen. The "mode" extra
 * is passed to CarModel.getTireBrands. The brand array from the response fills a list whose
 * adapter puts a 全部 row ahead of the brands. Picking a row sets an OK result carrying TBID and
 * finishes the screen. Pull-to-refresh is disabled.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.wheel.R;
import com.michael.wheel.model.CarModel;
import com.michael.widget.JsonAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮胎品牌选择
 */
@EActivity(R.layout.activity__pull2refreshlistview)
public class LuntaiBrandActivity extends _PullRefreshActivity<ListView> implements BusinessResponse {

    @ViewById
    PullToRefreshListView pullListView;

    private CarModel model;
    private MyAdapter mAdapter;

    @AfterViews
    void onAfterViews() {
        model = new CarModel(this);
        model.addResponseListener(this);
        setActionBarTitle("品牌选择");
        setBtnVisibility(false, false);
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnItemClickListener(this);
        _loadData();
    }

    @Override
    protected void _loadData() {
        // The extra is read on each load, so every request uses the value the screen was launched
        // with.
        String mode = getIntent().getStringExtra("mode");
        model.getTireBrands(mode);
    }

    @Override
    protected void _onItemClick(AdapterView<?> parent, View view, int position) {
        Intent returnIntent = new Intent();

        JSONObject jo = mAdapter.getItem(position);

        // the first row stands for all brands
        if (jo == null) {
            returnIntent.putExtra("TBID", 0);
        }
        else {
            // optInt returns 0 when a row has no TBID, which is the same value the first row
            // returns.
            returnIntent.putExtra("TBID", jo.optInt("TBID"));
        }
        setResult(RESULT_OK, returnIntent);
        // The result is set before finishing so that the caller receives it.
        activityManager.finishActivity();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            setData(jo);
        }
    }

    private void setData(JSONObject jo) throws JSONException {
        ListView lv = pullListView.getRefreshableView();
        registerForContextMenu(lv);
        // A new adapter is built for each response and replaces any earlier list.
        mAdapter = new MyAdapter(this, getArray(jo));
        lv.setAdapter(mAdapter);
        pullListView.onRefreshComplete();
    }

    public class MyAdapter extends JsonAdapter {

        public MyAdapter(Context context, JSONArray list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            // One more than the array length, to make room for the all-brands row; for example, 3
            // brands give 4 rows.
            return super.getCount() + 1;
        }

        @Override
        public JSONObject getItem(int position) {
            // Row 0 has no JSON object, and row n maps to array index n-1; for example, row 2 of 4
            // reads brand index 1.
            return position == 0 ? null : super.getItem(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_car_tire_brand, parent);
            }

            JSONObject jo = getItem(position);
            AQuery aq = new AQuery(convertView);
            // The image is hidden for row 0 and made visible again for other rows, because
            // convertView may be a recycled row whose image was hidden.
            if (position == 0) {
                aq.find(R.id.image).gone();
                aq.find(R.id.desc).text("全部");
            }
            else {
                aq.find(R.id.image).image(jo.optString("WebImgUrl")).visible();
                aq.find(R.id.desc).text(jo.optString("TBName"));
            }
            return convertView;
        }
    }

}
