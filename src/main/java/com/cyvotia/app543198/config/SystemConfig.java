package com.cyvotia.app543198.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * System level settings, loaded from the bundled system.properties asset. The asset holds only the
 * keys whose code default does not fit the app; every reader passes its own default.
 */
public final class SystemConfig {
	private static final String FILE_NAME = "system.properties";

	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	private SystemConfig() {
	}

	public static final SystemConfig getInstance() {
		return instance;
	}

	/**
	 * Throws when the asset cannot be opened; earlier values are then kept, because clear runs
	 * only after open succeeds.
	 */
	public synchronized void init(Context context) throws Exception {
		InputStream in = context.getAssets().open(FILE_NAME);
		try {
			// Cleared before loading, so a second init drops keys the asset no longer holds.
			properties.clear();
			properties.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * @return the value, or null when the key is not set
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public String getStringProperty(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		// Whitespace is trimmed first. A non-numeric value throws NumberFormatException rather
		// than falling back to the default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public long getLongProperty(String key, long defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Long.parseLong(value.trim());
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Any value other than true, in any case, reads as false, not as the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
