package com.nd.hilauncherdev.myphone.myring.online;

import java.util.ArrayList;

final class LocalRingReloadTask implements Runnable {

	final LocalRingView view;
	
	LocalRingReloadTask(LocalRingView view) {
		this.view = view;
	}

	/**
	 * Reset songList and refill tempList from localRings, then send 1000 to the
	 * handler.
	 */
	public final void run() {
		if (view.songList != null) {
			view.songList.clear();
		} else {
			view.songList = new ArrayList();
		}
		view.tempList.clear();
		view.tempList.addAll(LocalRingView.localRings);
		LocalRingView.isActive = true;
		view.handler.sendEmptyMessage(1000);
	}
}
