/*
 * Forwards MD5Encode unchanged; the private constructor leaves only the static call.
 */
package com.drateno.android.sdk.kit;

import com.drateno.sdk.kit.MD5EncodeUtil;

/**
 * The second name of the MD5 helper; MD5EncodeUtil does the work.
 */
public final class YEncodeUtil {

    private YEncodeUtil() {
    }

    public static String MD5Encode(String text) {
        return MD5EncodeUtil.MD5Encode(text);
    }
}
