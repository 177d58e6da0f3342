package com.nd.hilauncherdev.config;

import android.os.Environment;

/**
 * Where the app keeps its files.
 */
public final class AppPaths {
	/** The app's folder on external storage. */
	public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/ringplugin";
}
