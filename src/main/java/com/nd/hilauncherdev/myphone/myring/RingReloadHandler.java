/*
 * Handles every message the same way, without reading what. It swaps the second list from its
 * loading view to a new SongListAdapter over systemRings and dismisses any showing progress
 * dialog. It keeps the online controller bound to that adapter, then marks the local side stale
 * and refreshes the no-data view.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RingReloadHandler extends Handler {

    final NdRingActivity activity;

    RingReloadHandler(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.onlineLoadingView.setVisibility(View.GONE);
        activity.onlineList.setVisibility(View.VISIBLE);
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        // A new adapter replaces the old one on each message, so the list and the controller must
        // both be pointed at it.
        activity.adapters[1] = new SongListAdapter(activity.systemRings,
                activity, activity.normalMode);
        activity.onlineList.setAdapter(activity.adapters[1]);
        activity.adapters[1].setListView(activity.onlineList);
        // While dataSources[1] is being played, the controller receives the new adapter and
        // dataSources[1]. Both must be set before the next play.
        if (activity.onlineController.getPlaylist() == activity.dataSources[1]) {
            activity.onlineController.bindAdapter(activity.adapters[1]);
            activity.onlineController.setPlaylist(activity.dataSources[1]);
        }
        activity.markLocalStale();
        activity.updateNoDataView();
    }
}
