/*
 * Rebuilds the text of detail.dat under RingConstants.baseDir by appending one CSV line for each
 * track in the static LocalRingView.localRings set.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import java.util.Set;

import com.nd.hilauncherdev.myphone.myring.model.RingConstants;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.FileUtil;

final class DetailSaveRunnable implements Runnable{
	final DownloadProgressReceiver receiver;

	DetailSaveRunnable(DownloadProgressReceiver receiver)
	{
	  this.receiver = receiver;
	}
	
	@Override
	public final void run() {
	  StringBuffer sb = new StringBuffer("");
		// 将本地铃声数据重新写入 detail.dat
	  for (Track ring : (Set<Track>) LocalRingView.localRings) {
	    sb.append(ring.toCsvLine());
	  }
	  // An empty set produces an empty string, which is still written.
	  FileUtil.writeFile(sb.toString(), RingConstants.baseDir + "/", "detail.dat");
	}
}
