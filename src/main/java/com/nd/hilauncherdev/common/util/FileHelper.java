/*
 * Deletes files by path without reporting whether anything was removed.
 */
package com.nd.hilauncherdev.common.util;

import java.io.File;

public final class FileHelper {

	/**
	 * Deletes the file if it exists; a null path does nothing.
	 */
	public static void deleteFile(String path) {
		if (path != null) {
			// A missing file is a no-op.
			new File(path).delete();
		}
	}
}
