/*
 * Retry for a failed list: hides the empty and error views, shows the loading view and calls
 * loadMore. RingListHandler hides the loading view again on 102 or -1.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class RingListRetryListener implements View.OnClickListener {

    final RingListView listView;

    RingListRetryListener(RingListView listView) {
        this.listView = listView;
    }

    public final void onClick(View v) {
        listView.emptyView.setVisibility(View.GONE);
        listView.loadingView.setVisibility(View.VISIBLE);
        listView.errorView.setVisibility(View.GONE);
        listView.loadMore();
    }
}
