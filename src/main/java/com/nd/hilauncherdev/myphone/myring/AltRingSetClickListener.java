package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

/**
 * 设置闹钟点击事件处理。
 */
final class AltRingSetClickListener implements View.OnClickListener {

    final SongListAdapter owner;
    private final String ringPath;
    private final Track ringItem;

    AltRingSetClickListener(SongListAdapter adapter, String ringPath, Track ring) {
        owner = adapter;
        this.ringPath = ringPath;
        ringItem = ring;
    }

    /**
     * The alarm sound is written only when alarmPath is null, empty, or not equal to ringPath.
     * Clicking the current alarm again does nothing.
     */
    public final void onClick(View view) {
        if (RingtoneUtil.alarmPath == null || RingtoneUtil.alarmPath.equals("")
                || !RingtoneUtil.alarmPath.equals(ringPath)) {
            RingtoneUtil.setAsAlarmSound(ringItem, owner.context);
            // The paths are reloaded after the set, so alarmPath matches the new choice before the
            // next click.
            RingtoneUtil.loadDefaultRingtonePaths(owner.context, owner.handler);
        }
    }
}
