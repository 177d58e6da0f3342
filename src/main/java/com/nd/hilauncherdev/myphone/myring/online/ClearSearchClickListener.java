/*
 * Clicking clears the search box and hides the clear button; when the activity is not in mode 0,
 * it also empties the keyword and reruns the search in mode 0.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * 清楚搜索框
 */
final class ClearSearchClickListener implements View.OnClickListener {

	OnlineSearchRingActivity activity;

	ClearSearchClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Does nothing while a search is running or the list is scrolling.
		if (!activity.searching && !activity.scrolling) {
			activity.cleanButton.setVisibility(android.view.View.INVISIBLE);
			activity.searchInput.setText("");
			if (activity.mode != 0) {
				activity.keyword = "";
				activity.search(0, false);
			}
		}
	}

}
