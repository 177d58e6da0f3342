/*
 * Finishes the online ring activity when the attached view is clicked.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;

/**
 * Closes the online ring activity.
 */
final class FinishActivityListener implements View.OnClickListener {
    /**
     * The activity whose finish is called on every click.
     */
    final OnLineRingActivity activity;

    FinishActivityListener(OnLineRingActivity onLineRingActivity) {
        this.activity = onLineRingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
