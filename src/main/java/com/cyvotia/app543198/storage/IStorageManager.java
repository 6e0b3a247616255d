/*
 * Contract for choosing the directory the app uses for cached files, given an Android context.
 */
package com.cyvotia.app543198.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
	public File getAppStoragePath(Context context);
}
