/*
 * Handles clicks on the action view of an online song row, branching on the Integer tag that view
 * carries. Tag 2 toggles the row's selection, which updates the selectedPosition and pressedHolder
 * that the adapter shares across all rows. Tag 0 sets the holder to state 1 and queues a
 * DownloadStartRunnable on TaskRunner. Any other tag, or none, opens the download manager screen.
 * Nothing happens without an available SD card.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;

/**
 * Click handler for the action button of an online song item: toggles the
 * item, starts a download or opens the download manager depending on the tag.
 */
final class SongItemClickListener implements View.OnClickListener {
    final OnLineSongListAdapter adapter;
    private final int position;
    private final SongInfo holder;
    private final Track song;
    private final String url;

    SongItemClickListener(OnLineSongListAdapter adapter, int position, SongInfo holder, String url, Track song) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.url = url;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        // Checked before the tag, so every branch, even the selection toggle, needs the card and
        // otherwise only shows a short toast.
        if (!SdCardUtil.isSdcardAvailable()) {
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.myphone_sd_isnot_exsit_title), Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing tag becomes -1 and falls through to the download manager branch; a tag that is
        // not an Integer throws ClassCastException.
        int intValue = view.getTag() != null ? ((Integer) view.getTag()).intValue() : -1;
        if (intValue == 2) {
            // Clicking the row that is already selected deselects it: its holder is reset, the
            // pressed holder is cleared and the position becomes -1.
            if (this.adapter.selectedPosition == this.position) {
                OnLineSongListAdapter.resetHolder(this.holder);
                OnLineSongListAdapter.clearPressedHolder(this.adapter);
                this.adapter.selectedPosition = -1;
            } else {
                // Resets any previously pressed row first, so at most one row stays highlighted
                // before this one is marked.
                if (this.adapter.pressedHolder != null) {
                    OnLineSongListAdapter.resetHolder(this.adapter.pressedHolder);
                    OnLineSongListAdapter.clearPressedHolder(this.adapter);
                }
                this.adapter.highlightHolder(this.holder);
                this.adapter.selectedPosition = this.position;
            }
        } else if (intValue == 0) {
            OnLineSongListAdapter.setHolderState(this.holder, 1);
            // The service intent is built and sent on the runner, while the toast below is shown
            // right after queuing.
            TaskRunner.execute(new DownloadStartRunnable(this, this.song));
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.myphone_ring_download_start), Toast.LENGTH_SHORT).show();
        } else {
            // Asks the download manager screen to show with SHOW_TYPE 1.
            Intent intent = new Intent("com.nd.android.ihome.downloadmanager.SHOW");
            intent.putExtra("SHOW_TYPE", 1);
            // A new task, since the adapter's context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.context.startActivity(intent);
        }
    }
}
