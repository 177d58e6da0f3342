/*
 * On its own thread, loads the drawable for one path through ImageLoader.loadDrawable and caches
 * it in the owner's drawableCache. It then sends the drawable to the handler with what 0, so the
 * callback runs on the handler's thread rather than this one.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Loads a drawable, caches it and posts it to the handler.
 */
final class DrawableLoaderThread extends Thread {
    final ImageLoader owner;
    private final String path;
    private final Handler handler;

    DrawableLoaderThread(ImageLoader owner, String path, Handler handler) {
        this.owner = owner;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Drawable drawable = ImageLoader.loadDrawable(this.path);
        // Cached as a WeakReference keyed by path, so the garbage collector may reclaim it; a null
        // result is cached too, as a reference to null.
        this.owner.drawableCache.put(this.path, new WeakReference(drawable));
        // Sent after the cache write, so the drawable is already cached when the callback runs.
        this.handler.sendMessage(this.handler.obtainMessage(0, drawable));
    }
}
