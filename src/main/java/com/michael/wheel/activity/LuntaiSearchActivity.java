/*
 * Searches tires by a size string built from three spinners plus an optional brand ID, and shows
 * the pages of results in a pull-to-refresh list. Each load goes through _loadData to
 * CarModel.getTireList, and the reply returns through OnMessageResponse to setData. The current
 * page number is kept per list by the base class through getPageIndex and setPageIndex. The brand
 * picker is opened with request code 200 and returns its ID in onActivityResult, which triggers a
 * reload. Tapping a row opens the detail screen with the whole tire object.
 */
package com.michael.wheel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.model.CarModel;
import com.michael.wheel.protocol.CarTireInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_luntai_search)
public class LuntaiSearchActivity extends _PullRefreshActivity<ListView> implements BusinessResponse {
    @ViewById
    PullToRefreshListView pullListView;
    @ViewById
    Spinner spinner1;
    @ViewById
    Spinner spinner2;
    @ViewById
    Spinner spinner3;

    private CarModel model;
    /**
     * Brand filter sent with every search; it stays 0 until the brand picker returns a value, then
     * persists across later searches.
     */
    private int TBID;

    @AfterViews
    void onAfterViews() {
        model = new CarModel(this);
        model.addResponseListener(this);

        setBtnVisibility(false, false);

        setModeListener(pullListView);
        pullListView.setOnItemClickListener(this);

        // The first page is requested at once, using whatever the spinners select initially.
        _loadData();
    }

    @Click
    protected void btnBrand() {
        // The current size string goes to the picker as "mode", and request code 200 is the one
        // onActivityResult checks for.
        startRightInForResult(new Intent(this, LuntaiBrandActivity_.class).putExtra("mode", getModel()), 200);
    }

    @Click
    protected void btnSearch() {
        onLoadData(pullListView);
    }

    @Override
    protected void _loadData() {
        // Each request carries the size string, the brand ID and the page number the base class
        // currently holds for this list.
        model.getTireList(getModel(), TBID, getPageIndex(pullListView));
    }

    @Override
    protected void _onItemClick(AdapterView<?> parent, View view, int position) {
        CarTireInfo data = mAdapter.getItem(position);
        Intent intent = new Intent(this, LuntaiDetailActivity_.class);
        // The tire object is passed as a Serializable under "data", the key LuntaiDetailActivity
        // reads back.
        intent.putExtra("data", data);
        startRightIn(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 200 is handled here: the new brand ID is read from the
        // "TBID" extra and the list reloads. Everything else goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            TBID = data.getExtras().getInt("TBID");
            onLoadData(pullListView);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A failed reply leaves the current list unchanged.
        if (isSuccess(jo)) setData(jo);
    }

    /**
     * 获取型号
     */
    private String getModel() {
        // For example, spinner values "205", "55" and "16" produce "205/55-16".
        String tk = spinner1.getSelectedItem().toString();
        String bp = spinner2.getSelectedItem().toString();
        String lm = spinner3.getSelectedItem().toString();
        return tk + "/" + bp + "-" + lm;
    }

    /**
     * Created when page 1 arrives and appended to on later pages.
     */
    private MyAdapter mAdapter;

    private void setData(JSONObject jo) throws JSONException {
        ListView actualListView = pullListView.getRefreshableView();
        registerForContextMenu(actualListView);

        // Read before it is advanced, so this is the page the current reply answers.
        int pageIndex = getPageIndex(pullListView);
        Type type = new TypeToken<List<CarTireInfo>>() {
        }.getType();

        List<CarTireInfo> items = JsonUtil.getList(jo, type);
        // Page 1 means a new search or a refresh, so the adapter is replaced. Later pages append
        // to the existing one.
        if (pageIndex == 1) {
            mAdapter = new MyAdapter(this, items);
            actualListView.setAdapter(mAdapter);
        } else {
            mAdapter.addList(items);
        }

        showTip(pageIndex, getArray(jo));
        pullListView.onRefreshComplete();
        // For example, after the page 1 reply the index becomes 2, so the next load-more asks for
        // page 2.
        setPageIndex(pullListView, ++pageIndex);
    }

    /**
     * Binds each tire's image and name into item_car_tire rows, inflating a row only when there is
     * no recycled view.
     */
    public class MyAdapter extends GenericAdapter<CarTireInfo> {

        public MyAdapter(Context context, List<CarTireInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_car_tire, parent);
            }

            CarTireInfo data = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.image).image(data.getWebImgUrl());
            aq.find(R.id.desc).text(data.getTCName());
            return convertView;
        }
    }

}
