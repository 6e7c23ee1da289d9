/*
 * Base for list screens with pull-to-refresh. Pulling down resets the page index stored as a view
 * tag to 1 and reloads, while pulling up loads more without touching it. Both stamp the current
 * date and time on the refresh header before calling _loadData. Item clicks are shifted by one to
 * skip the header row before reaching _onItemClick. Helpers find a list inside a ViewPager by tag,
 * unwrap the header-wrapped adapter and show toasts for empty first or later pages.
 */
package com.michael.wheel.activity;

import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.michael.wheel.R;

import org.json.JSONArray;

/**
 * 具备下拉刷新功能的Activity
 *
 */
public abstract class _PullRefreshActivity<T extends AbsListView> extends _Activity implements PullToRefreshBase.OnRefreshListener2<T> , AdapterView.OnItemClickListener{
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Position 0 is the header row and positions past the adapter count are dropped;
    	// otherwise, for example, position 3 reaches _onItemClick as data index 2.
    	if(position == 0 || position > parent.getAdapter().getCount())
    		return;
    	_onItemClick(parent, view, position - 1);
	}
	
	protected void _onItemClick(AdapterView<?> parent, View view,int position) {}
	
	/**
	 * An empty or null array on page 1 means there is no data at all, while on a later page it
	 * means paging has reached the end; a non-empty result shows nothing.
	 */
	protected void showTip(int pageIndex, JSONArray array) {
		boolean isEmpty = (array == null || array.length() == 0);
		if(pageIndex == 1) {
			if(isEmpty)
				showToast("没有数据");
		} else {
			if(isEmpty)
				showToast("没有更多数据了");
		}
	}
	
	/*
	 * 设置最后更新时间标签
	 */
	private void setLastUpdatedLabel(PullToRefreshBase<T> refreshView) {
		// Formats the current time with date, time and abbreviated fields in the device's locale.
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
		setLastUpdatedLabel(refreshView);
		onLoadData(refreshView);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
		setLastUpdatedLabel(refreshView);
		onLoadMore(refreshView);
	}
	
	/**
	 * 查找ViewPager中的下拉刷新控件
	 * @param page
	 * @param position
	 */
	protected PullToRefreshListView getListView(ViewPager page, int position) {
		// Depends on each page's list being tagged "item-" plus its page position, e.g. "item-2"
		// for the third page.
		return (PullToRefreshListView)page.findViewWithTag("item-" + position);
	}
	
	/**
	 * 列表的Adapter被HeaderViewListAdapter包装，这里返回被包装的原始Adapter
	 * @param pull
	 */
	protected ListAdapter getAdapter(PullToRefreshListView pull) {
		AbsListView listView = pull.getRefreshableView();
		// The cast only holds while the list's adapter is a HeaderViewListAdapter; otherwise it
		// throws ClassCastException.
		return ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
	}
	
	/**
	 * 列表的Adapter被HeaderViewListAdapter包装，这里返回被包装的原始Adapter
	 * @param listView
	 */
	protected ListAdapter getAdapter(AdapterView<?> listView) {
		return ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
	}
	
	protected int getPageIndex(View refreshView) {
		Object obj = refreshView.getTag(R.id.page_index);
		// An untagged view starts at page 1; the tag is parsed from its string form.
		return obj == null ? 1 : Integer.parseInt(obj.toString());
	}

	protected void setPageIndex(View refreshView, int pageIndex) {
	   	refreshView.setTag(R.id.page_index, pageIndex);
	}
	
	/**
	 * 当下拉时 
	 * @param refreshView
	 */
	protected void onLoadData(PullToRefreshBase<T> refreshView) {
		// Resetting to 1 before loading lets the loader fetch the first page and lets showTip
		// treat an empty result as no data.
		setPageIndex(refreshView, 1);
		_loadData();
	}

	/**
	 * 子类实现加载更多数据逻辑
	 * @param refreshView
	 */
	protected void onLoadMore(PullToRefreshBase<T> refreshView) {
		// The page index is left unchanged here, so the subclass advances it once its response
		// has arrived.
		_loadData();
	}
	
	/**
	 * Empty hook; subclasses read getPageIndex to pick the page to fetch.
	 */
	protected void _loadData() {}
    
    /**
     * 设置下拉刷新模式和监听器
     */
    protected void setModeListener(PullToRefreshBase<T> refreshView) {
    	// BOTH enables pull-down refresh and pull-up load-more.
    	refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
    }
    
    protected void setMode2Listener(PullToRefreshBase<T> refreshView) {
    	// Pull-down only, so onPullUpToRefresh is never triggered.
    	refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(this);
    }
}
