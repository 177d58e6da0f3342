package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * Forwards the click to holder.phoneImg through performClick, so this view reuses the listener set on phoneImg.
 */
final class ThirdButtonClickListener implements View.OnClickListener {

    private final SongInfo holder;

    final OnLineSongListAdapter adapter;

    ThirdButtonClickListener(OnLineSongListAdapter adapter,
            SongInfo holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.phoneImg.performClick();
    }
}
