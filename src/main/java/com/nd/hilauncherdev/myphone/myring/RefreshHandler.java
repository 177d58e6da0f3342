/*
 * Redraws the song list on the handler's thread: a message whose what is 1003 makes the adapter
 * rebind its rows, and every other code is ignored.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新的Handler
 */
final class RefreshHandler extends Handler {
    final SongListAdapter adapter;

    RefreshHandler(SongListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
