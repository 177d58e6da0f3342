/*
 * Retry from the network error screen: shows the loading view, hides the error layout and calls
 * loadList. RingDetailHandler hides the loading view again once it handles a result.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class RingDetailReloadListener implements View.OnClickListener {

    final RingDetailActivity activity;

    RingDetailReloadListener(RingDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.netErrorLayout.setVisibility(View.GONE);
        activity.loadList();
    }
}
