/*
 * On each click, builds a contacts dialog for the track fixed at construction through the
 * adapter's static createContactsDialog and shows it.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

import com.nd.hilauncherdev.myphone.myring.player.Track;

/**
 * Shows the dialog for the clicked song.
 */
final class ShowSongDialogListener implements View.OnClickListener {
    final OnLineSongListAdapter adapter;
    private final Track info;

    ShowSongDialogListener(OnLineSongListAdapter onLineSongListAdapter, Track track) {
        this.adapter = onLineSongListAdapter;
        this.info = track;
    }

    @Override
    public final void onClick(View view) {
        // A new dialog is built on every click rather than reused.
        OnLineSongListAdapter.createContactsDialog(this.adapter, this.info).show();
    }
}
