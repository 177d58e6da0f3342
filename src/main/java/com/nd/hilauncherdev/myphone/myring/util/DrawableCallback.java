package com.nd.hilauncherdev.myphone.myring.util;

import android.graphics.drawable.Drawable;

/**
 * Receives a drawable once it has been loaded.
 */
public interface DrawableCallback {
    /**
     * Called on the handler's thread with the path that was requested.
     */
    void onDrawableLoaded(Drawable drawable, String url);
}
