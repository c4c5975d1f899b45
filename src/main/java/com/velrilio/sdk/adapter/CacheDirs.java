/*
 * Creates the app's internal and external cache directories, optionally under one subdirectory,
 * and keeps their absolute paths in static fields; getCachePath returns null until initCacheDirs
 * has run.
 */
package com.velrilio.sdk.adapter;

import android.content.Context;

import java.io.File;

public final class CacheDirs {

    private static String cachePath;
    private static String externalCachePath;

    public static void initCacheDirs(Context context, String subDir) {
        File cache = context.getCacheDir();
        // May be null when external storage is unavailable, and that null carries through to
        // externalCachePath.
        File externalCache = context.getExternalCacheDir();
        if (subDir != null) {
            cache = new File(cache, subDir);
            if (!cache.exists()) {
                cache.mkdirs();
            }
            if (externalCache != null) {
                externalCache = new File(externalCache, subDir);
                if (!externalCache.exists()) {
                    externalCache.mkdirs();
                }
            }
        }
        cachePath = cache.getAbsolutePath();
        externalCachePath = externalCache != null ? externalCache.getAbsolutePath() : null;
    }

    public static String getCachePath() {
        return cachePath;
    }


}
