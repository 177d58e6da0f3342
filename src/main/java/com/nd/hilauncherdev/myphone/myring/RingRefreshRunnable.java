package com.nd.hilauncherdev.myphone.myring;

final class RingRefreshRunnable implements java.lang.Runnable {

    final NdRingActivity activity;

    RingRefreshRunnable(NdRingActivity activity) {
        this.activity = activity;
    }

    /**
     * Message 1 is sent only after loadSystemRings returns, so the handler sees that call's result.
     */
    public final void run() {
        activity.loadSystemRings();
        activity.localHandler.sendEmptyMessage(1);
    }
}
