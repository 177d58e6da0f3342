/*
 * Contract for a player that holds a Playlist, selects tracks by position, reports to a
 * PlayerListener and can stop or pause.
 */
package com.nd.hilauncherdev.myphone.myring.player;

/**
 * 铃音播放控制接口，RingPlayerController 通过它驱动 RingPlayer
 */
public interface PlaybackController {
	Playlist getPlaylist();
	void selectTrack(int position);
	void setPlaylist(Playlist playlist);
	void setListener(PlayerListener listener);
	boolean isPlaying();
	void stop();
	void pause();
	int getDuration();
}
