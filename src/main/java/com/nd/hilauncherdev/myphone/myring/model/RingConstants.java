/*
 * Holds the ring feature's storage paths, its rings content URI and plain integer codes. The ring
 * and listen-cache folders are built once, at class load, by appending fixed suffixes to baseDir
 * under the app root.
 */
package com.nd.hilauncherdev.myphone.myring.model;

import android.net.Uri;

import com.nd.hilauncherdev.config.AppPaths;

public final class RingConstants {
	public static final String baseDir = AppPaths.rootDir
	+ "/myphone/myring";
    public static final Uri ringsUri = Uri.parse("content://com.nd.android.myphone.ndring/rings");
	/** 铃音文件夹 */
	public static String ringDir = baseDir + "/ring/";
	/** 试听铃音缓存文件夹 */
	public static String listenCacheDir = baseDir + "/.cache/listen/";
	/**
	 * The four codes are distinct values: 1000, 1001 and 1002, plus -1.
	 */
	public static int requestPlay = 1000;
	public static int noRing = -1;
	public static int requestSetRing = 1001;
	public static int requestCancel = 1002;

	/** 个性铃声是否为新功能 */
	public static String newFunctionKey = "ring_new_function";
}
