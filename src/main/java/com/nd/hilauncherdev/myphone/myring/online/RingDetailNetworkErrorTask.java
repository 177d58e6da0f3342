/*
 * Switches the detail screen to its network error state. Only the error layout stays visible, and
 * a network-break toast is shown. It touches views, so it has to run on the UI thread.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.R;

final class RingDetailNetworkErrorTask implements Runnable {

    final RingDetailActivity activity;

    RingDetailNetworkErrorTask(RingDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.loadingView.setVisibility(View.GONE);
        activity.songList.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        activity.netErrorLayout.setVisibility(View.VISIBLE);
        activity.waitLayout.setVisibility(View.GONE);
        activity.showToast(activity
                .getString(R.string.myphone_hint_network_break));
    }
}
