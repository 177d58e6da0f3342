package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

import com.nd.hilauncherdev.classifier.SimpleClassifier;

final class SearchButtonClickListener implements View.OnClickListener {

    private final OnlineSearchRingActivity activity;

    SearchButtonClickListener(OnlineSearchRingActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
      OnlineSearchRingActivity.hideSoftKeyboard(activity.searchInput);
      activity.keyword = activity.searchInput.getText().toString();
      // A blank keyword only shows the "enter something" toast and starts no search.
      if (SimpleClassifier.isBlank(activity.keyword)) {
          OnlineSearchRingActivity.showEmptyKeywordToast(activity);
      } else {
          // Ignored while searching or scrolling. Once a search starts, the button stays
          // unclickable until SearchResultHandler, or search() without a network, re-enables it.
          if (!activity.searching && !activity.scrolling) {
              activity.searchButton.setClickable(false);
              activity.cleanButton.setVisibility(View.INVISIBLE);
              activity.songListAdapter.clearSongs();
              activity.search(1, true);
          }
      }
    }

}
