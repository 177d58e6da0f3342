/*
 * Describes one track download in an intent for this app's forwarding service and starts that
 * service. SongItemClickListener hands run to TaskRunner, off the click. The intent carries a
 * ring-based id, the save directory and file name, and a map with the track's CSV line and its
 * file path.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;

import com.nd.hilauncherdev.myphone.myring.player.Track;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

import java.util.HashMap;

/**
 * 启动下载动作
 */
final class DownloadStartRunnable implements Runnable {
    final SongItemClickListener parent;
    private final Track info;

    DownloadStartRunnable(SongItemClickListener songItemClickListener, Track track) {
        this.parent = songItemClickListener;
        this.info = track;
    }

    @Override
    public final void run() {
        // The action is the package name plus ".FORWARD_SERVICE", and setPackage below keeps
        // delivery inside this package.
        Intent intent = new Intent(this.parent.adapter.context.getPackageName() + ".FORWARD_SERVICE");
        intent.setPackage(this.parent.adapter.context.getPackageName());
        intent.putExtra("identification", "MYPHONE_MYRING_ID_" + this.info.getRingId());
        intent.putExtra("fileType", 1);
        // The download URL comes from getAlbum, while getFilePath is sent separately as
        // "detailurl".
        intent.putExtra("downloadUrl", this.info.getAlbum());
        intent.putExtra("title", this.info.getTitle());
        intent.putExtra("savedDir", RingtoneUtil.getStoragePath() + "/");
        // E.g. title "Rain", id 42 gives "Rain_42.mp3" before replaceFullWidthCommas; a null title
        // becomes "null".
        intent.putExtra("savedName", OnLineSongListAdapter.replaceFullWidthCommas(this.info.getTitle() + "_" + this.info.getRingId() + ".mp3"));
        intent.putExtra("iconPath", "");
        // A raw HashMap is Serializable, so putExtra stores it as a Serializable extra.
        HashMap hashMap = new HashMap();
        hashMap.put("data", this.info.toCsvLine());
        hashMap.put("detailurl", this.info.getFilePath());
        intent.putExtra("additionInfo", hashMap);
        this.parent.adapter.context.startService(intent);
    }
}
