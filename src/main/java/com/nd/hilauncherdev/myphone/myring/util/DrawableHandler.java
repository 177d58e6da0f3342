/*
 * Passes the drawable carried in a message's obj to a callback, together with the path fixed at
 * construction. This runs on the thread of the looper the handler was created on.
 * DrawableLoaderThread sends the message from its worker thread.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Hands a loaded drawable to its callback on the handler's thread.
 */
final class DrawableHandler extends Handler {
    final ImageLoader loader;
    private final DrawableCallback callback;
    private final String path;

    DrawableHandler(ImageLoader loader, DrawableCallback callback, String path) {
        this.loader = loader;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void handleMessage(Message message) {
        // The message's what is ignored; obj is cast to Drawable, and a null obj reaches the
        // callback as null.
        this.callback.onDrawableLoaded((Drawable) message.obj, this.path);
    }
}
