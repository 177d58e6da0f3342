/*
 * Removes the view's selected ring. It deletes the file, drops the ring from tempList and the
 * shared localRings, queues it in pendingDeletes and rebuilds ringInfo from what is left. It then
 * rewrites detail.dat in the background and sends 1001 to the handler.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.common.util.FileHelper;
import com.nd.hilauncherdev.classifier.TaskRunner;

final class LocalRingDeleteTask implements Runnable {

	final LocalRingView view;
	
	LocalRingDeleteTask(LocalRingView view) {
		this.view = view;
	}

	public final void run() {
		FileHelper.deleteFile(view.selectedRing.getFilePath());
		view.tempList.remove(view.selectedRing);
		LocalRingView.pendingDeletes.add(view.selectedRing);
		view.ringInfo.clear();
		view.ringInfo.addTracks(view.tempList);
		LocalRingView.localRings.remove(view.selectedRing);
		// The player's playlist is replaced only when the last played tab is 3.
		if (LocalRingView.lastPlayedTab == 3) {
			view.controller.setPlaylist(view.ringInfo);
		}
		// RingDetailFileWriteTask reads localRings, so the removal above must happen first.
		TaskRunner.execute(new RingDetailFileWriteTask(this));
		view.handler.sendEmptyMessage(1001);
	}
}
