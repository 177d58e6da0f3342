/*
 * Applies the results of LocalRingView's background work on the thread of this handler's looper,
 * by reading and writing that view's fields and LocalRingView's static adapter. Message 1000
 * copies tempList into rings and the ringInfo playlist, then switches between the list and the
 * no-data view. Message 1001 shifts the adapter's highlighted rows around the deleted long-click
 * position and refills rings from tempList. Message 1004 refreshes the header, and 1003 only
 * redraws.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Handler for LocalRingView
 *
 */
final class LocalRingHandler extends Handler {
    final LocalRingView view;

    LocalRingHandler(LocalRingView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i == 1000) {
            view.loadingView.setVisibility(View.GONE);
           
            // A null or empty tempList leaves rings and ringInfo untouched and only shows the
            // no-data view.
            if (view.tempList != null && view.tempList.size() > 0) {
                // ringInfo is emptied before addTracks, so it ends up holding exactly the new
                // rings, in the same order.
                view.ringInfo.clear();
                if (view.rings.size() > 0) {
                    view.rings.clear();
                }
                view.rings.addAll(view.tempList);
                view.ringInfo.addTracks(view.rings);
                LocalRingView.ringAdapter.notifyDataSetChanged();

                view.noDataView.setVisibility(View.GONE);
                view.listView.setVisibility(View.VISIBLE);
            } else {
                view.noDataView.setVisibility(View.VISIBLE);
            }
            // Rings held by OtherRingView also count as data: while that static list is non-empty,
            // the no-data view stays hidden even if no local rings were found.
            if (OtherRingView.rings.size() > 0) {
                view.noDataView.setVisibility(View.GONE);
            }
            
        } else if (i == 1001) {
            if (view.showDeleteToast) {
                Toast.makeText(view.context,
                        view.context.getString(R.string.myphone_delete_success),
                        Toast.LENGTH_LONG).show();
            }
            // The playlist index is read before rings is refilled, and rows change only when the
            // controller is playing ringInfo itself (a reference comparison). Example: with
            // longClickPosition 2 and current index 5, currentRow goes from 5 to 4 and, if
            // playing, playingRow also goes from 5 to 4. With index 2 while playing, the
            // controller skips to position 2 again. Index -1 clears both rows.
            int index = view.ringInfo.getCurrentIndex();
            if (view.controller.getPlaylist() == view.ringInfo) {
                if (index == -1) {
                    view.controller.clearSelection();
                    LocalRingView.ringAdapter.currentRow = -1;
                    LocalRingView.ringAdapter.playingRow = -1;
                } else if (index == LocalRingView.longClickPosition) {
                    if (view.controller.isPlaying()) {
                        view.controller.clearSelection();
                        view.controller.skipTo(LocalRingView.longClickPosition);
                    }
                } else if (index > LocalRingView.longClickPosition) {
                    LocalRingView.ringAdapter.currentRow--;
                    if (view.controller.isPlaying()) {
                        LocalRingView.ringAdapter.playingRow--;
                    }
                }
            }
            
            if (view.rings.size() > 0) {
            	view.rings.clear();                
            }            
            view.rings.addAll(view.tempList);
            // The adapter is notified after the row counters change, so the redraw shows the
            // shifted highlight.
            LocalRingView.ringAdapter.notifyDataSetChanged();
            
           
        } else if (i == 1004) {
            view.updateHeadVisibility();
        }

        // Only 1003 just redraws the list. Every other message, including 1004, broadcasts the
        // refresh that RingListView listens for, closes the progress dialog and calls
        // updateEmptyView.
        if (i == 1003) {
            LocalRingView.ringAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.setAction("com.nd.android.pandahome2.refresh.online");
            view.context.sendBroadcast(intent);
            if (view.progressDialog != null && view.progressDialog.isShowing()) {
                view.progressDialog.dismiss();
            }
            LocalRingView.updateEmptyView(view);
        }
    }
}
