/*
 * Deletes a directory tree depth first, since a directory can only be removed once it is empty.
 */
package com.michael.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 删除目录及其中的文件
	 */
	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		dir.delete();
	}
}
