package com.nd.hilauncherdev.myphone.myring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingRefreshReceiver extends BroadcastReceiver {

    final NdRingActivity activity;

    RingRefreshReceiver(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // The two load/refresh actions reload through loadDownloadedRings, and then message 0 is posted to
        // localHandler.
        if (intent.getAction().equals("com.nd.android.pandahome2.newload.ring")
                || intent.getAction().equals(
                        "com.nd.android.pandahome2.refresh.online")) {
            activity.loadDownloadedRings();
            activity.localHandler.sendEmptyMessage(0);
        } else if (intent.getAction().equals(
                "com.nd.android.refresh.other.songs")) {
            activity.loadSystemRings();
            // adapters[1] stays null until the online list has been built, so a refresh before
            // that only calls loadSystemRings.
            if (activity.adapters[1] != null)
                activity.adapters[1].notifyDataSetChanged();
        }
    }
}
