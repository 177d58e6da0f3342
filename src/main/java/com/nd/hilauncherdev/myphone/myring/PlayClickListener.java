/*
 * Forwards a tap on a row's phone area to that row's phone icon, so both run the icon's own click
 * listener.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

/**
 * 点击电话布局时转发给电话图标
 */
final class PlayClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    private final ViewHolder holder;

    PlayClickListener(SongListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.phoneImg.performClick();
    }
}
