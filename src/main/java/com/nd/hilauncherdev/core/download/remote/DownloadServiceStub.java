/*
 * Lets the host's download service be published as a Binder and found again by its descriptor
 * within the same process.
 */
package com.nd.hilauncherdev.core.download.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder of DownloadService: the host's service extends this class, the plug-in calls
 * asInterface on the binder it is handed.
 */
public abstract class DownloadServiceStub extends Binder implements DownloadService {

	static final String DESCRIPTOR = "com.nd.hilauncherdev.core.download.remote.DownloadService";

	public DownloadServiceStub() {
		// Registering this object under DESCRIPTOR is what lets asInterface find it through
		// queryLocalInterface.
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * The service behind the binder, or null when the binder is not a DownloadService.
	 */
	public static DownloadService asInterface(IBinder binder) {
		// queryLocalInterface only finds an interface attached in this process, so a binder from
		// another process gives null here.
		IInterface service = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
		return service instanceof DownloadService ? (DownloadService) service : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
