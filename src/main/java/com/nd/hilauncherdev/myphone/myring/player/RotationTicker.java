/*
 * Self-reposting 200 ms task that advances the loading angle by 30 degrees and reports it. After
 * it reports 360 the angle resets, so the listener sees 30, 60 … 360, then 30 again. Rescheduling
 * stops once the listener is null.
 */
package com.nd.hilauncherdev.myphone.myring.player;

final class RotationTicker implements Runnable {
	final RingPlayer owner;
	
	RotationTicker(RingPlayer player) {
		this.owner = player;
	}

	/* (non Javadoc)
	 * @see java.lang.Runnable#run() */
	@Override
	public void run() {
		if (this.owner.listener != null)
		{
			if (this.owner.player != null) {
				this.owner.rotationAngle += 30;
				this.owner.listener.onRotate(this.owner.rotationAngle);
				if (this.owner.rotationAngle >= 360) {
					this.owner.rotationAngle = 0;
				}
			}
			this.owner.handler.postDelayed(this, 200L);
		}
	}
}
