/*
 * Picks the app's cache directory on shared external storage, building it as the external storage
 * root plus /Android/data/<package name>/cache/. It creates the folder if it is missing. It falls
 * back to the internal cache directory when external storage is unavailable or the folder can't be
 * made.
 */
package com.cyvotia.app543198.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {
	/**
	 * Cached result shared with subclasses. Once set, later calls return it without checking
	 * storage again.
	 */
	protected File path = null;

	public File getAppStoragePath(Context context) {
		if (path == null) {
			// Is External storage available?
			if (StorageUtils.isExternalStorageAvailable()) {
				// Build the path and check if it exists
				path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" +context.getPackageName() + "/cache/");
				if (!path.exists()) {
					// Create the path
					if (!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
						// Falls back to the internal cache directory so callers still get a usable
						// location.
						path = super.getAppStoragePath(context);
					}
				}
			} else {
				path = super.getAppStoragePath(context);
			}
		}
		
		return path;
	}
}
