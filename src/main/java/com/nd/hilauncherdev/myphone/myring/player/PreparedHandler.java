/*
 * Runs when a TrackPlayer finishes asynchronous preparation. It marks the player loaded and clears
 * the owner's pending flag, then plays only if this player still holds the playlist's current
 * track and a play was requested while it loaded.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import android.media.MediaPlayer;

final class PreparedHandler implements MediaPlayer.OnPreparedListener {
	private final TrackPlayer player;
	final RingPlayer owner;
	
	PreparedHandler(RingPlayer ringPlayer, TrackPlayer newPlayer)
	{
		this.owner = ringPlayer;
		this.player = newPlayer;
	}

	/* (non Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer) */
	@Override
	public void onPrepared(MediaPlayer mp) {
		this.player.loading = false;
		this.owner.playPending = false;
		// The reference comparison means a player prepared for a track the user switched away from
		// stays silent.
		if (this.owner.playlist.getCurrentTrack() == this.player.track // 未被用户切歌
        		&& this.player.playPending) { // 并且上次播放请求有效
			
        	this.player.playPending = false;
        	if(this.owner.listener != null)
        		this.owner.listener.onPrepared();
        	this.owner.play();
        }
	}
	
}
