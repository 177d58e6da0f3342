/*
 * Reloads the system rings when the media scanner reports it has finished, then posts message 0 to
 * the activity's onlineHandler.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaScanReceiver extends BroadcastReceiver {

    /**
     * Not set by the constructor, so it must be assigned before a scan-finished broadcast arrives.
     */
    NdRingActivity activity;

    MediaScanReceiver() {
    }

    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent
                .getAction()))
        {
            activity.loadSystemRings();
            activity.onlineHandler.sendEmptyMessage(0);
        }
    }
}
