/*
 * Helpers around external storage: a test that the SD card is mounted and its path exists, a sized
 * message dialog, and a no-SD-card view built by ViewFactory.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.common.util.ScreenUtil;
import com.nd.hilauncherdev.framework.ViewFactory;
import com.nd.hilauncherdev.myphone.myring.R;

import java.io.File;

public final class SdCardUtil {
    /**
     * Public and mutable; isSdcardAvailable tests this path, so changing it changes what counts as
     * available.
     */
    public static String sdcardPath;

    static {
        sdcardPath = "/mnt/sdcard/";
    }

    public static Dialog showMessageDialog(Context context, String message) {
        Dialog messageDialog = new MessageDialog(context, message);
        // The dialog is shown first, and its window size is set afterwards and applied with
        // setAttributes.
        messageDialog.show();
        WindowManager.LayoutParams attributes = messageDialog.getWindow().getAttributes();
        // 90 percent of the screen width, e.g. a 720 px screen gives 648 px, and a fixed height of
        // 200 dp converted to pixels.
        attributes.width = (int) (ScreenUtil.getScreenWidth(context) * 0.9d);
        attributes.height = ScreenUtil.dipToPx(context, 200.0f);
        // Only horizontal gravity is set; no vertical gravity is given.
        attributes.gravity = Gravity.CENTER_HORIZONTAL;
        attributes.horizontalMargin = 0.0f;
        messageDialog.getWindow().setAttributes(attributes);
        return messageDialog;
    }

    public static View createNoSdcardView(Context context, RelativeLayout relativeLayout) {
        return ViewFactory.createView(context, relativeLayout, R.string.myphone_sd_isnot_exsit_title, R.string.myphone_sd_isnot_exsit_text);
    }

    public static boolean isSdcardAvailable() {
        // Both must hold, so storage mounted at a path other than sdcardPath reports unavailable
        // unless sdcardPath is changed to that path.
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean exists = new File(sdcardPath).exists();
        return mounted && exists;
    }
}
