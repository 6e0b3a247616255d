/*
 * Defines integer result codes for cache loads and maps them to readable text. Success codes carry
 * the 0x01000000 bit and failure codes the 0x10000000 bit. Callers therefore classify a code with
 * (code & MASK) == SUCCESS. getResultDescription prefers a localized string resource and falls
 * back to the constant's name from the decode table.
 */
package com.cyvotia.app543198.cache;

import android.content.Context;

import com.cyvotia.app543198.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result
{

    /**
     * Covers both class bits, so (code & MASK) == SUCCESS holds only when the success bit is set
     * and the fail bit is clear.
     */
    public static final int MASK = 0x11000000;
    public static final int SUCCESS = 0x01000000;

    /**
     * Suffixes are added as hex values written with only 0 and 1 digits. Example:
     * RESULT_SUCCESS_FILE = 0x01000000 + 0x11 = 0x01000011.
     */
    public static final int RESULT_NEW = SUCCESS + 0x00111111;
    /**
     * Uses | where the others use +; with no shared bits both give 0x01000001.
     */
    public static final int RESULT_SUCCESS = SUCCESS | 0x00000001;
    public static final int RESULT_SUCCESS_CACHE = SUCCESS + 0x00000010;
    public static final int RESULT_SUCCESS_FILE = SUCCESS + 0x00000011;
    /**
     * Has neither class bit, so the mask test treats it as not SUCCESS. It also has no entry in
     * the decode table.
     */
    public static final int RESULT_SUCCESS_EXPIRED = 0x00000100;

    /**
     * Each failure code is 0x10000000 plus a distinct suffix, so they differ only below the mask.
     */
    public static final int RESULT_FAIL = 0x10000000;
    public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL + 0x00000001;
    public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL + 0x00000010;
    public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL + 0x00000011;
    public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL + 0x00000100;
    public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL + 0x00000101;
    public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL + 0x00001010;
    public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL + 0x00001000;
    public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL + 0x00001001;
    public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL + 0x00001011;
    public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL + 0x00000111;
    public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL + 0x00001110;

    /**
     * Maps failure codes to string resource ids. Success codes and bare RESULT_FAIL have no entry.
     */
    private static final Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();

    static
    {
        resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
        resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
        resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
        resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
        resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
        resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
        resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
        resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
        resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
    }

    /**
     * Maps codes to their constant names. TreeMap keeps keys sorted, so debugPrint lists them in
     * ascending numeric order.
     */
    private static Map<Integer, String> decoded = new TreeMap<Integer, String>();

    static
    {
        decoded.put(RESULT_FAIL, "FAIL");
        decoded.put(SUCCESS, "SUCCESS");
        decoded.put(RESULT_NEW, "RESULT_NEW");
        decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
        decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
        decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
        decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
        decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
        decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
        decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
        decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
        decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
        decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
        decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
        decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
        decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
        decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
    }

    public static final String decode(int result)
    {
        // Returns null for any code not in the table, for example RESULT_SUCCESS_EXPIRED.
        return decoded.get(result);
    }

    public static final void debugPrint()
    {
        Set<Integer> keys = decoded.keySet();
        for (Integer key : keys)
            System.out.println(decoded.get(key) + "\t\t" + key);
    }

    /**
     * Example: RESULT_FAIL_TIMEOUT resolves to its localized string. RESULT_SUCCESS has no
     * resource and yields "RESULT_SUCCESS". A code in neither map yields null.
     */
    public static final String getResultDescription(Context context, int errorId)
    {
        Integer descRef = resultDescriptions.get(errorId);
        return (descRef != null) ? context.getString(resultDescriptions.get(errorId)) : decode(errorId);
    }

}
