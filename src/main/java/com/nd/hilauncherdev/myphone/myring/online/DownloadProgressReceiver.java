/*
 * Reacts to download broadcasts for rings, which are keyed by an identification of
 * MYPHONE_MYRING_ID_ plus the ring id, and keeps the online list, LocalRingView.localRings and the
 * detail store in step. Progress (state 0) writes a percentage into the matching row. Completion
 * (state 3) builds a Track from the download's additionInfo, adds it locally, saves details in the
 * background and broadcasts a new-ring action. Removal (state 2) takes the Track back out. Rows
 * are found through the adapter's holderPositions map, which maps each row holder to its list
 * position.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.nd.hilauncherdev.classifier.SimpleClassifier;
import com.nd.hilauncherdev.classifier.TaskRunner;
import com.nd.hilauncherdev.core.download.remote.DownloadState;
import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.DownloadServiceHelper;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bound to one adapter, through which every branch reaches the rows, the songs and a context.
 */
public  class DownloadProgressReceiver extends BroadcastReceiver {

    final OnLineSongListAdapter adapter;
    public DownloadProgressReceiver(OnLineSongListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extra is null, so the startsWith below throws and the outer catch only
            // logs it.
            String identification = intent.getStringExtra("identification");
            // The default of 6 matches none of the handled states, so an intent without a state is
            // ignored.
            int state = intent.getIntExtra("state", 6);

            if (identification.startsWith("MYPHONE_MYRING_ID_")) {
                if (state == 0) {
                    int progress = intent.getIntExtra("progress", 0);
                    // Progress 100 is skipped here; the row changes only when state 3 arrives.
                    if (progress != 100) {
                        // Searches each SongInfo holder with its position, and the first holder
                        // whose ring matches wins; for ring id 1001 the identification must be
                        // exactly MYPHONE_MYRING_ID_1001.
                        for (Iterator iterator = adapter.holderPositions.entrySet().iterator(); iterator.hasNext();) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            // The setting button is turned into a progress label: it becomes
                            // visible, the applied mark hides, and the text reads, for example,
                            // 42%.
                            if (identification.equals("MYPHONE_MYRING_ID_"
                                    + adapter.getSongAt(((Integer) entry.getValue()).intValue()).getRingId())) {
                                ((SongInfo) entry.getKey()).settingBtn.setVisibility(View.VISIBLE);
                                ((SongInfo) entry.getKey()).appliedImage.setVisibility(View.GONE);
                                ((SongInfo) entry.getKey()).settingBtn.setText(progress + "%");
                                break;
                            }
                        }
                    }
                } else if (state == 3) {
                    MediaPlayer mp = null;
                    try {
                        // A null record throws on the next line and the rest of the try is
                        // skipped, but notifyDataSetChanged below still runs.
                        DownloadState downloadStateVO = DownloadServiceHelper.queryDownloadInfo(identification);
                        final String json = downloadStateVO.additionInfo;
                        Track song = null;
                        if (!SimpleClassifier.isEmpty(json)) {
                            // additionInfo is JSON: its data field is the source for the Track,
                            // and its detailurl field is stored as the album.
                            JSONObject jsonObject = new JSONObject(json);
                            song = new Track(jsonObject.getString("data"));
                            song.setAlbum(jsonObject.getString("detailurl"));
                            // The path is savedDir directly followed by savedName, so "dir/" plus
                            // "a.mp3" gives "dir/a.mp3".
                            song.setFilePath(downloadStateVO.savedDir + downloadStateVO.savedName);
                            // The player only reads the file's length; a null player leaves the
                            // duration unset, and finally releases any player created.
                            mp = MediaPlayer.create(adapter.context, Uri.parse("file://" + song.getFilePath()));
                            if (mp != null) {
                                song.setDurationMillis(mp.getDuration());
                            }
                        }
                        // Without additionInfo no Track is made, so the local list and detail
                        // store stay unchanged while the broadcast and the row update still
                        // happen.
                        if (song != null) {
                            LocalRingView.localRings.add(song);
                            // DetailSaveRunnable runs on the shared pool, which keeps the save off
                            // the main thread that delivers broadcasts.
                            TaskRunner.execute(new DetailSaveRunnable(this));
                        }

                        // Broadcasts the new-ring action so that any receiver of it can refresh.
                        final Intent newRing = new Intent();
                        newRing.setAction("com.nd.android.pandahome2.newload.ring");
                        adapter.context.sendBroadcast(newRing);

                        for (Iterator iterator1 = adapter.holderPositions.entrySet().iterator(); iterator1.hasNext();) {
                            Map.Entry entry = (Map.Entry) iterator1.next();
                            if (identification.equals("MYPHONE_MYRING_ID_"
                                    + adapter.getSongAt(((Integer) entry.getValue()).intValue()).getRingId())) {
                                // Only the first matching row is set directly;
                                // notifyDataSetChanged below rebinds the rest.
                                OnLineSongListAdapter.setHolderState((SongInfo) entry.getKey(), 2);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mp != null) {
                            mp.release();
                        }
                    }
                    // Runs whether or not the lookup above failed, so the list is redrawn in every
                    // state-3 case.
                    adapter.notifyDataSetChanged();
                } else if (state == 2) {
                    // Finds the local Track by the same identification scheme; with no match
                    // nothing changes except the redraw.
                    Track song = null;
                    for (Iterator iterator1 = LocalRingView.localRings.iterator(); iterator1.hasNext();) {
                        Track localRingSong = (Track) iterator1.next();
                        if (identification.equals("MYPHONE_MYRING_ID_" + localRingSong.getRingId())) {
                            song = localRingSong;
                            break;
                        }
                    }
                    if (song != null) {
                        for (Iterator iterator2 = adapter.songs.iterator(); iterator2.hasNext();) {
                            Track onlineRingSong = (Track) iterator2.next();
                            if (identification.equals("MYPHONE_MYRING_ID_" + onlineRingSong.getRingId())) {
                                // The online entry's path becomes the local Track's album, which
                                // state 3 fills from detailurl.
                                onlineRingSong.setFilePath(song.getAlbum());
                                break;
                            }
                        }

                        // Removed after the search loop has already ended through break, so its
                        // iterator is no longer in use.
                        LocalRingView.localRings.remove(song);
                        TaskRunner.execute(new DetailSaveRunnable(this));
                        
                        final Intent newRing = new Intent();
                        newRing.setAction("com.nd.android.pandahome2.newload.ring");
                        adapter.context.sendBroadcast(newRing);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            // Any exception, including a missing identification, is only logged as a warning.
            Log.w("DownloadProgressReceiver", "DownloadReceiver.onReceive exception:" + e);
        }
    }
   
}
