/*
 * Receives the images ImageLoader finishes for RingClassifyAdapter. Each one goes into the
 * ImageView in the list whose tag equals the image key, with a 500 ms fade from 0.7 to full
 * opacity.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.hilauncherdev.myphone.myring.util.DrawableCallback;

final class ThumbnailLoadCallback implements DrawableCallback {

    private final ListView listView;

    final RingClassifyAdapter adapter;

    ThumbnailLoadCallback(RingClassifyAdapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable, String iconUrl) {
        if (listView != null) {
            // Lookup is by tag, not by a saved ImageView reference. A row recycled for another
            // item no longer matches and is skipped, and a row scrolled out of the list gives
            // null.
            ImageView imageView = (ImageView) listView.findViewWithTag(iconUrl);
            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
                AlphaAnimation fade = new AlphaAnimation(0.7f, 1.0f);
                fade.setDuration(500);
                imageView.startAnimation(fade);
            }
        }
    }
}
