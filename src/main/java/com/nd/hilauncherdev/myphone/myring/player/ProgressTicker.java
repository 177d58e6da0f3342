/*
 * Self-reposting task that reports the player's position to the listener every 500 ms. It stops
 * rescheduling itself once the listener is null; otherwise RingPlayer removes it from the handler.
 */
package com.nd.hilauncherdev.myphone.myring.player;

final class ProgressTicker implements Runnable {
	final RingPlayer owner;
	
	ProgressTicker(RingPlayer player) {
		this.owner = player;
	}

	/* (non Javadoc)
	 * @see java.lang.Runnable#run() */
	@Override
	public void run() {
		if (this.owner.listener != null)
		{
			if (this.owner.player != null)
				this.owner.listener.onProgress(this.owner.player.getCurrentPosition());
			this.owner.handler.postDelayed(this, 500L);
		}
	}
	
}
