/*
 * Holds the views of one online ring-list row so they are looked up once. DownloadProgressReceiver
 * finds these holders in the adapter's holderPositions and writes download progress into
 * settingBtn and appliedImage.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.view.ProgressView;

/**
 * 在线铃声列表行的视图缓存
 */
final class SongInfo {
    /**
     * The only field the constructor sets; the receiver's updates need settingBtn and appliedImage
     * to have been assigned from the inflated row.
     */
    final OnLineSongListAdapter adapter;
    TextView titleView;
    TextView singerView;
    TextView sizeView;
    TextView downloadCountView;
    RelativeLayout playLayout;
    ProgressView playIcon;
    View settingLayout;
    View phoneLayout;
    View smsLayout;
    View alarmLayout;
    View contactsLayout;
    View upView;
    View downView;
    ImageView downloadImg;
    TextView settingBtn;
    ImageView contactsImg;
    ImageView alarmImg;
    ImageView smsImg;
    ImageView phoneImg;
    ImageView appliedImage;

    SongInfo(OnLineSongListAdapter adapter) {
        this.adapter = adapter;
    }
}
