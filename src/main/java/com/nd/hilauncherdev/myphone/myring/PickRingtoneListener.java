/*
 * Returns the current ring to the caller as a picked ringtone. It turns currentRing's file path
 * into a file Uri, puts it under RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sets RESULT_OK and
 * then finishes.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class PickRingtoneListener implements android.view.View.OnClickListener {

    final NdRingActivity activity;

    PickRingtoneListener(NdRingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Until onlineStale and localStale are both true, the click does nothing.
        if (activity.onlineStale && activity.localStale) {
            // With no current ring there is nothing to return, so the activity stays open.
            if (activity.currentRing == null)
                return;
            // When the ring file cannot be resolved, the toast shows and the picker stays open.
            Uri uri = null;
            try {
                uri = Uri.fromFile(new File(
                        activity.currentRing.getFilePath()));
            } catch (Exception e) {
                Toast.makeText(activity.appContext, activity.getString(R.string.myhone_ring_no_data_text_title),
                        Toast.LENGTH_SHORT).show();
            }
            if (uri != null) {
                Intent intent = new Intent();
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri);
                // The result is set before finish, so the caller receives it when this activity
                // closes.
                activity.setResultReplaced(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
