/*
 * Album pager that reuses the news slide pager, changing only which item field a tap reports.
 */
package com.michael.wheel.adapter;

import android.content.Context;

import org.json.JSONArray;

/**
 * 商品相册: each page shows an album item's WebImgUrl; a tap hands that url to the listener.
 */
public class CarPagerAdapter extends NewsPagerAdapter {

	public CarPagerAdapter(Context context, JSONArray list) {
		super(context, list);
		idKey = "WebImgUrl";
	}

	public void setOnPagerListener(OnPagerListener listener) {
		// Fills the same listener slot as setOnNewsPagerListener.
		setOnNewsPagerListener(listener);
	}
}
