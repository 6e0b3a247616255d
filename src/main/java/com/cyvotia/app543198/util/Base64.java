package com.cyvotia.app543198.util;

/**
 * Base64 with the standard alphabet and no line breaks, delegating to the platform's encoder.
 */
public final class Base64 {
	private Base64() {
	}

	public static final String encodeBytes(byte[] source) {
		// Padded output, 4 chars per 3 input bytes: 2 bytes give 4 chars ending in one "=".
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static final byte[] encodeBytesToBytes(byte[] source) {
		return java.util.Base64.getEncoder().encode(source);
	}

	/**
	 * Throws IllegalArgumentException when the input is not Base64.
	 */
	public static final byte[] decode(String source) {
		// Line breaks are rejected as well, since the basic decoder accepts none.
		return java.util.Base64.getDecoder().decode(source);
	}

	/**
	 * Decodes into a string of the platform's default charset, matching the callers' getBytes().
	 */
	public static final String decodeAsString(String source) {
		return new String(decode(source));
	}
}
