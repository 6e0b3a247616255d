/*
 * LinearLayout that applies a stored alpha to its background each time it draws its children. The
 * value comes from the layout's alpha attribute, defaulting to 255, or from setAlpha.
 */
package com.cyvotia.app543198.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app543198.R;

public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
        // Defaults to 255, fully opaque.
        this.alpha = a.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);
        // Returns the TypedArray to the pool; it must not be read after this.
        a.recycle();
    }

    /**
     * Returns the raw stored int as a float, so 128 gives 128.0 and not a 0 to 1 fraction.
     */
    public final float getAlpha() {
        return (float) this.alpha;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    protected void dispatchDraw(Canvas canvas) {
        // Reapplied on every draw, so a setAlpha change shows on the next redraw; a background
        // must be set, since it is dereferenced.
        this.getBackground().setAlpha(this.alpha);
        super.dispatchDraw(canvas);
    }
}
