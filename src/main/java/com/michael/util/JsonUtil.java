/*
 * Turns a JSON array held under a key of a JSONObject into a typed list with Gson.
 */
package com.michael.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtil {

	/**
	 * 从"DataList"取列表
	 */
	public static <T> List<T> getList(JSONObject jo, Type type) {
		return getList("DataList", jo, type);
	}

	/**
	 * A missing key gives an empty list.
	 */
	public static <T> List<T> getList(String key, JSONObject jo, Type type) {
		// The array's text is parsed again by Gson, so type must describe a list.
		return new Gson().fromJson(jo.optString(key, "[]"), type);
	}
}
