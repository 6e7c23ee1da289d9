package com.michael.framework;

import com.androidquery.callback.AjaxCallback;

/**
 * 网络请求回调
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
