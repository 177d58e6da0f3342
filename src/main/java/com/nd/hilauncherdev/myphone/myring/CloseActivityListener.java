/*
 * Click listener that finishes the given NdRingActivity on every click, with no condition checked
 * first.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

final class CloseActivityListener implements android.view.View.OnClickListener {

    final NdRingActivity activity;

    CloseActivityListener(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
