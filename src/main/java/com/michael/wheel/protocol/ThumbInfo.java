/*
 * Wraps a single thumbnail path string, read and written through one getter and setter pair.
 */
package com.michael.wheel.protocol;

public class ThumbInfo {
	private String WebThumb_path;

	public String getWebThumb_path() {
		return WebThumb_path;
	}

	public void setWebThumb_path(String webThumb_path) {
		WebThumb_path = webThumb_path;
	}

}
