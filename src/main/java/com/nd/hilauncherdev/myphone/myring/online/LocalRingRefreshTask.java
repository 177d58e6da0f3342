/*
 * Deletes the file of every ring in view.rings and adds all of them to pendingDeletes. It clears
 * localRings, tempList and ringInfo, and empties detail.dat on another task. It ends by sending
 * 1001 to the view's handler.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.common.util.FileHelper;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.myphone.myring.player.Track;

import java.util.Iterator;

final class LocalRingRefreshTask implements Runnable {

	final LocalRingView view;
	
	LocalRingRefreshTask(LocalRingView view) {
		this.view = view;
	}

	public final void run() {
		Iterator iter = view.rings.iterator();
		while (iter.hasNext()) {
			FileHelper.deleteFile(((Track) iter.next()).getFilePath());
		}
		// RingListRefreshReceiver later reads pendingDeletes to reset the file paths of these
		// tracks.
		LocalRingView.pendingDeletes.addAll(view.rings);
		LocalRingView.localRings.clear();
		view.tempList.clear();
		TaskRunner.execute(new EmptyDetailWriteTask(this));
		view.ringInfo.clear();
		// The playlist is set again only when the controller already plays this list.
		if (view.controller.getPlaylist() == view.ringInfo) {
			view.controller.setPlaylist(view.ringInfo);
		}
		view.handler.sendEmptyMessage(1001);
	}
}
