/*
 * Translates player events into list state. Each callback updates the controller's shared adapter
 * fields (currentRow, playingRow, progress, progressMax) and pushes the same state into every
 * ProgressView the adapter holds. isLoading compares the playlist's current index with the
 * controller's lastPosition to tell a newly loaded track from a reload of the same one. onStop
 * posts to the controller's handler, while error and completion reset the adapter directly.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.myphone.myring.player.PlayerListener;
import com.nd.hilauncherdev.myphone.myring.view.ProgressView;

import java.util.Iterator;

/**
 * Pushes player events into the bound adapter and into its progressViews.
 */
final class PlayerStateCallback implements PlayerListener {

    RingPlayerController parent;
    PlayerStateCallback(RingPlayerController parent) {
        this.parent = parent;
    }
    /**
     * 刷新进度条
     */
    @Override
    public final void onProgress(int loc) {
        // The max is progressMax, the duration stored in onPrepared. progress tracks the
        // latest position in ms.
        Iterator iterator = parent.adapter.progressViews.iterator();
        while (iterator.hasNext()) {
            ProgressView progressView = (ProgressView) iterator.next();
            progressView.setMax(parent.adapter.progressMax);
            // progress is assigned inside the loop, so when there are no progress views it stays
            // unchanged.
            parent.adapter.progress = loc;
            progressView.setProgress(loc);
            progressView.postInvalidate();
        }
    }

    /**
     * 播放器提供的进度条加载状态
     */
    @Override
    public final boolean isLoading() {
        // Both rows follow the playlist's current index; for example, index 3 makes row 3 both
        // highlighted and playing.
        parent.adapter.currentRow = 
            parent.player.getPlaylist().getCurrentIndex();
        parent.adapter.playingRow = parent.adapter.currentRow;
        // For a different track, progress restarts at 0 and the views spin only if the controller
        // is active. For the same track, progress is kept and spinning stops.
        if (parent.lastPosition != parent.adapter.currentRow) {
            parent.adapter.progress = 0;
            Iterator iterator = parent.adapter.progressViews.iterator();
            while (iterator.hasNext()) {
                ProgressView progressView = (ProgressView) iterator.next();
                progressView.setPaused(true);
                progressView.setSpinning(parent.active);
                progressView.setProgress(0.0f);
                progressView.postInvalidate();
            }
        } else {
            Iterator iterator = parent.adapter.progressViews.iterator();
            while (iterator.hasNext()) {
                ProgressView progressView = (ProgressView) iterator.next();
                progressView.setPaused(true);
                progressView.setSpinning(false);
                progressView.postInvalidate();
            }
        }
        // Stored after the comparison so the next call compares against this track.
        parent.lastPosition = parent.adapter.currentRow;
        parent.adapter.notifyDataSetChanged();
        // Always reports that loading is in progress.
        return true;
    }

    @Override
    public final void onStop() {
        parent.adapter.playingRow = -1;
        // Only playingRow is cleared here. The handler message then resets the adapter and redraws
        // the list.
        parent.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onRotate(int rotationAngle) {
        // rotationAngle is passed as the sweep angle, and spinning is forced on for every frame.
        Iterator <ProgressView>iterator = parent.adapter.progressViews.iterator();
        while (iterator.hasNext()) {
            ProgressView progressView = iterator.next();
            progressView.setSpinning(true);
            progressView.setSweepAngle(rotationAngle);
            progressView.postInvalidate();
        }
    }

    @Override
    public final void onPause() {
        Iterator<ProgressView> iterator = parent.adapter.progressViews.iterator();
        while (iterator.hasNext()) {
            ProgressView progressView = iterator.next();
            progressView.setSpinning(false);
            progressView.setPaused(false);
            progressView.postInvalidate();
        }
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError() {
        // Error and completion clear the adapter row state in the same way.
        parent.adapter.reset();
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCompletion() {
        parent.adapter.reset();
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPrepared() {
        Iterator<ProgressView> iterator = parent.adapter.progressViews.iterator();
        while (iterator.hasNext()) {
            ProgressView progressView = iterator.next();
            progressView.setSpinning(false);
            progressView.setPaused(true);
        }
        // The duration becomes the max that later onProgress calls apply to each view, and
        // progress restarts at 0.
        parent.adapter.progressMax = parent.player.getDuration();
        parent.adapter.progress = 0;
        parent.adapter.notifyDataSetChanged();
    }
}
