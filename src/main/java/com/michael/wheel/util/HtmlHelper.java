/*
 * Wraps server HTML fragments in a fixed page head and foot, and loads the result into a WebView.
 */
package com.michael.wheel.util;

import android.webkit.WebView;

/**
 * 把服务器返回的HTML片段包成完整页面
 */
public class HtmlHelper {

	/**
	 * The viewport and CSS keep content within the screen width: images shrink to at most full
	 * width and long words wrap.
	 */
	private static final String HEAD = "<html><head><meta charset=\"utf-8\"/>"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
			+ "<style>body{padding:5px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
			+ "</head><body>";
	private static final String FOOT = "</body></html>";

	public static String format(String content) {
		return HEAD + content + FOOT;
	}

	/**
	 * 标题, 日期在正文之上
	 */
	public static String format(String title, String date, String content) {
		return HEAD + "<h3>" + title + "</h3><p style=\"color:gray\">" + date + "</p>" + content + FOOT;
	}

	public static void loadWithFormat(WebView webview, String content) {
		webview.loadDataWithBaseURL(null, format(content), "text/html", "utf-8", null);
	}
}
