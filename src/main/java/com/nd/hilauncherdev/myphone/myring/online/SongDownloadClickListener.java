/*
 * On click, sets the ring as the notification sound unless key already equals
 * RingtoneUtil.notificationPath, then stores the ring's file path there.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

final class SongDownloadClickListener implements View.OnClickListener {

    final OnLineSongListAdapter adapter;

    private final String key;

    private final Track ring;

    SongDownloadClickListener(OnLineSongListAdapter adapter,
            String key, Track ring) {
        this.adapter = adapter;
        this.key = key;
        this.ring = ring;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty notificationPath counts as unset, so the first click always applies.
        // Later clicks with a matching key do nothing.
        if (RingtoneUtil.notificationPath == null
                || RingtoneUtil.notificationPath.equals("")
                || !RingtoneUtil.notificationPath.equals(key)) {
            // 通知
            RingtoneUtil.setAsNotificationSound(ring, adapter.context);
            RingtoneUtil.notificationPath = ring.getFilePath();
        }
    }

}
