/*
 * Chooses a storage manager by platform level on create and drops it on destroy. getManager
 * returns null before create and after destroy.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app543198.storage.ExternalStorageManager;
import com.cyvotia.app543198.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app543198.storage.IStorageManager;

public class StorageSystem extends BaseSystem {
    private IStorageManager manager;
    
    protected boolean doOnCreate(Context context) throws Exception {
        // An existing manager is kept on a repeated create, so the choice is made once between
        // destroys.
        if (manager == null) {
            // Above ECLAIR_MR1 means API 8 or later, which gets its own manager class.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }
        return true;
    }

    protected void doOnDestroy(Context context) throws Exception {
        manager = null;
    }

    public IStorageManager getManager() {
        return manager;
    }
}
