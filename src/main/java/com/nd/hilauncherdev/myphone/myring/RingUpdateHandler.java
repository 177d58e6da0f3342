/*
 * Main-thread handler that updates the activity's lists from a message code. It can copy reloaded
 * downloads into localRings, dataSources[0] and adapters[0], or show the second list with a fresh
 * adapter over systemRings. It can also confirm a delete and adjust the first adapter's rows while
 * the controller plays dataSources[0].
 */
package com.nd.hilauncherdev.myphone.myring;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class RingUpdateHandler extends Handler {

    final NdRingActivity activity;

    RingUpdateHandler(NdRingActivity activity) {
        this.activity = activity;
    }

    /**
     * what 0 rebuilds the local list, what 1 shows the online list, and what -1 handles a
     * completed delete. For any value, including other ones, the progress dialog is dismissed and
     * markOnlineStale is called.
     */
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            // localRings is cleared and refilled rather than replaced, so anything holding this
            // list sees the new contents.
            activity.localRings.clear();
            activity.localRings.addAll(activity.downloadedRings);

            // dataSources[0] is rebuilt from localRings before the adapter is notified, so both
            // show the same tracks.
            activity.dataSources[0].clear();
            activity.dataSources[0].addTracks(activity.localRings);
            activity.adapters[0].notifyDataSetChanged();
            activity.localList.setVisibility(View.VISIBLE);
            activity.localNoSdcardView.setVisibility(View.GONE);
            activity.localLoadingView.setVisibility(View.GONE);
            activity.updateNoDataView();
        } else if (message.what == 1) {
            activity.localList.setVisibility(View.VISIBLE);
            activity.onlineList.setVisibility(View.VISIBLE);
            activity.onlineNoSdcardView.setVisibility(View.GONE);
            // Unlike RingReloadHandler, this branch neither rebinds onlineController nor calls
            // updateNoDataView.
            activity.adapters[1] = new SongListAdapter(activity.systemRings,
                    activity, activity.normalMode);
            activity.onlineList.setAdapter(activity.adapters[1]);
            activity.adapters[1].setListView(activity.onlineList);
            activity.onlineLoadingView.setVisibility(View.GONE);
            activity.markLocalStale();
        } else if (message.what == -1) {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.myphone_delete_success),
                    Toast.LENGTH_LONG).show();
            int deleteIndex = activity.dataSources[0].getCurrentIndex();
            // The rows are adjusted only while the controller's playlist is dataSources[0];
            // otherwise only the toast and the refresh happen.
            if (activity.onlineController.getPlaylist() == activity.dataSources[0]) {
                // A current index of -1 stops playback and clears both the current and the playing
                // row.
                if (deleteIndex == -1) {
                    activity.onlineController.stop();
                    activity.adapters[0].currentRow = -1;
                    activity.adapters[0].playingRow = -1;
                } else if (deleteIndex == activity.pendingCount) {
                    if (activity.onlineController.isPlaying()) {
                        activity.onlineController.stop();
                        activity.onlineController.skipTo(activity.pendingCount);
                    }
                } else if (deleteIndex > activity.pendingCount) {
                    // Everything after pendingCount moves up one row. For example, with
                    // pendingCount 2 and deleteIndex 4, a currentRow of 4 becomes 3. playingRow
                    // also moves, but only while playing.
                    activity.adapters[0].currentRow--;
                    if (activity.onlineController.isPlaying())
                        activity.adapters[0].playingRow--;
                }
            }
            // Runs for every delete, even when the controller is playing another playlist.
            activity.adapters[0].notifyDataSetChanged();
        }
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        activity.markOnlineStale();
    }
}
