/*
 * Completes a search on the handler's thread. It shows the clear button when the input has text,
 * then renders the result for the message code. It also dismisses the progress dialog, resets
 * searching and makes the search button clickable again.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.classifier.SimpleClassifier;

final class SearchResultHandler extends Handler {

	OnlineSearchRingActivity activity;

	SearchResultHandler(OnlineSearchRingActivity activity) {
		this.activity=activity;
	}

    @Override
    public final void handleMessage(Message msg) {
        if (!SimpleClassifier.isBlank(activity.searchInput.getText().toString()) && !activity.cleanButton.isShown()) {
            activity.cleanButton.setVisibility(android.view.View.VISIBLE);
        }
        // msg.what is the code from SearchLoadThread: 0 for success, 1 or 2 for failure.
        OnlineSearchRingActivity.showSearchResult(activity,msg.what);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        OnlineSearchRingActivity.resetSearching(activity);
        // 按钮恢复点击
        activity.searchButton.setClickable(true);
    }

}
