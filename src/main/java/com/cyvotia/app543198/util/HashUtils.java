/*
 * Turns a string's default-charset bytes into a lowercase 32-digit hex MD5 string. It uses one
 * shared MessageDigest, created at class load, or on the first call if that attempt failed.
 */
package com.cyvotia.app543198.util;

import com.cyvotia.app543198.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * Shared MessageDigest instance; it keeps state between calls, so getMd5Hash is synchronized.
     */
    static MessageDigest md = null;

    static {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }

    }

    public HashUtils() {
    }

    public static synchronized String getMd5Hash(String str) {
        try {
            if(md == null) {
                md = MessageDigest.getInstance("MD5");
            }

            // digest also resets the instance, so the next call starts from a clean state.
            byte[] digest = md.digest(str.getBytes());
            // Signum 1 keeps the value non-negative, so no minus sign appears. Leading zero
            // nibbles are lost: a digest starting with byte 0x0f yields 31 digits until it is
            // padded.
            BigInteger number = new BigInteger(1, digest);

            // left-pad with zeros to the full 32 hex digits
            for(str = number.toString(16); str.length() < 32; str = "0" + str) {
                ;
            }
        } catch (NoSuchAlgorithmException e) {
            // On failure the input string itself is returned.
            ErrorHandler.handleException(e);
        }

        return str;
    }
}
