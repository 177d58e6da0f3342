/*
 * Ends the back-to-exit window: on the Timer's background thread it clears exitPending and calls
 * markFromRefresh on the activity.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import java.util.TimerTask;

final class SearchTimeoutTask extends TimerTask {
	
    private final OnlineSearchRingActivity activity;

    SearchTimeoutTask(OnlineSearchRingActivity onlineSearchRingActivity) {
    	this.activity = onlineSearchRingActivity;
    }

    @Override
	public final void run() {
    	activity.exitPending = false;
    	OnlineSearchRingActivity.markFromRefresh(activity);
    }

}
