package com.michael.wheel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.michael.framework.AQuery;
import com.michael.wheel.R;

import org.json.JSONArray;

/**
 * 商品相册: each page shows an album item's WebImgUrl; a tap hands that url to the listener.
 */
public class CarPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private JSONArray list;
	private OnPagerListener listener;

	public CarPagerAdapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	public void setOnPagerListener(OnPagerListener listener) {
		this.listener = listener;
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
		String url = list.optJSONObject(position).optString("WebImgUrl");
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setTag(url);
		view.setOnClickListener(this);
		new AQuery(view).image(url, R.drawable.none);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onPagerClicked(v.getTag().toString());
	}
}
