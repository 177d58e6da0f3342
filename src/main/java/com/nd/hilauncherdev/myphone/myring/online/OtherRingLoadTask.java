/*
 * Loads the other rings through OtherRingView.loadLocalRings, then sends 1004 to the view's
 * handler.
 */
package com.nd.hilauncherdev.myphone.myring.online;

final class OtherRingLoadTask implements Runnable {

	final LocalRingView view;
	
	OtherRingLoadTask(LocalRingView view) {
		this.view = view;
	}

	public final void run() {
		OtherRingView.loadLocalRings(view.context);
		view.handler.sendEmptyMessage(1004);
	}
}
