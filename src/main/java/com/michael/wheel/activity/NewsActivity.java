/*
 * Shows a news front page: a slide pager with a caption, driven by ViewPagerUtil between onResume
 * and onStop, above a paged pull-to-refresh news list. onAfterViews requests the slides and the
 * first list page. OnMessageResponse routes the slide response to a NewsPagerAdapter and treats
 * every other successful response as a list page. Tapping a slide or a list row ends in
 * onPagerClicked, which opens NewsDetailActivity with the news id.
 */
package com.michael.wheel.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.framework.AQuery;
import com.michael.framework.BusinessResponse;
import com.michael.util.JsonUtil;
import com.michael.wheel.R;
import com.michael.wheel.adapter.NewsPagerAdapter;
import com.michael.wheel.adapter.OnPagerListener;
import com.michael.wheel.model.NewsModel;
import com.michael.wheel.protocol.API;
import com.michael.wheel.protocol.NewsInfo;
import com.michael.wheel.util.ViewPagerUtil;
import com.michael.widget.GenericAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_news)
public class NewsActivity extends _PullRefreshActivity<ListView> implements BusinessResponse, OnPagerListener, AdapterView.OnItemClickListener {

    NewsModel model;

    @ViewById
    PullToRefreshListView pullListView;
    @ViewById
    TextView pagerTitle;

    @ViewById
    ViewPager pager;
    @ViewById
    CirclePageIndicator indicator;
    private ViewPagerUtil pagerUtil;

    /**
     * Created when page 1 arrives and appended to for later pages; null until the first list
     * response.
     */
    private MyAdapter mAdapter;

    private NewsPagerAdapter mPagerAdapter;

    @AfterViews
    void onAfterViews() {
        model = new NewsModel(this);
        model.addResponseListener(this);
        setModeListener(pullListView);
        pullListView.setOnItemClickListener(this);
        // Page changes are observed on the indicator because setViewPager makes the indicator the
        // pager's listener; the caption follows the selected slide's Title.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pagerTitle.setText(mPagerAdapter.getItem(arg0).optString("Title"));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // @AfterViews runs during creation, before onResume, so pagerUtil already exists when
        // onResume starts it.
        pagerUtil = new ViewPagerUtil(pager);
        // Slides and the first list page are requested back to back; their responses may arrive in
        // either order and are told apart by URL.
        model.getSlide();
        _loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        pagerUtil.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        pagerUtil.stop();
    }

    @Override
    public void onPagerClicked( String id) {
        Intent intent = new Intent(this, NewsDetailActivity_.class);
        intent.putExtra("newsId", id);
        startRightIn(intent);
    }

    @Override
    protected void _loadData() {
        model.getList(getPageIndex(pullListView));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter item i sits at list position i + 1, so position 0 has no item and positions past
        // the last item are ignored; e.g. position 3 opens adapter index 2.
        if(position == 0 || position > mAdapter.getCount()) return;
        NewsInfo data = mAdapter.getItem(position - 1);
        onPagerClicked(data.getNewID());
    }

    @Override

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(isSuccess(jo)) {
            if(url.indexOf(API.NEWS_SLIDE) != -1){
                JSONArray array = getArray(jo);
                mPagerAdapter = new NewsPagerAdapter(this, array);
                mPagerAdapter.setOnNewsPagerListener(this);
                pager.setAdapter(mPagerAdapter);
                indicator.setViewPager(pager);
                // onPageSelected does not fire for the initial page, so its caption is set here;
                // an empty array leaves the caption unchanged.
                if(array.length() > 0){
                    pagerTitle.setText(array.optJSONObject(0).optString("Title"));
                }
            }else{
                // Any successful response that is not the slide URL is taken to be a list page.
                ListView actualListView = pullListView.getRefreshableView();
                registerForContextMenu(actualListView);
                int pageIndex = getPageIndex(pullListView);
                Type type = new TypeToken<List<NewsInfo>>() {}.getType();
                List<NewsInfo> items = JsonUtil.getList(jo, type);

                // Page 1 replaces the adapter and later pages append; the stored index then
                // advances, e.g. from 1 to 2.
                if (pageIndex == 1) {
                    mAdapter = new MyAdapter(this, items);
                    actualListView.setAdapter(mAdapter);

                } else {
                    mAdapter.addList(items);
                }

                showTip(pageIndex, getArray(jo));
                pullListView.onRefreshComplete();
                setPageIndex(pullListView, ++pageIndex);
            }

        }
    }

    public class MyAdapter extends GenericAdapter<NewsInfo>{

        public MyAdapter(Context context, List<NewsInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Rows are recycled: only a missing convertView inflates item_news, and every
                // field is rebound on each call.
                convertView = createListItemView(R.layout.item_news, parent);
            }
            NewsInfo data = getItem(position);
            AQuery aq = new AQuery(convertView);
            aq.find(R.id.image).image(data.getWebImgUrl());
            aq.find(R.id.desc).text(data.getTitle());
            // The date line joins RegDt and RegMD with four spaces between them.
            aq.find(R.id.date).text(data.getRegDt() + "    " + data.getRegMD());

            return convertView;
        }
    }
}
