/*
 * Builds a black-and-white QR code Bitmap from a string with ZXing's QRCodeWriter, copying the
 * encoded module matrix pixel by pixel into an ARGB bitmap.
 */
package com.normerex.kiki.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 生成二维码图片 (ZXing)
     */
    public static Bitmap createQRImage(String url, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded, and margin 1 keeps a one-module quiet zone
            // instead of ZXing's wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is scaled to width x height, so each (x, y) read below maps to one output
            // pixel.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rows are laid out one after another: pixel (3, 2) in a 10-wide image is
                    // index 2 * 10 + 3 = 23.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure gives null, so callers must check before showing the image.
            return null;
        }
    }
}
