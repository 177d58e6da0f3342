/*
 * A plain holder for one download's fields as read from the download service.
 */
package com.nd.hilauncherdev.core.download.remote;

/**
 * A download's state as the host's download service reports it.
 */
public final class DownloadState {
	/** 4 waiting, 0 downloading, 3 finished, 2 removed. */
	public int state;
	public int progress;
	/**
	 * DownloadProgressReceiver builds the file path as savedDir followed directly by savedName, so
	 * that path is valid only when savedDir ends with a separator.
	 */
	public String savedDir;
	public String savedName;
	public String apkPath;
	/** The request's additionInfo, as JSON. */
	public String additionInfo;
}
