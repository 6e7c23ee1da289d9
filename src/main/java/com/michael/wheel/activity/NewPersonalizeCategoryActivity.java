/*
 * Shows a pull-to-refresh grid of products for one hub style or colour chosen on NewActivity. The
 * intent supplies the title, detailId and a category flag. The flag decides whether _loadData asks
 * ProductModel for the style list or the colour list. Each successful reply either rebuilds the
 * grid adapter on page 1 or appends to it, then advances the stored page number. Tapping a cell
 * opens NewPersonalizeDetailActivity_ for that product.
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
import com.michael.wheel.model.ProductModel;
import com.michael.wheel.protocol.ProductInfo;
import com.michael.widget.GenericAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_new_personalize_category)
public class NewPersonalizeCategoryActivity extends
        _PullRefreshActivity<GridView> implements
        BusinessResponse, AdapterView.OnItemClickListener {

    @ViewById
    PullToRefreshGridView pullListView;

    ProductModel model;
    private MyAdapter mAdapter;
    private String detailId;
    private int category = 0; // 0:风格, 1:色彩

    @AfterViews
    void onAfterViews() {
        model = new ProductModel(this);
        model.addResponseListener(this);
        setBtnVisibility(false, false);
        setActionBarTitle(getIntent().getStringExtra("title"));
        detailId = getIntent().getStringExtra("detailId");
        // A missing category extra falls back to 0, so the style list is requested.
        category = getIntent().getIntExtra("category", 0);
        setModeListener(pullListView);
        pullListView.setOnItemClickListener(this);
        _loadData();
    }

    @Override
    protected void _loadData() {
        // Both branches send the same page index and detailId, and only the model method differs.
        // Paging works the same way for styles and colours.
        if (category == 0) {
            model.getStyleList(getPageIndex(pullListView), detailId);
        } else {
            model.getColorList(getPageIndex(pullListView), detailId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, NewPersonalizeDetailActivity_.class);
        // The product's ProID is sent under the key "detailId", which is the key the detail screen
        // reads.
        it.putExtra("detailId", mAdapter.getItem(position).getProID());
        startRightIn(it);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // Failed replies are skipped, so the page index stays put and the next load asks for the
        // same page.
        if (isSuccess(jo)) {
            GridView list = pullListView.getRefreshableView();
            registerForContextMenu(list);

            int pageIndex = getPageIndex(pullListView);
            Type type = new TypeToken<List<ProductInfo>>() {
            }.getType();
            List<ProductInfo> mList = JsonUtil.getList(jo, type);
            // Page 1 replaces the adapter and later pages append. After page 2 binds, the stored
            // index becomes 3.
            if (pageIndex == 1) {
                mAdapter = new MyAdapter(this, mList);
                list.setAdapter(mAdapter);
            } else {
                mAdapter.addList(mList);
            }
            showTip(pageIndex, getArray(jo));

            pullListView.onRefreshComplete();
            setPageIndex(pullListView, ++pageIndex);
        }
    }

    /**
     * Each grid cell shows the product image and its model number.
     */
    public class MyAdapter extends GenericAdapter<ProductInfo> {

        public MyAdapter(Context mContext, List<ProductInfo> mList) {
            super(mContext, mList);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            if (convertView == null) {
                convertView = createListItemView(
                        R.layout.item_new_personalize, parent);
            }
            ProductInfo info = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.image).image(info.getWebImgUrl(), R.drawable.none);
            aq.find(R.id.desc).text("型号:" + info.getProductModel());

            return convertView;
        }
    }
}
