/*
 * Converts dp to pixels by multiplying by display density and truncating: 10 at density 1.5 gives
 * 15, and 0 skips the lookup.
 */
package com.cyvotia.app543198.util;

import com.cyvotia.app543198.SystemManager;

public class DisplayUtils {
    public DisplayUtils() {
    }

    public static int getDIP(int size) {
        if (size != 0) {
            float scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
            size = (int)(size * scale);
        }

        return size;
    }
}
