/*
 * Slide pager backed by a JSONArray. Each page is a fresh ImageView built in instantiateItem and
 * removed in destroyItem. The adapter is also the click listener for all of those pages.
 */
package com.michael.wheel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.michael.framework.AQuery;
import com.michael.wheel.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯幻灯片: each slide shows its WebImgUrl; a tap hands its NewID to the listener.
 */
public class NewsPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private JSONArray list;
	private OnPagerListener listener;
	/** The field of an item that a tap hands to the listener. */
	protected String idKey = "NewID";

	public NewsPagerAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	public void setOnNewsPagerListener(OnPagerListener listener) {
		this.listener = listener;
	}

	public JSONObject getItem(int position) {
		// optJSONObject returns null for an index out of range or an entry that is not an object.
		return list.optJSONObject(position);
	}

	@Override
	public int getCount() {
		return list.length();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		// FIT_XY stretches the picture to the page, ignoring its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// The tag carries the value for onClick, so a tap needs no lookup in the list.
		view.setTag(getItem(position).optString(idKey));
		view.setOnClickListener(this);
		new AQuery(view).image(getItem(position).optString("WebImgUrl"), R.drawable.none);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a listener is set.
		if (listener != null)
			listener.onPagerClicked(v.getTag().toString());
	}
}
