/*
 * Returns drawables for URLs from a map of weak references, and starts a background load on a
 * miss. The miss path passes this instance, the URL and the callback to a new DrawableLoaderThread
 * and a DrawableHandler.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads drawables from URLs off the UI thread and keeps them while anything else holds them.
 */
public final class ImageLoader {

    /**
     * Weak values let a drawable be collected once nothing else holds it, and a cleared reference
     * counts as a miss. The synchronized wrapper lets several threads use the map.
     */
    final Map drawableCache = Collections.synchronizedMap(new HashMap());

    /**
     * Returns the cached drawable, or null after starting a load that hands the drawable to the
     * callback.
     */
    public Drawable loadDrawable(String url, DrawableCallback callback) {
        WeakReference reference = (WeakReference) drawableCache.get(url);
        if (reference != null && reference.get() != null) {
            return (Drawable) reference.get();
        }
        // Every miss starts its own thread, so two requests for one URL before it is cached start
        // two loads.
        new DrawableLoaderThread(this, url, new DrawableHandler(this, callback, url)).start();
        return null;
    }

    /**
     * Fetches and decodes the image; null on failure.
     */
    public static Drawable loadDrawable(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                // The URL doubles as the drawable's source name, and the stream is closed whether
                // decoding succeeds or fails.
                return Drawable.createFromStream(in, url);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
