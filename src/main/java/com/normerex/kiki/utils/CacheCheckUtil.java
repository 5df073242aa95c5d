/*
 * Measures and empties the app's cache, taken here as a KiKi folder plus the app's internal files
 * directory. The folder sits under the external storage root when that is mounted and under the
 * internal cache directory otherwise. getCacheSize and clearCache resolve the same two roots, so
 * the size shown matches what gets cleared.
 */
package com.normerex.kiki.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheCheckUtil {
    //获得缓存大小
    public static String getCacheSize(Context context) {
        long size = 0;

        size += getFileSize(getAPPRootFile(context));
        size += getFileSize(new File(context.getFilesDir().getAbsolutePath()));

        return formatFileSize(size);
    }

    public static void clearCache(Context context) {
        clearCache(getAPPRootFile(context));
        clearCache(new File(context.getFilesDir().getAbsolutePath()));
    }

    private static File getAPPRootFile(Context context) {
        File f = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            f = Environment.getExternalStorageDirectory();
        } else {
            f = context.getCacheDir();
        }
        return new File(f.getAbsolutePath() + "/KiKi");
    }

    private static long getFileSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();

        // A path that is missing or is not a directory lists as null and counts as zero bytes.
        if (files == null)
            return 0;

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getFileSize(files[i]);
            } else {
                size += files[i].length();
            }
        }
        return size;
    }

    /**
     * Only files are deleted. Every directory, the roots included, is kept but emptied.
     */
    private static void clearCache(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null)
                return;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                } else {
                    //如果是文件夹，则循环清除方法
                    clearCache(files[i]);
                }
            }
        }
    }

    private static String formatFileSize(long size) {
        String fileSize = null;
        BigDecimal bigDecimal = new BigDecimal(size);
        // Sizes round up to two decimals and show in MB only above 1 MB. So 1572864 bytes prints
        // as 1.5MB, while exactly 1048576 bytes gives 1.0, fails the check and prints as 1024.0KB.
        float f = bigDecimal.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).floatValue();
        if (f > 1) {
            fileSize = f + "MB";
        } else {
            f = bigDecimal.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
            fileSize = f + "KB";
        }
        return fileSize;
    }
}
