package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * Forwards the click to holder.smsImg through performClick, so this view reuses the listener set on smsImg.
 */
final class FourthButtonClickListener implements View.OnClickListener {

    private final SongInfo holder;

    final OnLineSongListAdapter adapter;

    FourthButtonClickListener(OnLineSongListAdapter adapter,
            SongInfo holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.smsImg.performClick();
    }
}
