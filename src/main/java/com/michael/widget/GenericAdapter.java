/*
 * Backs a list-view adapter with a List the caller passes in. Count, item and id are read straight
 * from that list, and subclasses build each row in getView, usually through createListItemView.
 * The field holds the caller's own list reference, so addList and removeAt change the caller's
 * list as well.
 */
package com.michael.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter基类 for a List of items (JsonAdapter holds a JSONArray).
 */
public abstract class GenericAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> list;

	public GenericAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem, addList and removeAt all call methods on
		// the list, so they still need a non-null one.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes once an earlier row is removed.
		return position;
	}

	@Override
	public abstract View getView(int position, View view, ViewGroup parent);

	/**
	 * 追加数据 (next page) and refreshes the list.
	 */
	public void addList(List<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * The caller refreshes with notifyDataSetChanged.
	 */
	public void removeAt(int position) {
		list.remove(position);
	}

	protected View createListItemView(int id, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Passing parent with attachToRoot false lets the row take layout params that suit the
		// parent without adding it to the parent.
		return inflater.inflate(id, parent, false);
	}
}
