/*
 * Expandable list adapter that shows car model categories as groups and their models as children,
 * reading straight from the list it was given. Group rows show the category name, and child rows
 * show the model image and name. addList appends to that same list and then notifies, so the
 * caller's list changes as well.
 */
package com.michael.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.michael.framework.AQuery;
import com.michael.util.UIHelper;
import com.michael.wheel.R;
import com.michael.wheel.protocol.CarModelsCateInfo;
import com.michael.wheel.protocol.CarModelsInfo;

import java.util.List;

/**
 * 车型适配器
 *
 */
public class CarModelAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private List<CarModelsCateInfo> list;

	public CarModelAdapter(Context ctx, List<CarModelsCateInfo> list) {
		this.context = ctx;
		// Keeps the caller's list itself, so outside changes to it also appear after the next
		// refresh.
		this.list = list;
	}

	public void addList(List<CarModelsCateInfo> items) {
		// Appends in place and then redraws; a null or unmodifiable list given to the constructor
		// fails here.
		list.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each category's model list must be non-null, or counting and child lookups throw.
		return list.get(groupPosition).getCarModelseEntityList().size();
	}

	@Override
	public CarModelsCateInfo getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public CarModelsInfo getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getCarModelseEntityList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0 and hasStableIds is false, so the list view cannot track rows by id across
		// data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; recycled views are reused, and only the name text is
			// rebound.
			convertView = UIHelper.inflater(context, R.layout.item_modles_group);
		}
		CarModelsCateInfo d = getGroup(groupPosition);
		new AQuery(convertView).find(R.id.name).text(d.getCMCName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = UIHelper.inflater(context, R.layout.item_modles_child);
		}
		CarModelsInfo d = getChild(groupPosition, childPosition);
		AQuery aq = new AQuery(convertView);
		aq.find(R.id.image).image(d.getWebImgUrl(), R.drawable.none);
		aq.find(R.id.name).text(d.getCMName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child clicks reach the list's child click listener.
		return true;
	}

}
