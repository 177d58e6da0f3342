/*
 * Ordered track list with a cursor. selectIndex moves the cursor only to a valid index, next wraps
 * it around, and getCurrentIndex turns -1 into 0 on a non-empty list. RingPlayer reads
 * getCurrentTrack to decide what to play.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Playlist implements Serializable {
	private int currentIndex = -1;
	private ArrayList tracks;

	public Playlist() {
		tracks = new ArrayList();
	}

	/**
	 * @return the tracks
	 */
	public List getTracks() {
		// Returns the live list rather than a new one, so changes callers make through it change
		// this playlist.
		return tracks;
	}

	public void selectIndex(int index) {
		if(!isEmpty() && index >= 0 && index < tracks.size())
			currentIndex = index;
	}
	
	public void addTrack(Track t) {
		if(tracks != null)
			tracks.add(t);
	}

	public void addTracks(List tracks) {
		if(this.tracks != null)
			this.tracks.addAll(tracks);
	}
	
	public Track getTrack(int index) {
		return (Track) tracks.get(index);
	}
	
	public boolean isEmpty() {
		return (tracks.size() == 0);
	}

	public void next() {
		if(!isEmpty()) {
			currentIndex++;
			// Wraps around: with 3 tracks, index 2 becomes 3 % 3 = 0, and the first call from -1
			// gives 0.
			currentIndex %= tracks.size();
		}
	}
	
	/**
	 * currentIndex is left as it is, so it can point past the end once the list is refilled.
	 */
	public void clear() {
		tracks.clear();
	}
	
	/**
	 * @return the currentIndex
	 */
	public int getCurrentIndex() {
		if(isEmpty())
			currentIndex = -1;
		if(currentIndex == -1 && !isEmpty()) {
			currentIndex = 0;
		}
		return currentIndex;
	}
	
	/**
	 * Null when empty, or when a refill left fewer tracks than the kept index.
	 */
	public Track getCurrentTrack() {
		return getCurrentIndex() < tracks.size() && !isEmpty() ? (Track) tracks.get(getCurrentIndex()) : null;
	}
}
