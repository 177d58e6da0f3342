/*
 * Background task, started by LocalRingRefreshTask, that overwrites detail.dat in the ring base
 * directory with an empty string.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;

final class EmptyDetailWriteTask implements Runnable {

	final LocalRingRefreshTask task;
	
	EmptyDetailWriteTask(LocalRingRefreshTask task) {
		this.task = task;
	}

	public final void run() {
		FileUtil.writeFile("", RingConstants.baseDir + "/", "detail.dat");
	}
}
