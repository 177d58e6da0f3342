package com.nd.hilauncherdev.myphone.myring;

final class OnlineRingLoadRunnable implements java.lang.Runnable {

    final NdRingActivity activity;

    OnlineRingLoadRunnable(NdRingActivity activity) {
        this.activity = activity;
    }

    /**
     * The body is the same as LocalRingLoadRunnable: loadDownloadedRings first, then message 0 to
     * localHandler.
     */
    public final void run() {
        activity.loadDownloadedRings();
        activity.localHandler.sendEmptyMessage(0);
    }
}
