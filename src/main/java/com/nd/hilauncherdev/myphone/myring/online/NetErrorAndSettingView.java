/*
 * Inflates a network-error layout into itself and sends clicks on its retry button to
 * OpenWirelessSettingsListener. The one-argument constructor inflates nothing and leaves
 * retryButton null.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.myphone.myring.R;

public class NetErrorAndSettingView extends LinearLayout {


    Button retryButton;
    public NetErrorAndSettingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mywallpaper_neterror_setting, this,
                true);
        this.retryButton = ((Button)findViewById(R.id.framework_viewfactory_err_btn));
        this.retryButton.setOnClickListener(new OpenWirelessSettingsListener(this));
    }




    public NetErrorAndSettingView(Context context) {
        super(context);
    }
}
