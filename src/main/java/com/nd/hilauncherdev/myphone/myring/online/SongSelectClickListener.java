/*
 * On click, sets the ring as the phone ringtone unless key already equals
 * RingtoneUtil.ringtonePath, then stores the ring's file path there.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

final class SongSelectClickListener implements View.OnClickListener {

    final OnLineSongListAdapter adapter;

    private final String key;

    private final Track ring;

    SongSelectClickListener(OnLineSongListAdapter adapter,
            String key, Track ring) {
        this.adapter = adapter;
        this.key = key;
        this.ring = ring;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty ringtonePath counts as unset. Repeat clicks are skipped only when key
        // matches the stored file path.
        if (RingtoneUtil.ringtonePath == null
                || RingtoneUtil.ringtonePath.equals("")
                || !RingtoneUtil.ringtonePath.equals(key)) {
            // 铃声
            RingtoneUtil.setAsRingtone(ring, adapter.context);
            RingtoneUtil.ringtonePath = ring.getFilePath();
        }
    }

}
