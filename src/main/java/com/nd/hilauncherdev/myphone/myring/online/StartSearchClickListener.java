/*
 * Opens the online search screen with extra "type" 1, started for a result with request code 0, so
 * the result comes back to this activity's onActivityResult.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.view.View;

/**
 * Opens the online ring search screen.
 */
final class StartSearchClickListener implements View.OnClickListener {
    final OnLineRingActivity activity;

    StartSearchClickListener(OnLineRingActivity onLineRingActivity) {
        this.activity = onLineRingActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, OnlineSearchRingActivity.class);
        intent.putExtra("type", 1);
        this.activity.startActivityForResult(intent, 0);
    }
}
