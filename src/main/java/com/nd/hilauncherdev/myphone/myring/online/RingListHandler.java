package com.nd.hilauncherdev.myphone.myring.online;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Applies the codes RingListLoadThread sends. 102 shows new data, -100 is a failed load while data
 * already exists, and -1 is a failed load with nothing to show. Every code, even an unknown one,
 * ends with the wait layout hidden and checkToLoadMore.
 */
final class RingListHandler extends Handler {

    final RingListView listView;

    RingListHandler(RingListView listView) {
        this.listView = listView;
    }

    public final void handleMessage(Message msg) {
        int type = msg.what;
        switch (type) {
        // -100 only shows a toast, so the data already on screen stays visible.
        case -100:
            listView.showToast(listView.context
                    .getString(R.string.myphone_hint_network_break));
            break;
        case 102:
            listView.loadingView.setVisibility(View.GONE);
            listView.emptyView.setVisibility(View.GONE);
            listView.listView.setVisibility(View.VISIBLE);
            // Type 2 is the category list and takes the override map. Other types append the
            // loaded items to the song adapter.
            if (listView.type == 2) {
                listView.categoryAdapter.setTitleOverrides(listView.categoryMap);
                listView.categoryAdapter.notifyDataSetChanged();
            } else {
                listView.adapter.addSongs(listView.items);
                listView.adapter.notifyDataSetChanged();
            }
            break;
        // -1 shows the empty view; RingListRetryListener hides it again.
        case -1:
            listView.loadingView.setVisibility(View.GONE);
            listView.emptyView.setVisibility(View.VISIBLE);
            break;
        }
        listView.waitLayout.setVisibility(View.GONE);
        listView.checkToLoadMore();
    }
}
