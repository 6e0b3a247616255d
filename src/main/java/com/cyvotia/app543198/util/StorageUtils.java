/*
 * Reports whether external storage state equals mounted; a read-only mount reports a different
 * state, so it returns false.
 */
package com.cyvotia.app543198.util;

import android.os.Environment;

public final class StorageUtils {
    public StorageUtils() {
    }

    public static final boolean isExternalStorageAvailable() {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();
        if("mounted".equals(state)) {
            mExternalStorageWriteable = true;
        }

        return mExternalStorageWriteable;
    }
}
