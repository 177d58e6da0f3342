package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * Forwards the click to holder.settingLayout through performClick, so this view reuses the listener set on settingLayout.
 */
final class FirstButtonClickListener implements View.OnClickListener {

    private final SongInfo holder;

    final OnLineSongListAdapter adapter;

    FirstButtonClickListener(OnLineSongListAdapter adapter,
            SongInfo holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.settingLayout.performClick();
    }
}
