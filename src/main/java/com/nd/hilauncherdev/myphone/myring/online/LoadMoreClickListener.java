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
		// Does nothing once all pages are loaded. Otherwise it searches again in mode 0.
		if (!OnlineSearchRingActivity.isAllPagesLoaded(activity)) {
			activity.search(0, true);
		}
	}
}
