/*
 * Measures and empties the app's cache folders and clears the WebView cookies. Both size and
 * clearing include the external folder only while external storage reports MEDIA_MOUNTED.
 * getFolderSize and deleteDir walk the tree recursively and treat a null or unlistable folder as
 * empty, so they neither throw nor count it.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: its internal cache folder and, when the card is mounted, its external one.
 */
public class CacheManager {

    /**
     * The size of both cache folders as text, e.g. "0K", "12.5KB" or "3.02MB".
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes what both cache folders hold; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Removes the WebView cookies (the router pages' sessions).
     */
    public static void clearCookie(Context context) {
        // The sync manager is created first because older Android releases expect it to exist
        // before CookieManager is used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before its own delete, since File.delete fails on a non-empty
            // folder; a failed delete is ignored.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                size += getFolderSize(child);
            } else {
                // Only file lengths are summed; folder entries add nothing of their own.
                size += child.length();
            }
        }
        return size;
    }

    /**
     * Each unit is 1024 of the one below, with two decimals rounded half up. For example, 1536
     * bytes gives "1.50KB", 3170000 bytes gives 3.0231 MB and so "3.02MB", and anything under 1024
     * bytes gives "0K".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // BigDecimal is built from the exact double value, and setScale then rounds it to two
            // digits before toPlainString avoids exponent notation.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
