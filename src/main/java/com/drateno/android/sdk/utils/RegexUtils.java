/*
 * Validates real-name form input: a pure-Chinese name check, and an ID-number check that applies
 * format, birth date and checksum tests in turn, returning false at the first that fails.
 */
package com.drateno.android.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Input rules of the real-name form. */
public class RegexUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    /** Only Chinese characters (CJK unified ideographs), at least one. */
    public static boolean checkChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * A mainland resident ID number: 18 characters, a 6-digit area code not starting with 0, a real birth date
     * (yyyyMMdd, from 1900 to today), a 3-digit sequence and the ISO 7064 MOD 11-2 check character (0-9 or X).
     */
    public static boolean checkIdCard(String id) {
        // The pattern guarantees the first 17 characters are digits, which the checksum loop
        // depends on, and also lets a lower-case x through at the end.
        if (id == null || !id.matches("[1-9]\\d{5}(19|20)\\d{2}\\d{4}\\d{3}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects dates such as 19990230, which lenient mode would roll into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes ID_CHECK_CHARS: a remainder of 2 requires X, a
        // remainder of 0 requires 1.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }
}
