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
    private final SongInfo song;
    private final Track songInfo;
    private final String songName;

    SongItemClickListener(OnLineSongListAdapter onLineSongListAdapter, int i, SongInfo holder, String str, Track track) {
        this.adapter = onLineSongListAdapter;
        this.position = i;
        this.song = holder;
        this.songName = str;
        this.songInfo = track;
    }

    @Override
    public final void onClick(View view) {
        // Storage is checked first, so no tag action runs without a mounted card.
        if (!SdCardUtil.isSdcardAvailable()) {
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.myphone_sd_isnot_exsit_title), 0).show();
            return;
        }
        // A missing tag becomes -1 and falls through to opening the download manager.
        int intValue = view.getTag() != null ? ((Integer) view.getTag()).intValue() : -1;
        if (intValue == 2) {
            // Clicking the selected item again collapses it and clears selectedPosition to -1.
            if (this.adapter.selectedPosition == this.position) {
                OnLineSongListAdapter.resetHolder(this.song);
                OnLineSongListAdapter.clearPressedHolder(this.adapter);
                this.adapter.selectedPosition = -1;
            } else {
                // Any previously pressed holder is reset first, so only one item stays
                // highlighted.
                if (this.adapter.pressedHolder != null) {
                    OnLineSongListAdapter.resetHolder(this.adapter.pressedHolder);
                    OnLineSongListAdapter.clearPressedHolder(this.adapter);
                }
                this.adapter.highlightHolder(this.song);
                this.adapter.selectedPosition = this.position;
            }
        } else if (intValue == 0) {
            // State 1 is set before the download task runs, so the item changes at once.
            OnLineSongListAdapter.setHolderState(this.song, 1);
            TaskRunner.execute(new DownloadStartRunnable(this, this.songInfo));
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.myphone_ring_download_start), 0).show();
        } else {
            Intent intent = new Intent("com.nd.android.ihome.downloadmanager.SHOW");
            intent.putExtra("SHOW_TYPE", 1);
            // FLAG_ACTIVITY_NEW_TASK, since the adapter's context may not be an activity.
            intent.addFlags(268435456);
            this.adapter.context.startActivity(intent);
        }
    }
}
