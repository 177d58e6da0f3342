/*
 * Shows the wait layout and calls loadList again; RingDetailHandler and RingDetailNetworkErrorTask
 * both hide that layout afterwards.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class RingDetailRetryListener implements View.OnClickListener {

    final RingDetailActivity activity;

    RingDetailRetryListener(RingDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.waitLayout.setVisibility(View.VISIBLE);
        activity.loadList();
    }
}
