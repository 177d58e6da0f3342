/*
 * Opens OnLineRingActivity on each click, using an explicit intent built from the activity's
 * appContext and started from the activity itself.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.myring.online.OnLineRingActivity;

final class OpenOnlineRingListener implements android.view.View.OnClickListener {

    final NdRingActivity activity;

    OpenOnlineRingListener(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        // Only the target class is set; no extras are passed.
        intent.setClass(activity.appContext, OnLineRingActivity.class);
        activity.startActivity(intent);
    }
}
