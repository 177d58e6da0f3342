/*
 * Reads a per-type SharedPreferences file, named myring_cache_ followed by the type, into a map.
 */
package com.nd.hilauncherdev.myphone.myring.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Reads the title overrides that the app keeps in its cache, one store per list type.
 */
public final class RingCacheUtil {

    /**
     * Empty when nothing is cached for the type.
     */
    public static HashMap readCache(Context context, String type) {
        // Copying into a new HashMap gives callers a map they may change, since the map returned
        // by getAll must not be modified.
        return new HashMap(context.getSharedPreferences("myring_cache_" + type, Context.MODE_PRIVATE).getAll());
    }
}
