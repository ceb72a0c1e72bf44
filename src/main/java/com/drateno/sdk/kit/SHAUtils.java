/*
 * Hashes bytes with SHA-1 and formats the 20-byte digest as 20 upper-case hex pairs joined by
 * dashes. Any failure gives an empty string rather than an exception.
 */
package com.drateno.sdk.kit;

import java.security.MessageDigest;

public final class SHAUtils {

    private SHAUtils() {
    }

    /** The SHA-1 of the bytes as upper-case hex pairs joined by "-", or "" for null bytes. */
    public static String getSHA(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append('-');
                }
                // The mask b & 0xff lifts a negative byte into 0 to 255, so -1 prints as FF rather
                // than being sign-extended.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
