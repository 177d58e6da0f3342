/*
 * Runs a search off the UI thread and reports to the activity's handler: 0 on success, 1 for a
 * failed keyword search that already has results, 2 otherwise.
 */
package com.nd.hilauncherdev.myphone.myring.online;

final class SearchLoadThread extends Thread {

	OnlineSearchRingActivity activity;

	SearchLoadThread(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showEmptyHint = false;
		boolean ret = activity.runSearch();
		// A mode 1 search with no results falls back to mode 0 and turns on the empty hint.
		if (activity.mode == 1 && activity.searchResults.size() <= 0) {
			activity.showEmptyHint = true;
			activity.mode = 0;
			ret = activity.runSearch();
		}
		if (ret) {
			if (activity.mode == 1) {
				// Only mode 1 searches advance their page counter.
				activity.pageNumbers[1]++;
			}
			activity.handler.sendEmptyMessage(0);
		} else {
			int what = (activity.mode != 1 || activity.searchResults.size()<= 0) ? 2 : 1;
			activity.handler.sendEmptyMessage(what);
		}
	}
}
