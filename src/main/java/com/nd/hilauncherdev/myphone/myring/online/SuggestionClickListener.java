/*
 * Runs a keyword search for a clicked suggestion. It takes the TextView's text as the keyword,
 * hides the keyboard, clears the song list, searches in mode 1 and hides the bottom layout.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;
import android.widget.TextView;

final class SuggestionClickListener implements View.OnClickListener {
	OnlineSearchRingActivity activity;

	SuggestionClickListener(OnlineSearchRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.keyword = (String) ((TextView) view).getText();
		// 隐藏软键盘
		OnlineSearchRingActivity.hideSoftKeyboard(activity.searchInput);
		activity.songListAdapter.clearSongs();
		activity.search(1, true);
		// The search box is filled only after the search has started.
		activity.searchInput.setText(activity.keyword);
		activity.bottomLayout.setVisibility(android.view.View.GONE);
	}

}
