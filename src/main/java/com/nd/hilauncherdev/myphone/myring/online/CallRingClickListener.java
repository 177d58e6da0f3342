/*
 * Handles a click that makes the ring currently selected in a LocalRingView the phone's call
 * ringtone. It does nothing when RingtoneUtil's stored ringtone path already equals the ring name
 * fixed at construction. Otherwise it sets the ringtone, switches the icon to its set drawable and
 * reloads the default ringtone paths with the view's context and handler.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.view.View;
import android.widget.ImageView;

import com.nd.hilauncherdev.myphone.myring.R;
import com.nd.hilauncherdev.myphone.myring.util.RingtoneUtil;

/**
 * Sets the selected ring as the call ringtone unless it already is.
 */
final class CallRingClickListener implements View.OnClickListener {
    final LocalRingView ringView;
    private final String ringName;
    private final ImageView iconView;

    CallRingClickListener(LocalRingView ringView, String ringName, ImageView iconView) {
        this.ringView = ringView;
        this.ringName = ringName;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View view) {
        // The null and empty checks only short-circuit the test, so any stored path that is not
        // ringName leads to setting the ringtone, null and "" included.
        if (RingtoneUtil.ringtonePath == null || RingtoneUtil.ringtonePath.equals("") || !RingtoneUtil.ringtonePath.equals(this.ringName)) {
            // The ring set here is the view's selectedRing at click time, while the comparison
            // above used the name captured at construction.
            RingtoneUtil.setAsRingtone(this.ringView.selectedRing, this.ringView.context);
            this.iconView.setBackgroundResource(R.drawable.myphone_call_ring_2);
            RingtoneUtil.loadDefaultRingtonePaths(this.ringView.context, this.ringView.handler);
        }
    }
}
