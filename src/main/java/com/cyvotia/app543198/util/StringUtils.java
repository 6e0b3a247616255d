package com.cyvotia.app543198.util;

public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * True for null or "".
	 */
	public static final boolean isEmpty(String str) {
		// "  " is not empty here; use isNull to treat blanks as missing.
		return str == null || str.length() == 0;
	}

	/**
	 * True for null or a blank string, so "  " counts as no value.
	 */
	public static final boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
