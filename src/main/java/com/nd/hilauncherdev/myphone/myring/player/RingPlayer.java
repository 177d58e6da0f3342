/*
 * Plays a Playlist through a single TrackPlayer, coping with MediaPlayer's asynchronous
 * preparation and a background teardown through two flags. readyForPlayback is false while
 * PlayerStopTask tears a player down. playPending records a play request made during that time or
 * while a player loads. Rotation and progress tickers on the Handler drive the loading animation
 * and position updates. The helper listeners and tasks read and write its package-private fields
 * directly, so those fields are shared state.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import android.os.Handler;

import java.io.IOException;

import com.nd.hilauncherdev.classifier.TaskRunner;

public final class RingPlayer implements PlaybackController
{
	PlayerListener listener;	
	
	boolean readyForPlayback;
	boolean playPending;
	TrackPlayer player;
	Playlist playlist;
	Runnable progressTicker;
	/**
	 * Loading-animation angle in degrees; RotationTicker adds 30 and wraps it at 360, and play()
	 * resets it to 0.
	 */
	int rotationAngle;
	Runnable rotationTicker;
	
	/**
	 * lastErrorTime and errorCount are updated by ErrorHandler to detect bursts of -1 errors.
	 */
	long lastErrorTime;
	long errorCount;
	/**
	 * Created on the constructing thread, so that thread needs a Looper; both tickers and the
	 * posted error callbacks run on it.
	 */
	Handler handler;
	
	public RingPlayer() {
		this.readyForPlayback = true;
		this.playlist = new Playlist();
		this.progressTicker = new ProgressTicker(this);
		this.rotationAngle = 0;
		this.rotationTicker = new RotationTicker(this);
		this.lastErrorTime = 0;
		this.errorCount = 0;
		this.handler = new Handler();
	}
	
	/**
	 * Returns a player that is preparing, or null if the path is empty or the data source setup
	 * throws. An empty path reports an error and stops; a failed setup posts an error. Either
	 * way the new player is released.
	 */
	TrackPlayer createPlayer(final Track track) {
		TrackPlayer newPlayer, player = null;
		newPlayer = new TrackPlayer(this);
		final String filePath = track.getFilePath();
		if (filePath.length() == 0) {
			newPlayer.release();
			if (this.listener != null) {
				this.listener.onError();
			}
			this.stop();
		}
		else {
			try {
				newPlayer.setDataSource(filePath);
				newPlayer.track = track;
				newPlayer.setOnCompletionListener(new CompletionHandler(this));
				newPlayer.setOnPreparedListener(new PreparedHandler(this, newPlayer));
				newPlayer.setOnErrorListener(new ErrorHandler(this));
				newPlayer.loading = true;
				// prepareAsync returns at once; PreparedHandler later clears loading and may start
				// playback.
				newPlayer.prepareAsync();
				player = newPlayer;
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (IllegalStateException e2) {
				e2.printStackTrace();
			}
			catch (IOException e3) {
				e3.printStackTrace();
			}
			// The error reaches the listener on the handler's thread, as PlayerStopTask calls this
			// off the UI thread.
			if (player == null) {
				newPlayer.release();
				final PlayerListener listener = this.listener;
				if (listener != null) {
					this.handler.post(new Runnable() {
						public void run() {
							listener.onError();
						}
					});
				}
			}
		}
		return player;
	}
	
	/**
	 * Synchronous teardown on the calling thread: it cancels both tickers, then stops and releases
	 * the player, ignoring stop calls that are illegal in the player's current state.
	 */
	private void releasePlayer() {
		this.handler.removeCallbacks(this.rotationTicker);
		this.handler.removeCallbacks(this.progressTicker);
		if (this.player != null)
		{
			try {
				this.player.stop();
			}
			catch (IllegalStateException ex) {}
			finally {
				this.player.release();
				this.player = null;
			}
		}
	}
	
	/**
	 * Hands the teardown to PlayerStopTask through TaskRunner. The rotation ticker is left alone,
	 * so any loading animation keeps running until the task finishes.
	 */
	private void stopThenAdvance() {
		this.handler.removeCallbacks(this.progressTicker);
		TaskRunner.execute(new PlayerStopTask(this));
	}
	
	@Override
	public Playlist getPlaylist() {
		return this.playlist;
	}

	@Override
	public void selectTrack(int position) {
		this.playlist.selectIndex(position);
		play();
	}

	@Override
	public void setPlaylist(Playlist playlist) {
		if(playlist != null)
			this.playlist = playlist;
	}

	@Override
	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isPlaying() {
		// A loading player counts as not playing, and isPlaying is never asked of it.
		if(player == null || player.loading)
			return false;
		else
			return player.isPlaying();
	}

	public void next() {
		this.playlist.next();
		play();
	}

	@Override
	public void stop() {
		// Clearing playPending first keeps a running PlayerStopTask from creating a new player
		// when it finishes.
		playPending = false;
		releasePlayer();
		if(listener != null)
			listener.onStop();
	}

	@Override
	public void pause() {
		if(player != null) {
			// A loading player is torn down in the background instead of paused. If a teardown is
			// already running (readyForPlayback false), only the pending request is dropped.
			if(player.loading) {
				playPending = false;
				handler.removeCallbacks(rotationTicker);
				if(readyForPlayback) {
					stopThenAdvance();
				}
				if(listener != null) {
					listener.onPause();
				}
			} else if(player.isPlaying()) {
				handler.removeCallbacks(rotationTicker);
				handler.removeCallbacks(progressTicker);
				player.pause();
				if(listener != null) {
					listener.onPause();
				}
			}
		}
	}

	public void play() {
		listener.isLoading();
		
		// While a teardown runs, play() only queues the request and shows the loading animation;
		// PlayerStopTask acts on playPending when it finishes.
		if (!readyForPlayback) {
			playPending = true;
			handler.removeCallbacks(rotationTicker);
			rotationAngle = 0;
			handler.postDelayed(rotationTicker, 200L);
		} else if (playlist != null) {
			if (!playlist.isEmpty()) {
				if (player == null) {
					player = createPlayer(playlist.getCurrentTrack());
				}

				// The player holds a different track than the current one. A loading player is
				// torn down through PlayerStopTask with playPending set, so it reopens for the new
				// track. A prepared player is released at once and replaced.
				if (player != null && player.track != playlist.getCurrentTrack()) {
					if (player.loading) {
						playPending = true;
						handler.removeCallbacks(rotationTicker);
						rotationAngle = 0;
						handler.postDelayed(rotationTicker, 200L);
						stopThenAdvance();
						return;
					} else {
						releasePlayer();
						player = createPlayer(playlist.getCurrentTrack());
					}
				}

				// Example: the first play() on a new player sees loading true, so it sets
				// player.playPending. Once the player is prepared, PreparedHandler calls play()
				// again, and that call reaches start() with progress polling due 500 ms later.
				if (player != null) {
					if (player.loading) {
						handler.removeCallbacks(rotationTicker);
						rotationAngle = 0;
						handler.postDelayed(rotationTicker, 200L);
						player.playPending = true;
					} else if (!player.isPlaying()) {
						handler.removeCallbacks(rotationTicker);
						handler.removeCallbacks(progressTicker);
						handler.postDelayed(progressTicker, 500L);
						player.start();
					}
				}
			}
		}
	}

	@Override
	public int getDuration()
	{
		int duration = 0;
		// Gives 0 until the player is prepared, since the duration is read only from a player that
		// is not loading.
		if(player != null && !player.loading)
			duration = player.getDuration();
		return duration;
	}
	
}
