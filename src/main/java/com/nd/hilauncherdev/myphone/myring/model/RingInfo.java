package com.nd.hilauncherdev.myphone.myring.model;

/**
 * Holds one ring's display data. Every field stays zero or null until its setter runs.
 */
public final class RingInfo {
	private int duration;
	private String title;
	private String artist;
	private String coverUrl;
	private String localPath;
	/**
	 * Position is only ever written in this class; the annotation silences the unused-field
	 * warning.
	 */
	@SuppressWarnings("unused")
	private int position;

	/**
	 * @param duration
	 *            the duration to set
	 * 
	 **/
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return the duration
	 * 
	 **/
	public int getDuration() {
		return duration;
	}

	/**
	 * @param title
	 *            the title to set
	 * 
	 **/
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the title
	 * 
	 **/
	public String getTitle() {
		return title;
	}

	/**
	 * @param artist
	 *            the artist to set
	 * 
	 **/
	public void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * @return the artist
	 * 
	 **/
	public String getArtist() {
		return artist;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
