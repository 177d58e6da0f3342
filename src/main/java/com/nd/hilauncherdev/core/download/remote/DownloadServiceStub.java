package com.nd.hilauncherdev.core.download.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Both sides of DownloadService over a binder: the service extends this class, the plug-in calls
 * asInterface on the binder it is handed.
 */
public abstract class DownloadServiceStub extends Binder implements DownloadService {

	static final String DESCRIPTOR = "com.nd.hilauncherdev.core.download.remote.DownloadService";
	static final int TRANSACTION_queryInfo = IBinder.FIRST_CALL_TRANSACTION;

	public DownloadServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static DownloadService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof DownloadService) {
			return (DownloadService) local;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != TRANSACTION_queryInfo) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		String result = queryInfo(data.readString());
		reply.writeNoException();
		reply.writeString(result);
		return true;
	}

	private static final class Proxy implements DownloadService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public String queryInfo(String identification) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(identification);
				remote.transact(TRANSACTION_queryInfo, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
