/*
 * Shows the clear button as soon as the search input holds non-blank text. It never hides the
 * button, and the before and after callbacks do nothing.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.nd.hilauncherdev.classifier.SimpleClassifier;

final class SearchTextWatcher implements TextWatcher {

    private final OnlineSearchRingActivity activity;

    SearchTextWatcher(OnlineSearchRingActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Empty text becomes null and other text is trimmed, so input made only of spaces still
        // counts as blank.
        String keyword = TextUtils.isEmpty(s) ? null : s.toString().trim();
        // The button is not shown while a search is running; SearchResultHandler shows it
        // afterwards if text remains.
        if (!activity.cleanButton.isShown() && !activity.searching && !SimpleClassifier.isBlank(keyword)) {
            activity.cleanButton.setVisibility(android.view.View.VISIBLE);
        }
    }

}
