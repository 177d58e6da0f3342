package com.nd.hilauncherdev.myphone.myring.online;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.model.RingConstants;

/**
 * Applies the result of a detail page load. A what equal to RingConstants.noRing means failure,
 * and any other value counts as success. Either way, the loading and wait views are hidden and
 * checkToLoadMore runs.
 */
final class RingDetailHandler extends Handler {
	final RingDetailActivity activity;

	RingDetailHandler(RingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == RingConstants.noRing) {
			// If songs are already listed, a failure only shows a toast; if none are listed, the
			// empty view appears instead.
			if (activity.songs.size() > 0) {
				activity.showToast(activity
						.getString(R.string.myphone_hint_network_break));
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			// Only a successful load moves pageIndex forward.
			activity.pageIndex++;

			if (activity.emptyView.isShown()) {
				activity.emptyView.setVisibility(View.GONE);
			}
			activity.netErrorLayout.setVisibility(View.GONE);
			activity.songList.setVisibility(View.VISIBLE);
			activity.adapter.addSongs(activity.songs);
			activity.adapter.notifyDataSetChanged();
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.waitLayout.setVisibility(View.GONE);
		activity.checkToLoadMore();
	}
}
