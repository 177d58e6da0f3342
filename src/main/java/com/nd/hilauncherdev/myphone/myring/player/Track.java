/*
 * Serializable ring record that round-trips through one comma-separated line. toCsvLine writes the
 * id, title, duration in ms, artist, size text and path, and the String constructor reads the same
 * six fields back. Commas inside text fields are swapped for full-width commas on write, so the
 * split stays aligned. The duration and artist setters also derive display text, and equality and
 * hashing use only ringId.
 */
package com.nd.hilauncherdev.myphone.myring.player;

import java.io.Serializable;

import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

/**
 * 铃音实体
 * 
 *
 */
public final class Track implements Serializable {

	private long ringId;
	private String title, artist, album, genre;
	private long durationMillis;
	private String filePath;
	private long rank;
	private String durationText;
	private String sizeText;
	
	public Track() {
		this.rank = -1;

		// Size stays this placeholder until setFileSize or setSizeText runs. durationText stays
		// null until setDurationMillis runs, because the duration is assigned directly here.
		this.sizeText = "未知";
		this.durationMillis = 0;
	}
	
    /**
     * Example: "7,Bell,5000,Me,12KB,/sd/a.mp3" gives ringId 7 and durationText "00:05". A parse
     * failure, such as fewer than six fields or a non-numeric number, is swallowed and keeps only
     * the fields set before it.
     */
    public Track(String line) {
        this();
        try {            
            if (!SimpleClassifier.isEmpty(line)) {
                String[] data = line.split(",");
                ringId = Long.parseLong(data[0]);
                title = data[1];
                setDurationMillis(Long.parseLong(data[2]));
                setArtist(data[3]);
                sizeText = data[4];
                filePath = data[5];
                // Only filePath has its full-width commas turned back into ASCII commas; title,
                // artist and size text stay as read.
                filePath = filePath != null ? filePath.replaceAll("，", ",") : filePath;
            }
        } catch (Exception e) {

        }
    }
    
    // 将逗号替换为全角逗号，避免按逗号拆分字段时出错
    private static String escapeField(String oriField) {
        return oriField != null ? oriField.replaceAll(",", "，") : oriField;
    }

    public String toCsvLine() {
        // Ends with CRLF, so lines written one after another form a file. A null text field is
        // written as the text "null".
        return ringId + "," + escapeField(title) + "," + durationMillis + "," + escapeField(artist) + ","
                + escapeField(sizeText) + "," + escapeField(filePath) + "\r\n";
    }

	/**
	 * Also rebuilds durationText. Durations of 1000 ms or less give "00:00"; 5000 ms gives
	 * "00:05" and 125000 ms "02:05".
	 */
	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
		StringBuilder dText = new StringBuilder();
        // Integer division drops the remainder, so 5999 ms gives 5 seconds.
        long totalSeconds = this.durationMillis > 1000 ? this.durationMillis / 1000 : 0;
        // Minutes are not capped: 6,000,000 ms gives 100 minutes, shown as "100:00".
        long minutes = totalSeconds >= 60 ? (totalSeconds / 60) : 0;
        if(minutes < 10)
        	dText.append("0").append(minutes);
        else
        	dText.append(minutes);
        
        dText.append(":");
        
        long seconds = totalSeconds % 60;
        if (seconds < 10)
            dText.append("0").append(seconds);
        else
        	dText.append(seconds);
		this.durationText = dText.toString();
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * The size is kept only as RingtoneUtil's formatted text; the byte count itself is not stored.
	 */
	public void setFileSize(long fileSize) {
		this.sizeText = RingtoneUtil.formatFileSize(fileSize);
	}

	/**
	 * @param artist the artist to set
	 */
	public void setArtist(String artist) {
		// indexOf > 0 matches "unknown" only after the first character, so "<unknown>" becomes the
		// placeholder but "unknown" alone is kept.
		if(artist == null || "".equals(artist) || artist.indexOf("unknown") > 0)
			artist = "未知艺术家";
		this.artist = artist;
	}

	/**
	 * @return the artist
	 */
	public String getArtist() {
		return artist;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}
	
	public String getDurationText() {
		return durationText;
	}
	
	public String getSizeText() {
		return sizeText;
	}

	public void setRingId(long ringId) {
		this.ringId = ringId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
	
	public void setAlbum(String album) {
		this.album = album;
	}
	
	public void setGenre(String genre) {
		this.genre = genre;
	}
	
	public String getAlbum() {
		return album;
	}
	
	public String getGenre() {
		return genre;
	}
	
	public long getRingId() {
		return ringId;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (this == other)
    		return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		Track ot = (Track)other;
		// Tracks with the same ringId are equal even when their titles or paths differ; a track
		// whose id failed to parse keeps ringId 0.
		if (ringId != ot.ringId)
			return false;
		return true;
	}

	/* (non Javadoc)
	 * @see java.lang.Object#hashCode() */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR-ing its two halves, in line with equals comparing
		// ringId alone.
		result = prime * result + (int) (ringId ^ (ringId >>> 32));
		return result;
	}
	
	public long getDurationMillis() {
		return durationMillis;
	}
}
