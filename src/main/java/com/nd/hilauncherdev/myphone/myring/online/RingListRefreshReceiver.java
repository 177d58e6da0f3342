/*
 * On the online refresh broadcast, sets the file path of each listed track that was deleted
 * locally to its album value. It then refreshes the tab adapter for this list's type. The deleted
 * tracks come from LocalRingView.pendingDeletes, which LocalRingDeleteTask and
 * LocalRingRefreshTask fill.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.myphone.myring.player.Track;

import java.util.Iterator;

final class RingListRefreshReceiver extends BroadcastReceiver {

    final RingListView listView;

    RingListRefreshReceiver(RingListView listView) {
        this.listView = listView;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.nd.android.pandahome2.refresh.online")) {
            // cachedList refers to the pendingDeletes list itself, not a copy, so later additions
            // there also appear here.
            listView.cachedList = LocalRingView.pendingDeletes;
            if (listView.cachedList != null && listView.cachedList.size() > 0) {
                Iterator it = listView.songStore.getTracks().iterator();
                while (it.hasNext()) {
                    Track track = (Track) it.next();
                    // contains uses Track equality to find songStore tracks that were deleted; the
                    // album value is then written into the file path.
                    if (listView.cachedList.contains(track)) {
                        track.setFilePath(track.getAlbum());
                    }
                }
            }

            // Only types 0 and 1 notify an adapter, each at its own index in RingTabView.adapters.
            // Other types change paths without a refresh.
            if (listView.type == 1) {
                RingTabView.adapters[1].notifyDataSetChanged();
            }
            if (listView.type == 0) {
                RingTabView.adapters[0].notifyDataSetChanged();
            }
        }
    }
}
