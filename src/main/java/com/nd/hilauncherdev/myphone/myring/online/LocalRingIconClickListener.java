/*
 * On click, sets the view's selectedRing as the alarm sound unless key already equals the stored
 * alarm path. It then swaps the icon to the set-alarm drawable and reloads the default ringtone
 * paths through the view's handler.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

final class LocalRingIconClickListener implements View.OnClickListener {

    final LocalRingView ringView;

    private final String key;

    private final ImageView icon;

    LocalRingIconClickListener(LocalRingView ringView, String key,
            ImageView icon) {
        this.ringView = ringView;
        this.icon = icon;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty alarmPath counts as different, so the alarm is always set in that case.
        if (RingtoneUtil.alarmPath == null
                || RingtoneUtil.alarmPath.equals("")
                || !RingtoneUtil.alarmPath.equals(key)) {
            // The icon changes before the sound is set. The ring used is ringView.selectedRing,
            // not a track looked up from key.
            icon.setBackgroundResource(R.drawable.myphone_alarm_ring_2);
            // 设置铃声
            RingtoneUtil.setAsAlarmSound(this.ringView.selectedRing,
                    this.ringView.context);
            RingtoneUtil.loadDefaultRingtonePaths(ringView.context,
                    ringView.handler);
        }
    }

}
