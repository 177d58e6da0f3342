/*
 * Applies background results to an OtherRingView on this handler's thread. Code 1000 loads the
 * static ring list into the cache, 1001 reports a delete and realigns the adapter rows, and 1003
 * only redraws. After every message, unknown codes included, the progress dialog is dismissed and
 * the empty view is updated.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.R;

final class OtherRingMessageHandler extends Handler {

	OtherRingView view;

	OtherRingMessageHandler(OtherRingView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		case 1000:
			view.loadingView.setVisibility(View.GONE);
			// When rings is null or empty, the empty view is shown and the cache keeps its old
			// tracks.
			if (!(OtherRingView.rings == null || OtherRingView.rings.size() <= 0)) {
				OtherRingView.ringCache.clear();
				OtherRingView.ringCache
						.addTracks(OtherRingView.rings);
				view.ringAdapter.notifyDataSetChanged();
				view.emptyView.setVisibility(View.GONE);
				view.ringList.setVisibility(View.VISIBLE);
			} else {
				view.emptyView.setVisibility(View.VISIBLE);
			}
			break;

		case 1001:
			Toast.makeText(
					view.context,
					view.context.getString(R.string.myphone_delete_success),
					Toast.LENGTH_LONG).show();
			// The playlist's current index is compared with view.selectedPosition to decide how
			// the highlighted rows move.
			int index = OtherRingView.ringCache.getCurrentIndex();
			// Rows are adjusted only when the player is using this view's ringCache as its
			// playlist (same object).
			if (view.ringPlayer.getPlaylist() == OtherRingView.ringCache) {
				// An index of -1 means there is no current track, so the selection and both rows
				// are cleared.
				if (index == -1) {
					view.ringPlayer.clearSelection();
					view.ringAdapter.currentRow = -1;
					view.ringAdapter.playingRow = -1;
				} else if (index == view.selectedPosition) {
					// When the current track equals selectedPosition and is playing, skipTo
					// selects the track now at that index.
					if (view.ringPlayer.isPlaying()) {
						view.ringPlayer.clearSelection();
						view.ringPlayer.skipTo(view.selectedPosition);
					}
				} else if (index > view.selectedPosition) {
					// A current track after selectedPosition has moved up one row, for example
					// from row 5 to row 4. playingRow shifts only while playing.
					--view.ringAdapter.currentRow;
					if (view.ringPlayer.isPlaying()) {
						--view.ringAdapter.playingRow;
					}
				}
			}
			view.ringAdapter.notifyDataSetChanged();
			view.context.sendBroadcast(new Intent("com.nd.android.refresh.other.songs"));
			break;

		case 1003:
			view.ringAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		if (view.progressDialog != null && view.progressDialog.isShowing()) {
			view.progressDialog.dismiss();
		}
		OtherRingView.updateEmptyView(view);
	}
}
