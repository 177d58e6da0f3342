/*
 * MediaPlayer that also carries its track, plus loading and pending-play flags that RingPlayer and
 * its handlers read and write.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import android.media.MediaPlayer;

final class TrackPlayer extends MediaPlayer {
	public boolean loading;
	public boolean playPending;
	
	public Track track;
	final RingPlayer owner;
	
	TrackPlayer(RingPlayer ringPlayer) {
		this.loading = false;
		this.playPending = false;
		this.owner = ringPlayer;
	}
}
