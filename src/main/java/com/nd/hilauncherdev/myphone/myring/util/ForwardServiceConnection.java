/*
 * Receives the bind result for DownloadServiceHelper. On connect it converts the binder with
 * DownloadServiceStub.asInterface and stores it in DownloadServiceHelper.downloadService; on
 * disconnect it clears that field, so later queries return null.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.hilauncherdev.core.download.remote.DownloadServiceStub;

final class ForwardServiceConnection implements ServiceConnection {
    
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        try{
            DownloadServiceHelper.downloadService = DownloadServiceStub.asInterface(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        DownloadServiceHelper.downloadService = null;
    }

}
