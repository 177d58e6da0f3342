/*
 * Sets the given track as the notification sound when it differs from
 * RingtoneUtil.notificationPath. It then reloads the default ringtone paths through the adapter's
 * context and handler.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

/**
 * 设置内外铃声按钮监听器
 */
final class RingSetClickListener implements View.OnClickListener {

    final SongListAdapter owner;
    private final String ringPath;
    private final Track ringItem;

    RingSetClickListener(SongListAdapter adapter, String ringPath, Track ring) {
        owner = adapter;
        this.ringPath = ringPath;
        ringItem = ring;
    }

    /**
     * A null or empty notificationPath always leads to the write. A ringPath equal to it skips
     * both calls, so a repeat click changes nothing.
     */
    public final void onClick(View view) {
        if (RingtoneUtil.notificationPath == null
                || RingtoneUtil.notificationPath.equals("")
                || !RingtoneUtil.notificationPath.equals(ringPath)) {
            RingtoneUtil.setAsNotificationSound(ringItem, owner.context);
            // The paths are reloaded only after a write, and never on a click that is skipped.
            RingtoneUtil.loadDefaultRingtonePaths(owner.context, owner.handler);
        }
    }
}
