/*
 * Stops and releases the owner's player in a task run through TaskRunner. While it works,
 * readyForPlayback is false, so play() only queues requests. If a play request arrived meanwhile,
 * it builds a player for the current track and then starts or queues playback.
 */
package com.nd.hilauncherdev.myphone.myring.player;

final class PlayerStopTask implements Runnable {
	
	final RingPlayer owner;
	
	PlayerStopTask(RingPlayer ringPlayer) {
		this.owner = ringPlayer;
	}

	/* (non Javadoc)
	 * @see java.lang.Runnable#run() */
	@Override
	public void run() {
		if (this.owner.player == null)
			return;
		this.owner.readyForPlayback = false;
		try {
			this.owner.player.stop();
		}
		catch (IllegalStateException ex) {
		}
		finally {
			this.owner.player.release();
			this.owner.player = null;
			// Setting readyForPlayback back to true lets later play() calls act directly instead
			// of only setting playPending.
			this.owner.readyForPlayback = true;
			// 停止期间若有新的播放请求，则为当前曲目重新创建播放器
			if (this.owner.playPending) {
				this.owner.player = this.owner.createPlayer(this.owner.playlist.getCurrentTrack());
				if (this.owner.player == null)
					return;
				// A player that is still loading gets playPending, so PreparedHandler starts it
				// once it is prepared; meanwhile the rotation ticker shows loading every 200 ms.
				if (this.owner.player.loading) {
					this.owner.handler.removeCallbacks(this.owner.rotationTicker);
					this.owner.handler.postDelayed(this.owner.rotationTicker, 200L);
					this.owner.player.playPending = true;
				}
				else if (!this.owner.player.isPlaying()) {
					this.owner.handler.removeCallbacks(this.owner.rotationTicker);
					this.owner.handler.removeCallbacks(this.owner.progressTicker);
					this.owner.handler.postDelayed(this.owner.progressTicker, 500L);
					this.owner.player.start();
				}
			}
		}
	}
	
}
