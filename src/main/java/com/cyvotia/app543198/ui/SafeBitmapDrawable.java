/*
 * Bitmap drawable that keeps its own reference to the bitmap so it can skip drawing once that
 * bitmap is null or recycled, and lets callers check or trigger recycling through it.
 */
package com.cyvotia.app543198.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bmp;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bmp = bitmap;
    }

    /**
     * Drawing a recycled bitmap throws, so draw does nothing in that case.
     */
    public void draw(Canvas canvas) {
        if (this.bmp != null && !this.bmp.isRecycled()) {
            super.draw(canvas);
        }

    }

    public boolean isRecycled() {
        return this.bmp == null || this.bmp.isRecycled();
    }

    public void recycle() {
        if (this.bmp != null) {
            this.bmp.recycle();
        }

    }
}
