/*
 * Groups file helpers: text from assets or from a File goes through the shared readStream, which
 * decodes it as UTF-8; bitmaps are cropped from an activity's window, PNG-encoded to Base64 or
 * saved as JPEG into the media store; downloadApk picks the file the installer package is written
 * to. Read errors are logged and give an empty string, so callers can't tell a failed read from an
 * empty file.
 */
package com.normerex.kiki.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具: 读取 assets / 文件文本, 安装包下载位置, 图片转换与保存
 */
public class FileUtils {

    /**
     * 安装包下载的目标文件
     */
    public static File downloadApk(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the method falls
        // back to an apk folder under internal files storage.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        // mkdirs runs on every call and its result is ignored; it does nothing when the folder
        // already exists.
        dir.mkdirs();
        // The name depends only on the package, so every download targets the same path.
        return new File(dir, AppUtils.getPackageName(context) + ".apk");
    }

    public static String readAssetsTxt(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readContent(File file) {
        try (InputStream is = new FileInputStream(file)) {
            return readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Collects the whole stream in 4 KB chunks and decodes once at the end, so a multi-byte UTF-8
     * character split across two chunks still decodes correctly.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap gives null; PNG is lossless so quality 100 has no effect, and NO_WRAP
        // keeps the Base64 text on one line.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 截取界面中的一块区域
     */
    public static Bitmap getBitmap(Activity activity, int x, int y, int w, int h) {
        View view = activity.getWindow().getDecorView();
        // Draws the whole decor view into a full-size ARGB bitmap first; the view must already be
        // laid out, because a width or height of 0 makes createBitmap throw.
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        // The crop must fit inside the full bitmap, with x + w <= width and y + h <= height, or
        // createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(full, x, y, w, h);
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // The MIME type is fixed to JPEG to match the compress call below, whatever extension
        // fileName has.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the media store rejects the row, and the method then returns
        // without saving.
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
