package com.cyvotia.app543198.storage;

public class StorageApiWrapper {
	/**
	 * Set once when the class loads, by checking through reflection whether Context declares
	 * getExternalFilesDir.
	 */
	private static boolean isGetExternalFilesDirMethodAvailable = false;

	static {
		try {
			Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", String.class);
			isGetExternalFilesDirMethodAvailable = true;
		} catch (ClassNotFoundException e) {
			// Context is always present on the platform, so failing to find it is treated as
			// fatal.
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			isGetExternalFilesDirMethodAvailable = false;
		}
	}
	
	/**
	 * Call early to force the class to load so the flag is ready before it is read.
	 */
	public static void prepare() {
		/**
		 * This does nothing as the static initializers have all the "work" done
		 * for this helper function. It's only purpose is that calling any
		 * method on this object will load the class and initialize the 
		 * isGetExternalFilesDirMethodAvailable boolean
		 */
	}
	
	public static boolean GetIsGetExternalFilesDirMethodAvailable() {
		return isGetExternalFilesDirMethodAvailable;
	}
}
