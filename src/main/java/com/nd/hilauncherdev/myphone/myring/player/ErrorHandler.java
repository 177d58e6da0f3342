/*
 * Decides which MediaPlayer errors end playback. The unknown-error code stops at once, while code
 * -1 stops only after a burst of such errors. Returning true marks the error as handled; false
 * leaves it to MediaPlayer's default handling.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import android.media.MediaPlayer;

final class ErrorHandler implements MediaPlayer.OnErrorListener {
	final RingPlayer owner;
	
	ErrorHandler(RingPlayer ringPlayer) {
		this.owner = ringPlayer;
	}

	/* (non Javadoc)
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int) */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// MEDIA_ERROR_UNKNOWN stops playback at once.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
		{
			if (this.owner.listener != null) {
				this.owner.listener.onError();
			}
			this.owner.stop();
			return true;
		}
		if (what == -1) {
			final long currentTimeMillis = System.currentTimeMillis();
			// A -1 arriving more than 1000 ms after the window start begins a new window with a
			// count of 1. The third -1 inside one window stops playback: at 0, 300 and 600 ms the
			// count goes 1, 2, 3.
			if (currentTimeMillis - this.owner.lastErrorTime > 1000L) {
				this.owner.errorCount = 1L;
				this.owner.lastErrorTime = currentTimeMillis;
			}
			else {
				++this.owner.errorCount;
				if (this.owner.errorCount > 2L) {
					if (this.owner.listener != null) {
						this.owner.listener.onError();
					}
					this.owner.stop();
					return true;
				}
			}
		}
		return false;
	}
}
