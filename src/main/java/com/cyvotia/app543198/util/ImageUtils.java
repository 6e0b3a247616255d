/*
 * Bitmap helpers that load from a file or stream, scale to exact pixel sizes, scale dp sizes by
 * screen density, or fit a thumbnail box while keeping the aspect ratio. Every resize ends in
 * Bitmap.createScaledBitmap with filtering on.
 */
package com.cyvotia.app543198.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.cyvotia.app543198.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    public ImageUtils() {
    }

    public static final Bitmap getAsThumbnail(Bitmap bmp, int toWidth, int toHeight) {
        float scaleFactor = 1.0F;
        int originalWidth = bmp.getWidth();
        int originalHeight = bmp.getHeight();
        // Without display metrics the box is used as pixels and the bitmap's own dimensions are
        // kept.
        if(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
            scaleFactor = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            originalWidth = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
            originalHeight = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
        }

        // The dp box becomes pixels, rounded up: a 50x50 box at density 2.0 becomes 100x100.
        toWidth = (int)Math.ceil(toWidth * scaleFactor);
        toHeight = (int)Math.ceil(toHeight * scaleFactor);
        // keep the original aspect ratio by shrinking the shorter side
        float ar = (float)originalWidth / originalHeight;
        if(originalWidth > originalHeight) {
            toHeight = (int)(toHeight / ar);
        } else if(originalHeight > originalWidth) {
            toWidth = (int)(toWidth * ar);
        }

        return resize(bmp, toWidth, toHeight);
    }

    public static final Bitmap resizeDIP(Bitmap bmp, int width, int height) {
        DisplayMetrics metrics = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics();
        float scaleFactor = metrics.density;
        // Rounds up: 33 dp at density 1.5 is 49.5, which becomes 50 pixels.
        width = (int)Math.ceil(width * scaleFactor);
        height = (int)Math.ceil(height * scaleFactor);
        return resize(bmp, width, height);
    }

    public static final Bitmap resize(Bitmap bmp, int width, int height) {
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    public static final Bitmap load(File source) throws IOException {
        InputStream in = null;
        Bitmap bitmap = null;

        try {
            // A missing file returns null without opening anything; finally closes the stream even
            // if decoding throws.
            if(source.exists()) {
                in = new FileInputStream(source);
                bitmap = load(in);
            }
        } finally {
            if(in != null) {
                in.close();
            }

        }

        return bitmap;
    }

    public static final Bitmap load(InputStream in) {
        // decodeStream returns null when the data cannot be decoded.
        return BitmapFactory.decodeStream(in);
    }
}
