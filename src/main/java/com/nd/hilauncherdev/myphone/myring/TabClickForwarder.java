package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

/**
 * Forwards a click on another view to holder.smsImg, so only the listener registered on that
 * button decides what the click does.
 */
final class TabClickForwarder implements View.OnClickListener {

    final SongListAdapter owner;
    private final ViewHolder holder;

    TabClickForwarder(SongListAdapter adapter, ViewHolder holder) {
        owner = adapter;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // performClick also fires that button's click sound and accessibility event, just as if it
        // were tapped.
        holder.smsImg.performClick();
    }
}
