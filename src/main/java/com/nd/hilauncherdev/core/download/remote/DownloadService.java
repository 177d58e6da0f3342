package com.nd.hilauncherdev.core.download.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote interface of the host's download service.
 */
public interface DownloadService extends IInterface {
	/**
	 * The state of the download with this identification, as JSON; null or empty when unknown.
	 */
	String queryInfo(String identification) throws RemoteException;
}
