/*
 * Reports a failed list load through RingListView: shows the load error state, shows a
 * network-break toast and runs checkToLoadMore.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.myphone.myring.R;

final class RingListErrorTask implements Runnable {

    final RingListView listView;

    RingListErrorTask(RingListView listView) {
        this.listView = listView;
    }

    public final void run() {
        listView.showLoadError();
        listView.showToast(listView.context
                .getString(R.string.myphone_hint_network_break));
        listView.checkToLoadMore();
    }
}
