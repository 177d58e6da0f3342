/*
 * Owns one RingPlayer and ties it to a list adapter and to the phone's call state. The constructor
 * installs a PlayerStateCallback as the player listener, a PlayerRefreshHandler for deferred
 * refreshes, and a CallStateListener registered with TelephonyManager. All three read and write
 * this controller's adapter, lastPosition and active fields. stop undoes both registrations.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.nd.hilauncherdev.myphone.myring.SelectableListAdapter;
import com.nd.hilauncherdev.myphone.myring.player.PlaybackController;
import com.nd.hilauncherdev.myphone.myring.player.PlayerListener;
import com.nd.hilauncherdev.myphone.myring.player.Playlist;
import com.nd.hilauncherdev.myphone.myring.player.RingPlayer;

public final class RingPlayerController {
    private Context context;

    /* 铃声播放的状态 */
    PlaybackController player;

    /* 铃声播放的监听 */
    public PlayerListener listener;

    /* 铃声播放的响应类 */
    Handler handler; 

    /* 铃声播放时的状态控制 */
    SelectableListAdapter adapter;

    /**
     * Read by isLoading: when a new track loads, the progress views spin only if this is true.
     */
    boolean active;

    /* Track index from the previous load callback. */
    int lastPosition;

    /* 状态管理类 */
    private TelephonyManager telephony;

    /* 通话状态监听类 */
    private PhoneStateListener phoneListener;

    /**
     * Also detaches the player listener and stops call-state updates.
     */
    public final void stop() {
        player.stop();
        player.setListener(null);
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    public final void setPlaylist(Playlist playlist) {
        player.setPlaylist(playlist);
    }

    public final void bindAdapter(SelectableListAdapter adapter) {
        this.adapter = adapter;
        // A newly bound adapter starts with no highlighted or playing row. lastPosition -1 makes
        // the next load count as a new track.
        adapter.currentRow = adapter.playingRow = -1;
        lastPosition = -1;
    }

    public final void skipTo(int loc) {
        // An empty playlist pauses playback instead of selecting a track.
        if (player.getPlaylist().isEmpty()) {
            player.pause();
            return;
        }
        int size = player.getPlaylist().getTracks().size();
        // A negative loc wraps to the last track and a loc past the end wraps to the first. For
        // example, with 5 tracks, -1 gives 4 and 5 gives 0.
        int n = (loc >= 0) ? loc : size - 1;
        if (n >= size) {
            n = 0;
        }
        player.selectTrack(n);
    }

    public final void clearSelection() {
        // Only playingRow is cleared; currentRow is left as it is.
        adapter.playingRow = -1;
        adapter.notifyDataSetChanged();
        player.pause();
    }

    public final Playlist getPlaylist() {
        return this.player.getPlaylist();
    }

    public final boolean isPlaying() {
        return this.player.isPlaying();
    }

    public RingPlayerController(Context context,
            SelectableListAdapter adapter) {
        listener = new PlayerStateCallback(this);
        handler = new PlayerRefreshHandler(this);
        this.context = context;
        this.adapter = adapter;
        lastPosition = -1;
        player = new RingPlayer();
        player.setListener(listener);
        telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new CallStateListener(this);
        // Call-state callbacks begin as soon as the controller is built, and stop unregisters them
        // with LISTEN_NONE.
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
