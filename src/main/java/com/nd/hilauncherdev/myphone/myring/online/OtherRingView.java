/*
 * Lists audio tracks from the external MediaStore and plays them through a RingPlayerController.
 * The constructor builds the list, loading, empty and no-SD-card views, then posts a message to
 * its handler when the card is present. loadLocalRings fills the static rings list and ringCache,
 * and updateEmptyView toggles the empty view from rings. rings and ringCache are static, so every
 * instance shares them. The first click binds the playlist to the player; later clicks either
 * toggle the current row or skip to another.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.SongListAdapter;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.SdCardUtil;
import com.nd.hilauncherdev.myphone.myring.view.CommonAppView;

import java.util.ArrayList;

/**
 * 列出外部存储中的音频文件
 */
public class OtherRingView extends CommonAppView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Static, so every instance shares one playlist; loadLocalRings refills it from rings.
	 */
	static Playlist ringCache = new Playlist();
	/**
	 * Static and public; loadLocalRings clears and refills it, and the adapter is built over it.
	 */
	public static ArrayList rings = new ArrayList();
	Context context;
	private int clickedPosition;
	int selectedPosition;
	private Track selectedRing;
	/**
	 * Compared with playingType in onItemClick to decide whether the playlist must be bound first.
	 */
	private int mediaType = 3;
	View noSdcardView;

	View emptyView;
	View loadingView;
	ListView ringList;
	SongListAdapter ringAdapter;

	RingPlayerController ringPlayer;
	private RelativeLayout contentLayout;

	private Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

	ProgressDialog progressDialog;

	/**
	 * -1 means no playlist has been bound yet.
	 */
	private int playingType = -1;
	private int lastLongPressType = -1;

	private final Handler handler = new OtherRingMessageHandler(this);

	/**
	 * context must be an Activity, because it is cast for the RingPlayerController.
	 */
	public OtherRingView(Context context) {
		super(context);
		this.context = context;
		ringAdapter = new SongListAdapter(rings, context, true);
		ringPlayer = new RingPlayerController((Activity) context, ringAdapter);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		contentLayout = (RelativeLayout) inflater.inflate(
				R.layout.myphone_ring_detail, null);
		noSdcardView = SdCardUtil.createNoSdcardView(context, contentLayout);
		noSdcardView.setVisibility(View.GONE);
		loadingView = ViewFactory.createView(context, contentLayout, 1);
		loadingView.setLayoutParams(param);
		contentLayout.setLayoutParams(param);
		loadingView.setVisibility(View.GONE);

		emptyView = ViewFactory.createView(context, contentLayout,
				R.string.myhone_ring_no_data_text_title,
				R.string.myhone_ring_no_data_text);

		emptyView.setVisibility(View.GONE);
		ringList = (ListView) contentLayout.findViewById(R.id.ring_list);

		ringList.setOnItemClickListener(this);
		ringList.setOnItemLongClickListener(this);
		ringList.setAdapter(ringAdapter);
		ringAdapter.setListView(ringList);

		ringPlayer.bindAdapter(ringAdapter);

		this.addView(contentLayout);

		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		if (!SdCardUtil.isSdcardAvailable()) {
			loadingView.setVisibility(View.GONE);
			noSdcardView.setVisibility(View.VISIBLE);
		} else {
			// The MediaStore query is not run here; the constructor only posts message 1000 to the
			// handler.
			handler.sendEmptyMessage(1000);
		}
	}

	/**
	 * Queries six audio columns in a fixed order that the getters below read by index 0 to 5.
	 * rings is cleared even when the query returns null, and in that case ringCache keeps its old
	 * tracks.
	 */
	public static void loadLocalRings(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.DATA }, null, null, null);
		rings.clear();
		if (c != null) {
			for (int i = 0; i < c.getCount(); i++) {
				// The cursor starts before the first row, so one moveToNext per counted row visits
				// each row once.
				c.moveToNext();
				Track ring = new Track();
				// The MediaStore _ID is stored as the track's rank.
				ring.setRank(c.getInt(0));
				ring.setTitle(c.getString(1));
				ring.setDurationMillis(c.getInt(2));
				ring.setArtist(c.getString(3));
				String size = c.getString(4);
				// A size value containing "B" is kept as text; otherwise the column is read as an
				// int byte count, so "2048" becomes 2048.
				if (size != null && size.indexOf("B") != -1) {
					ring.setSizeText(size);
				} else {
					ring.setFileSize(c.getInt(4));
				}
				ring.setFilePath(c.getString(5));
				rings.add(ring);
			}

			ringCache.clear();
			ringCache.addTracks(rings);
			c.close();
		}
	}

	private void showUnavailable() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		ringList.setVisibility(View.GONE);
		noSdcardView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the static rings, so it reflects the latest load made by any instance.
	 */
	static void updateEmptyView(OtherRingView view) {
		if (rings.size() == 0) {
			view.noSdcardView.setVisibility(View.GONE);
			view.emptyView.setVisibility(View.VISIBLE);
		} else {
			view.emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void release() {
		super.release();
		if (ringPlayer != null) {
			ringPlayer.stop();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int idx, long id) {
		// With the SD card gone, the no-SD view replaces the list and the click is ignored.
		if (!SdCardUtil.isSdcardAvailable()) {
			showUnavailable();
			return;
		}
		if (rings.size() >= 0) {
			selectedRing = (Track) rings.get(idx);
			// playingType starts at -1, so the first click binds the playlist. A later click on
			// currentRow stops playback if it is playing and replays it otherwise.
			if (mediaType == playingType) {
				if (idx == ringAdapter.currentRow) {
					if (ringPlayer.isPlaying()) {
						ringPlayer.clearSelection();
					} else {
						ringPlayer.skipTo(idx);
					}
				} else {
					ringPlayer.skipTo(idx);
				}
			} else {
				// Switching from a type that was bound earlier resets the adapter's row state
				// before rebinding.
				if (playingType != -1) {
					ringAdapter.reset();
					ringAdapter.notifyDataSetChanged();
				}
				playingType = mediaType;
				ringPlayer.bindAdapter(ringAdapter);
				ringPlayer.setPlaylist(ringCache);
				ringPlayer.skipTo(idx);
			}
			clickedPosition = idx;
		}

	}

	/**
	 * Records the pressed track and its position, then returns false so the long press is reported
	 * as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int idx,
			long id) {
		if (!SdCardUtil.isSdcardAvailable()) {
			showUnavailable();
		} else {
			selectedRing = (Track) rings.get(idx);
			lastLongPressType = mediaType;
			selectedPosition = idx;
		}
		return false;
	}
}
