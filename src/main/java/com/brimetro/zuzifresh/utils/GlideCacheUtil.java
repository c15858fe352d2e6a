package com.brimetro.zuzifresh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and clears Glide's image cache (the "image_manager_disk_cache" folder under the app's
 * cache dir) and deletes other folders of files.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Size of Glide's disk cache, e.g. "0.0B", "12.50KB", "3.20MB".
     */
    public String getTotalCacheSize(Context context) {
        return formatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * Clears Glide's memory cache (main thread) and deletes the files of its disk cache on the
     * calling thread.
     */
    public void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        File dir = Glide.getPhotoCacheDir(context);
        if (dir != null) {
            deleteFolderFile(dir.getPath(), false);
        }
    }

    /**
     * Deletes everything under path; with deleteThisPath also the path itself. A missing path
     * counts as done. Returns false if some file could not be deleted.
     */
    public boolean deleteFolderFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    ok &= deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            ok &= file.delete();
        }
        return ok;
    }

    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(unit == 0 ? 1 : 2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
