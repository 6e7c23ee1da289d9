/*
 * Shows a paged pull-to-refresh list of modification entries, each with an image and text, and
 * opens an entry's detail screen when it is tapped. _loadData asks UserModel for the current page.
 * Each successful response either replaces the adapter (page 1) or appends to it, then advances
 * the stored page index. The submit button opens GaizhuangAddActivity_ for a result, and a
 * successful return reloads the list.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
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
import com.michael.wheel.R;
import com.michael.wheel.model.UserModel;
import com.michael.wheel.protocol.GaizhuangInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改装列表
 */
@EActivity(R.layout.activity_gaizhuang)
public class GaizhuangListActivity extends _PullRefreshActivity<ListView> implements BusinessResponse,
        AdapterView.OnItemClickListener {

    @ViewById
    PullToRefreshListView pullListView;

    UserModel model;
    private MyAdapter mAdapter;

    @AfterViews
    void onAfterViews() {
        model = new UserModel(this);
        model.addResponseListener(this);
        setModeListener(pullListView);
        pullListView.setOnItemClickListener(this);
        _loadData();
    }

    @Override
    protected void _loadData() {
        // Uses the page index that OnMessageResponse advanced after the previous page.
        model.getGaizhuang(getPageIndex(pullListView));
    }

    @Click
    void btnSubmit() {
        Intent intent = new Intent(this, GaizhuangAddActivity_.class);
        // Request code 200 is matched again in onActivityResult.
        startRightInForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 200 triggers a reload; every other result goes to the base
        // class.
        if (resultCode == RESULT_OK && requestCode == 200) {
            onLoadData(pullListView);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of adapter items, so position 0 is skipped and position n
        // opens item n-1, while the upper bound keeps out positions past the last item. Example:
        // with 5 items, positions 1 to 5 map to items 0 to 4.
        if (position != 0 && position <= mAdapter.getCount()) {
            Intent intent = new Intent(this, GaizhuangDetailActivity_.class);
            intent.putExtra("detailId", mAdapter.getItem(position - 1).getCRSID());
            startRightIn(intent);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            ListView lv = pullListView.getRefreshableView();
            // Registered again on every page, each time with the same view.
            registerForContextMenu(lv);
            int pageIndex = getPageIndex(pullListView);

            Type type = new TypeToken<List<GaizhuangInfo>>() {
            }.getType();
            List<GaizhuangInfo> temp = JsonUtil.getList(jo, type);
            // Example: page 1 installs a new MyAdapter and stores 2; a pull that then loads page 2
            // appends to it and stores 3.
            if (pageIndex == 1) {
                mAdapter = new MyAdapter(this, temp);
                lv.setAdapter(mAdapter);
            }
            else {
                mAdapter.addList(temp);
            }

            showTip(pageIndex, getArray(jo));

            pullListView.onRefreshComplete();

            // Incremented only on success, so after a failed request the next load asks for the
            // same page again.
            setPageIndex(pullListView, ++pageIndex);
        }
    }

    /**
     * Each row shows the entry's image, with R.drawable.none as the fallback, and its Content
     * text.
     */
    public class MyAdapter extends GenericAdapter<GaizhuangInfo> {

        public MyAdapter(Context context, List<GaizhuangInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createListItemView(R.layout.item_gaizhuang, parent);
            }

            GaizhuangInfo obj = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.image).image(obj.getWebImgUrl(), R.drawable.none);
            aq.find(R.id.desc).text(obj.getContent());
            return convertView;
        }
    }
}
