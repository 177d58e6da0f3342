/*
 * Callbacks that RingPlayer and its helper classes send to the UI about playback state, position,
 * rotation angle and errors.
 */
package com.nd.hilauncherdev.myphone.myring.player;

/**
 *
 * 铃音播放器监听
 */
public interface PlayerListener {
	void onPause();
	void onStop();
	boolean isLoading();
	void onPrepared();
	void onCompletion();
	void onProgress(int currentPosition);
	void onRotate(int rotationAngle);
	void onError();
}
