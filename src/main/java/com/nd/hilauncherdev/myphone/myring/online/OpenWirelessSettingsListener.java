/*
 * When clicked, opens the system wireless settings screen from the context of a network error
 * view. If starting that activity throws, for example because no activity handles the action, a
 * short error toast is shown instead.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.myphone.myring.R;

/**
 * Opens the system wireless settings.
 */
final class OpenWirelessSettingsListener implements View.OnClickListener {
    final NetErrorAndSettingView settingView;

    OpenWirelessSettingsListener(NetErrorAndSettingView netErrorAndSettingView) {
        this.settingView = netErrorAndSettingView;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            // Needed because the view's context need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.settingView.getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.settingView.getContext(), R.string.frame_viewfacotry_show_netsetting_err, Toast.LENGTH_SHORT).show();
        }
    }
}
