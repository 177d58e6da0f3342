/*
 * Reacts to a track finishing: it tells the listener first, then moves the owning RingPlayer to
 * the next track unless the owner's current player is still loading.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import android.media.MediaPlayer;

final class CompletionHandler implements MediaPlayer.OnCompletionListener
{
	final RingPlayer owner;
	
	CompletionHandler(RingPlayer ringPlayer) {
		this.owner = ringPlayer;
	}

	/* (non Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer) */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (this.owner.listener != null) {
			this.owner.listener.onCompletion();
		}
		if (!this.owner.player.loading) {
			this.owner.next();
		}
	}
}
