/*
 * Holds the views of one local ring-list row, together with the adapter the row belongs to, so
 * they are looked up once and reused.
 */
package com.nd.hilauncherdev.myphone.myring;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.myring.view.ProgressView;

/**
 * 铃声列表行的视图缓存
 */
final class ViewHolder {
    /**
     * The only field the constructor sets; every view field stays null until assigned from the
     * inflated row.
     */
    final SongListAdapter adapter;
    TextView title;
    TextView singer;
    TextView size;
    TextView downloadCount;
    RelativeLayout playLayout;
    ProgressView playIcon;
    View settingLayout;
    View phoneLayout;
    View smsLayout;
    View alarmLayout;
    View contactsLayout;
    View upView;
    View downView;
    ImageView callRingImg;
    ImageView smsRingImg;
    ImageView alarmRingImg;
    ImageView contactsImg;
    ImageView alarmImg;
    ImageView smsImg;
    ImageView phoneImg;
    ImageView appliedImage;

    ViewHolder(SongListAdapter adapter) {
        this.adapter = adapter;
    }
}
