/*
 * Subclass of the AndroidQuery AbstractAQuery whose chained calls return this type, adding image
 * loading with a fallback drawable and colors given as resource ids.
 */
package com.michael.framework;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * 应用的查询类
 */
public class AQuery extends AbstractAQuery<AQuery> {

	// reset() sets the cache policy, which the library's constructors leave null; image(url...)
	// would fail without it.
	public AQuery(Activity act) {
		super(act);
		reset();
	}

	// find() creates its results through this constructor.
	public AQuery(View root) {
		super(root);
		reset();
	}

	public AQuery(Context context) {
		super(context);
		reset();
	}

	/**
	 * 加载网络图片; the fallback drawable shows while loading and stays if the url fails.
	 */
	public AQuery image(String url, int fallbackId) {
		// Arguments: memory and file cache on, target width 0 so the picture is not scaled down,
		// no animation; the fallback bitmap comes from getCachedImage.
		return image(url, true, true, 0, fallbackId, getCachedImage(fallbackId), 0);
	}

	public AQuery textColorId(int colorId) {
		return textColor(getContext().getResources().getColor(colorId));
	}

	public AQuery backgroundColorId(int colorId) {
		return backgroundColor(getContext().getResources().getColor(colorId));
	}
}
