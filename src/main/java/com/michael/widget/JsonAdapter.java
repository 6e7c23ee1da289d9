/*
 * Base list adapter backed by a JSONArray. Count, items and ids all come from array positions.
 * Subclasses supply getView and can inflate rows through createListItemView. The selected index
 * starts at -1, which means nothing is selected.
 */
package com.michael.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter基类
 */
public abstract class JsonAdapter extends BaseAdapter {

	protected Context context;

	protected JSONArray list;

	protected int selectedIndex;

	public JsonAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;

		selectedIndex = -1;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows instead of throwing.
		return list == null ? 0 : list.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for an index out of range or an entry that is not an object,
		// rather than throwing.
		return list.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View view, ViewGroup parent);

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// Notifying the list makes it call getView again, so the rows can redraw with the new
		// selection.
		notifyDataSetChanged();
	}

	/**
	 * Changes selectedIndex without notifyDataSetChanged, so this call does not rebind the visible
	 * rows.
	 */
	public void setSelected(ListView lv, int index) {
		int old = selectedIndex;
		int first = lv.getFirstVisiblePosition();
		lv.getChildAt(old - first);
		selectedIndex = index;
		lv.getChildAt(selectedIndex - first);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public ViewGroup getSelectedView(ListView lv) {
		
		// The child index is the selected position minus the first visible position. The result is
		// null when the selection is off screen or -1, and the cast needs each row's root to be a
		// ViewGroup.
		return (ViewGroup)lv.getChildAt(selectedIndex - lv.getFirstVisiblePosition());
	}

	protected View createListItemView(int id, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Passing parent with attach set to false gives the row the parent's layout params without
		// adding it to the list twice.
		return inflater.inflate(id, parent, false);
	}
}
