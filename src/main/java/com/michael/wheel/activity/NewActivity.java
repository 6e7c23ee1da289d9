/*
 * Holds two pager tabs. The first is a pull-to-refresh list of special topics; the second is a
 * personalisation panel with up to three hub styles and four hub colours. onAfterViews builds both
 * tabs, then fires four ProductModel requests: the paged list, the description, the colours and
 * the styles. OnMessageResponse routes each successful reply by its URL to bindList, the
 * description text, bindStyle or bindColor. bindStyle and bindColor store each entry's JSON on its
 * container as a tag, and onStyleClick and onColorClick read that tag. Those two handlers then
 * open NewPersonalizeCategoryActivity_ with the entry's name and id.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import com.michael.wheel.model.ProductModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.SpecialInfo;
import com.michael.wheel.util.ViewPagerUtil;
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

@EActivity(R.layout.activity_new)
public class NewActivity extends
        _PullRefreshActivity<ListView> implements
        BusinessResponse, AdapterView.OnItemClickListener {

    ProductModel model;
    private MyAdapter mAdapter;
    /**
     * Looked up by hand inside the first tab's inflated layout rather than injected, because the
     * list sits in that tab view and not in the activity layout.
     */
    private PullToRefreshListView refreshView;
    @ViewById
    TabPageIndicator indicator;
    @ViewById
    ViewPager pager;

    private ViewPagerUtil pagerUtil;
    private ArrayList<View> tabViews;
    AQuery aq2;

    @AfterViews
    void onAfterViews() {
        model = new ProductModel(this);
        model.addResponseListener(this);

        // Titles and tab views are added in the same order, so index 0 is the topic list and index
        // 1 is the personalisation panel. Code below relies on those indexes.
        List<String> titles = new ArrayList<String>();
        titles.add("专题推荐");
        titles.add("个性化定制");
        tabViews = new ArrayList<View>();
        tabViews.add(UIHelper.inflater(this, R.layout.view_new_theme));
        tabViews.add(UIHelper.inflater(this, R.layout.view_new_personalize));

        pagerUtil = new ViewPagerUtil(pager);
        pagerUtil.setup(indicator, titles, tabViews);
        refreshView = (PullToRefreshListView) tabViews.get(0).findViewById(R.id.listview);

        // aq2 is scoped to the personalisation tab, so the ids found through it resolve inside
        // that view. The reply handlers below keep using it.
        aq2 = new AQuery(tabViews.get(1));
        // The handlers are named by string, so renaming onStyleClick or onColorClick, or changing
        // their public (View) signature, breaks these clicks without a compile error.
        aq2.find(R.id.container1).clicked(this, "onStyleClick");
        aq2.find(R.id.container2).clicked(this, "onStyleClick");
        aq2.find(R.id.container3).clicked(this, "onStyleClick");
        aq2.find(R.id.container_color1).clicked(this, "onColorClick");
        aq2.find(R.id.container_color2).clicked(this, "onColorClick");
        aq2.find(R.id.container_color3).clicked(this, "onColorClick");
        aq2.find(R.id.container_color4).clicked(this, "onColorClick");

        setModeListener(refreshView);
        refreshView.setOnItemClickListener(this);

        // Only this list request is paged. The three requests below are sent once, and their
        // replies may come back in any order because each is routed by URL.
        _loadData();

        model.getDesc();
        model.getHubColor();
        model.getHubStyle();
    }

    public void onStyleClick(View v) {
        // The tag is the style JSON object set in bindStyle. Its HSID becomes detailId, and
        // category 0 makes the category screen request the style list.
        JSONObject json = (JSONObject) v.getTag();
        Intent it = new Intent(this, NewPersonalizeCategoryActivity_.class);
        it.putExtra("title", json.optString("Name"));
        it.putExtra("detailId", json.optString("HSID"));
        it.putExtra("category", 0);
        startRightIn(it);
    }

    public void onColorClick(View v) {
        // Mirrors onStyleClick for colours: HCID becomes detailId, and category 1 selects the
        // colour list.
        JSONObject json = (JSONObject) v.getTag();
        Intent it = new Intent(this, NewPersonalizeCategoryActivity_.class);
        it.putExtra("title", json.optString("Name"));
        it.putExtra("detailId", json.optString("HCID"));
        it.putExtra("category", 1);
        startRightIn(it);
    }

    @Override
    protected void _loadData() {
        model.getSpecList(getPageIndex(refreshView));
    }

    @Override
    protected void _onItemClick(AdapterView<?> parent, View view, int position) {
        Intent it = new Intent(this, NewProDetailActivity_.class);
        // putExtra accepts the item because SpecialInfo is Serializable.
        it.putExtra("data", mAdapter.getItem(position));
        startRightIn(it);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        if (isSuccess(jo)) {
            // The array is taken for every reply but used only by the style and colour branches.
            JSONArray jsonArray = getArray(jo);
            // URLs are matched by substring, and the first branch that matches handles the reply.
            // A reply matching no constant is dropped.
            if (url.indexOf(API.BMW_SPECIAL_LIST) != -1) {
                bindList(jo);
            } else if (url.indexOf(API.PRODUCT_DESC) != -1) {
                // The description reply carries its text in the "msg" field, not in an array.
                aq2.find(R.id.descView).text(jo.optString("msg"));
            } else if (url.indexOf(API.PRODUCT_HUB_STYLE) != -1) {
                bindStyle(jsonArray);
            } else if (url.indexOf(API.PRODUCT_HUB_COLOR) != -1) {
                bindColor(jsonArray);
            }
        }
    }

    private void bindList(JSONObject jo) {
        ListView list = refreshView.getRefreshableView();
        registerForContextMenu(list);

        // Same paging rule as the other lists: page 1 replaces the adapter, later pages append,
        // and the stored index then moves to pageIndex + 1.
        int pageIndex = getPageIndex(refreshView);
        Type type = new TypeToken<List<SpecialInfo>>() {
        }.getType();
        List<SpecialInfo> mList = JsonUtil.getList(jo, type);
        if (pageIndex == 1) {
            mAdapter = new MyAdapter(this, mList);
            list.setAdapter(mAdapter);
        } else {
            mAdapter.addList(mList);
        }
        showTip(pageIndex, getArray(jo));

        refreshView.onRefreshComplete();
        setPageIndex(refreshView, ++pageIndex);
    }

    /**
     * Fills at most three fixed slots, one per array entry; entries after the third are ignored.
     * With two styles, containers 1 and 2 get their image, name and tag and are shown, while
     * container 3 is left as it was.
     */
    private void bindStyle(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            JSONObject json1 = jsonArray.optJSONObject(0);
            aq2.find(R.id.image1).image(json1.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text1).text(json1.optString("Name"));
            aq2.find(R.id.container1).tag(json1).visible();
        }
        if (jsonArray.length() > 1) {
            JSONObject json2 = jsonArray.optJSONObject(1);
            aq2.find(R.id.image2).image(json2.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text2).text(json2.optString("Name"));
            aq2.find(R.id.container2).tag(json2).visible();
        }
        if (jsonArray.length() > 2) {
            JSONObject json3 = jsonArray.optJSONObject(2);
            aq2.find(R.id.image3).image(json3.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text3).text(json3.optString("Name"));
            aq2.find(R.id.container3).tag(json3).visible();
        }
    }

    /**
     * Same slot pattern as bindStyle but with four colour slots, so a fifth or later colour is not
     * shown.
     */
    private void bindColor(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            JSONObject json1 = jsonArray.optJSONObject(0);
            aq2.find(R.id.image_color1).image(json1.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text_color1).text(json1.optString("Name"));
            aq2.find(R.id.container_color1).tag(json1).visible();
        }
        if (jsonArray.length() > 1) {
            JSONObject json2 = jsonArray.optJSONObject(1);
            aq2.find(R.id.image_color2).image(json2.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text_color2).text(json2.optString("Name"));
            aq2.find(R.id.container_color2).tag(json2).visible();
        }
        if (jsonArray.length() > 2) {
            JSONObject json3 = jsonArray.optJSONObject(2);
            aq2.find(R.id.image_color3).image(json3.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text_color3).text(json3.optString("Name"));
            aq2.find(R.id.container_color3).tag(json3).visible();
        }
        if (jsonArray.length() > 3) {
            JSONObject json4 = jsonArray.optJSONObject(3);
            aq2.find(R.id.image_color4).image(json4.optString("WebImgUrl"), R.drawable.none);
            aq2.find(R.id.text_color4).text(json4.optString("Name"));
            aq2.find(R.id.container_color4).tag(json4).visible();
        }
    }

    /**
     * Each topic row shows the topic image and its registration date.
     */
    public class MyAdapter extends GenericAdapter<SpecialInfo> {

        public MyAdapter(Context mContext, List<SpecialInfo> mList) {
            super(mContext, mList);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            if (convertView == null) {
                convertView = createListItemView(
                        R.layout.item_new_theme, parent);
            }
            SpecialInfo info = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.image).image(info.getWebImgUrl(), R.drawable.none);
            aq.find(R.id.desc).text(info.getRegDt());

            return convertView;
        }
    }
}
