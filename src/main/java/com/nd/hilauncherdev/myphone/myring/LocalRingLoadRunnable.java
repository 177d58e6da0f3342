package com.nd.hilauncherdev.myphone.myring;

final class LocalRingLoadRunnable implements java.lang.Runnable {

    final NdRingActivity activity;

    LocalRingLoadRunnable(NdRingActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls loadDownloadedRings before posting message 0, so the handler sees the reloaded data.
     */
    public final void run() {
        activity.loadDownloadedRings();
        activity.localHandler.sendEmptyMessage(0);
    }
}
