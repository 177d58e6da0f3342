/*
 * Runs the activity's fetchPage and sends the int it returns as the message code to the handler,
 * which treats noRing as failure.
 */
package com.nd.hilauncherdev.myphone.myring.online;

final class RingDetailLoadTask implements Runnable {

    final RingDetailActivity activity;

    RingDetailLoadTask(RingDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.handler.sendEmptyMessage(activity.fetchPage());
    }
}
