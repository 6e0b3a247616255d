/*
 * Chooses the cache directory like its parent, but first asks Android's getExternalCacheDir. It
 * drops back to the parent's hand-built external path, and from there to internal cache, only when
 * that returns null or can't be created.
 */
package com.cyvotia.app543198.storage;

import android.content.Context;

import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {

	@Override
	public File getAppStoragePath(Context context) {
		if (path == null) {
			if (StorageUtils.isExternalStorageAvailable()) {
				// Can be null when the external cache folder can't be provided; the branches below
				// cover that case.
				path = context.getExternalCacheDir();
				
				// Does the path exist?
				if (path != null && !path.exists()) {
					// Create it
					if (!path.mkdirs()) {
						LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
						// Cleared first, or the parent would return this missing folder unchanged.
						path = null;
						path = super.getAppStoragePath(context);
					}
				} else if (path == null) {
					// The cached path is still null here, so the parent builds its own external
					// path.
					path = super.getAppStoragePath(context);
				}
			} else {
				path = super.getAppStoragePath(context);
			}
		}
		
		return path;
	}
}
