/*
 * Base for paged pull-to-refresh lists, which may sit on ViewPager pages under a tab indicator.
 * Pulling down resets the page index, kept as a view tag, to 1 and calls _loadData. Pulling up
 * calls _loadData without touching the index, and nothing here increments it, so advancing it is
 * left to subclasses through setPageIndex. Init flags are also kept as view tags so subclasses can
 * tell whether a page's view was already set up.
 */
package com.michael.wheel.fragment;

import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONArray;

/**
 * 列表控件基类
 */
public abstract class _PullRefreshFragment extends _Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    protected ViewPager pager;
    protected TabPageIndicator indicator;

    /**
     * The flag lives in the R.id.init tag as 1 or 0; a view with no tag counts as not set up.
     */
    protected boolean hasInited(View view) {
        Object obj = view.getTag(R.id.init);
        return obj != null && 1 == Integer.parseInt(obj.toString());
    }

    protected void setInited(View view,boolean inited){
        if(inited) view.setTag(R.id.init,1);
        else view.setTag(R.id.init,0);
    }

    /**
     * An empty first page means there is no data at all; an empty later page means there is no
     * more data. Non-empty arrays show nothing.
     */
    protected void showTip(int pageIndex,JSONArray array){
        boolean isEmpty = array == null || array.length()==0;
        if(pageIndex==1){
            if(isEmpty)  UIHelper.showToast(getActivity(), "没有数据");
        }else {
            if(isEmpty)  UIHelper.showToast(getActivity(), "没有更多数据了");
        }
    }

    @Override
    public void onLastItemVisible() {

    }

    private void setLastUpdatedLabel(PullToRefreshBase<ListView> refreshView){
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setLastUpdatedLabel(refreshView);
        onLoadData(refreshView);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        setLastUpdatedLabel(refreshView);
        onLoadMore(refreshView);
    }

    /**
     * The cast expects the ListView's adapter to be a HeaderViewListAdapter, as happens once
     * header or footer views are added, and returns the adapter it wraps.
     */
    protected ListAdapter getAdapter(PullToRefreshBase<ListView> refreshView){
        ListView listView = refreshView.getRefreshableView();
        return ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
    }

    protected ListAdapter getAdapter(AdapterView<?> parent){
        return ((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter();
    }

    /**
     * Finds a page's list by its "item-N" tag, so page views must be tagged that way when created;
     * the result is null when no attached view has that tag.
     */
    protected PullToRefreshListView getListView(int position){
        return (PullToRefreshListView) pager.findViewWithTag("item-"+position);
    }

    /**
     * No tag yet means the first page.
     */
    protected int getPageIndex(PullToRefreshBase<ListView> refreshView){
        Object tag = refreshView.getTag(R.id.page_index);
        return tag == null ? 1 : Integer.parseInt(tag.toString());
    }

    /**
     * BOTH turns on pull-down refresh and pull-up load-more on the same view.
     */
    protected void setModeListener(PullToRefreshBase<ListView> refreshView){
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
    }

    protected void setPageIndex(PullToRefreshBase<ListView> refreshView,int index){
        refreshView.setTag(R.id.page_index,index);
    }

    /**
     * Resetting to 1 before loading makes every pull-down restart from the first page.
     */
    protected void onLoadData(PullToRefreshBase<ListView> refreshView){
        setPageIndex(refreshView,1);
        _loadData();
    }

    protected void onLoadMore(PullToRefreshBase<ListView> refreshView){
        _loadData();
    }

    /**
     * Empty by default; subclasses override it to perform the actual load.
     */
    protected void _loadData(){

    }

}
