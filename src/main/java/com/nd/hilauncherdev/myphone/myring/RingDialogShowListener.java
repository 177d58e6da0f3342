package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;

/**
 * 创建并显示设置铃声Dialog点击事件。
 */
final class RingDialogShowListener implements View.OnClickListener {

    final SongListAdapter owner;

    private final Track ringItem;

    RingDialogShowListener(SongListAdapter adapter, Track ringItem) {
        owner = adapter;
        this.ringItem = ringItem;
    }

    /**
     * Builds a new object through createContactsDialog for this track on every click and shows it at once.
     * Nothing is cached between clicks.
     */
    public final void onClick(View v) {
        SongListAdapter.createContactsDialog(owner, ringItem).show();
    }
}
