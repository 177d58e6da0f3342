/*
 * Sends a click on one row view on to the same row's alarm button.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

/**
 * Works like TabClickForwarder, but forwards the click to holder.alarmImg.
 */
final class SecondTabClickForwarder implements View.OnClickListener {

    final SongListAdapter owner;
    private final ViewHolder holder;

    SecondTabClickForwarder(SongListAdapter adapter, ViewHolder holder) {
        owner = adapter;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // performClick runs the listener set on alarmImg; if it has none, the click has no effect.
        holder.alarmImg.performClick();
    }
}
