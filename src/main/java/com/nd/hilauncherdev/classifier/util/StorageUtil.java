/*
 * Creates a folder on demand before callers write into it.
 */
package com.nd.hilauncherdev.classifier.util;

import java.io.File;

/**
 * Folder helpers for the app's storage.
 */
public final class StorageUtil {

	/**
	 * Makes sure the folder exists and returns its path without a trailing separator.
	 */
	public static String resolvePath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
		// File normalises the path, so "a/b/" comes back as "a/b".
		return dir.getPath();
	}
}
