/*
 * Click listener that finishes the ring detail activity, closing that screen.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

final class RingDetailCloseListener implements View.OnClickListener {

    final RingDetailActivity activity;

    RingDetailCloseListener(RingDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
