package com.nd.hilauncherdev.myphone.myring.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocalRingReceiver extends BroadcastReceiver {

	final LocalRingView view;
	
	LocalRingReceiver(LocalRingView view) {
		this.view = view;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A new download reloads the local list. The other-songs broadcast reloads the other rings.
		if (action.equals("com.nd.android.pandahome2.newload.ring")) {
			view.scanLocalRings();
		} else if (action.equals("com.nd.android.refresh.other.songs")) {
			view.refreshRings();
		}
	}
}
