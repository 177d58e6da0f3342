package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * Forwards the click to holder.alarmImg through performClick, so this view reuses the listener set on alarmImg.
 */
final class FifthButtonClickListener implements View.OnClickListener {

    private final SongInfo holder;

    final OnLineSongListAdapter adapter;

    FifthButtonClickListener(OnLineSongListAdapter adapter,
            SongInfo holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.alarmImg.performClick();
    }
}
