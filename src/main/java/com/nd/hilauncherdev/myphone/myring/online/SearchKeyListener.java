/*
 * Gives a dialog a press-back-twice exit. The first back press shows a toast and sets exitPending;
 * a second press while it is still set finishes the activity with RESULT_OK.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.R;

final class SearchKeyListener implements DialogInterface.OnKeyListener {

    private final OnlineSearchRingActivity activity;

    SearchKeyListener(OnlineSearchRingActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down of back counts, so one press is not handled twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!activity.exitPending) {
				activity.exitPending = true;
				Toast.makeText(activity, R.string.myphone_exit_onlinering, Toast.LENGTH_SHORT).show();
				if (!activity.fromRefresh) {
					// SearchTimeoutTask clears exitPending after 2000 ms. No timer is scheduled
					// when fromRefresh is set.
					activity.timer.schedule(activity.timeoutTask, 2000l);
				}
			} else {
				activity.setResultReplaced(Activity.RESULT_OK);
				activity.finish();
			}
		}
		// Returning false lets the dialog still apply its own handling of the key.
		return false;
	}

}
