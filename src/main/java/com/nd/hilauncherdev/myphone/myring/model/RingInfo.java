package com.nd.hilauncherdev.myphone.myring.model;

/**
 * Holds one ring category's display data. Every field stays zero or null until its setter runs.
 */
public final class RingInfo {
	private int count;
	private String title;
	private String iconUrl;
	private String listUrl;
	private String summary;
	/**
	 * categoryId is only ever written in this class; the annotation silences the unused-field
	 * warning.
	 */
	@SuppressWarnings("unused")
	private int categoryId;

	/**
	 * @param count
	 *            the count to set
	 * 
	 **/
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the count
	 * 
	 **/
	public int getCount() {
		return count;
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
	 * @param iconUrl
	 *            the iconUrl to set
	 * 
	 **/
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * @return the iconUrl
	 * 
	 **/
	public String getIconUrl() {
		return iconUrl;
	}

	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	public String getListUrl() {
		return listUrl;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

}
