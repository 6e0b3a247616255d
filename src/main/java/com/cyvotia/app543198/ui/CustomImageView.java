package com.cyvotia.app543198.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that reports its bounds to a listener after each layout pass.
 */
public class CustomImageView extends ImageView {
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        // Null removes the listener.
        this.onLayoutListener = onLayoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onLayoutListener != null) {
            // Runs after super.onLayout on every pass, even when changed is false, with a fresh
            // Rect the listener may keep. Coordinates are relative to the parent: left 10, right
            // 110 gives width 100.
            onLayoutListener.onLayout(new Rect(left, top, right, bottom));
        }
    }

    /**
     * Called after each layout pass with the view's bounds in its parent.
     */
    public static interface OnLayoutListener {
        void onLayout(Rect bounds);
    }
}
