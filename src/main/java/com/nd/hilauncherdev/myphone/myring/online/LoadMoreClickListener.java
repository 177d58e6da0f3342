package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * 加载更多
 */
final class LoadMoreClickListener implements View.OnClickListener {

	OnlineSearchRingActivity activity;

	LoadMoreClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Ignored within 750 ms of the last hot words shown. Otherwise it loads another page of hot words.
		if (!OnlineSearchRingActivity.isClickTooSoon(activity)) {
			activity.search(0, true);
		}
	}
}
