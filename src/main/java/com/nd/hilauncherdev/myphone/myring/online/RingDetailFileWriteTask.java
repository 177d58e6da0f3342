/*
 * Background task that rewrites detail.dat in the ring base directory from the current localRings.
 * It appends each track's toCsvLine output in list order, so an empty list yields an empty file.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;

import java.util.Iterator;

final class RingDetailFileWriteTask implements Runnable {

	final LocalRingDeleteTask task;
	
	RingDetailFileWriteTask(LocalRingDeleteTask task) {
		this.task = task;
	}

	public final void run() {
		StringBuffer sb = new StringBuffer("");
		Iterator iter = LocalRingView.localRings.iterator();
		while (iter.hasNext()) {
			Track track = (Track) iter.next();
			sb.append(track.toCsvLine());
		}
		FileUtil.writeFile(sb.toString(), RingConstants.baseDir + "/", "detail.dat");
	}
}
