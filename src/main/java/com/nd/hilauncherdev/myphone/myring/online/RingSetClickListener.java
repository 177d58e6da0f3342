/*
 * On click, sets the ring as the alarm sound unless key already equals RingtoneUtil.alarmPath,
 * then stores the ring's file path as the new alarmPath.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

final class RingSetClickListener implements View.OnClickListener {

    final OnLineSongListAdapter adapter;

    private final String key;

    private final Track ring;

    RingSetClickListener(OnLineSongListAdapter adapter,
            String key, Track ring) {
        this.adapter = adapter;
        this.key = key;
        this.ring = ring;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty alarmPath counts as unset. Repeat clicks are skipped only when key
        // matches the stored file path.
        if (RingtoneUtil.alarmPath == null
                || RingtoneUtil.alarmPath.equals("")
                || !RingtoneUtil.alarmPath.equals(key)) {
            // 闹钟
            RingtoneUtil.setAsAlarmSound(ring, adapter.context);
            RingtoneUtil.alarmPath = ring.getFilePath();
        }
    }
}
