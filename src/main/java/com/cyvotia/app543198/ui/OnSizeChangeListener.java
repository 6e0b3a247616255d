/*
 * Abstract callback that receives a view's new and previous width and height.
 */
package com.cyvotia.app543198.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
    public abstract void onSizeChanged(View view, int width, int height, int oldWidth, int oldHeight);
}
