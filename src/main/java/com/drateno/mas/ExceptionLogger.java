/*
 * Logs an exception as one error line, after an optional prefix the caller has built.
 */
package com.drateno.mas;

/**
 * Writes a caught exception to the MAS error log, after the caller's prefix.
 */
public class ExceptionLogger {

    public static void log(Exception e, StringBuilder prefix, String tag) {
        logException(e, prefix, tag);
    }

    public static void logException(Exception e, StringBuilder prefix, String tag) {
        // A given prefix builder is appended to, not copied, so the caller sees the exception text
        // added to its own builder.
        StringBuilder sb = prefix != null ? prefix : new StringBuilder();
        sb.append(e != null ? e.toString() : "null");
        Yodo1MasLog.e(tag, sb.toString());
    }
}
