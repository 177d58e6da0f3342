/*
 * Finishes the activity on click only when onlineStale and localStale are both true; otherwise the
 * click is ignored.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;

final class ConfirmCloseListener implements android.view.View.OnClickListener {

    final NdRingActivity activity;

    ConfirmCloseListener(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.onlineStale && activity.localStale)
            activity.finish();
    }
}
