/*
 * Callback that a pager calls when one of its pages is clicked, passing that page's URL.
 */
package com.michael.wheel.adapter;

/**
 * 广告页监听器
 *
 */
public interface OnPagerListener {

	void onPagerClicked(String url);
}
