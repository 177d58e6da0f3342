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
		// A new download reloads the local list. The other-songs broadcast commits the current
		// rings to the store.
		if (action.equals("com.nd.android.pandahome2.newload.ring")) {
			view.reloadRings();
		} else if (action.equals("com.nd.android.refresh.other.songs")) {
			view.commitToStore();
		}
	}
}
