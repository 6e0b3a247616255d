/*
 * Returns the context's internal cache directory and tries to create it when it does not exist
 * yet.
 */
package com.cyvotia.app543198.storage;

import android.content.Context;

import com.cyvotia.app543198.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {
	
	public File getAppStoragePath(Context context) {
		File path = context.getCacheDir();
		if (!path.exists()) {
			if (!path.mkdirs()) {
				LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
			}
		}
		// Returned even when creation failed; the failure only produces a warning.
		return path;
	}
}
