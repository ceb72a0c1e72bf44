// Stand-in for Meta Audience Network (com.facebook.ads): an error, compared by identity.
package com.facebook.ads;

/**
 * Only two of the real class's predefined errors exist.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");
    public static final AdError SHOW_CALLED_BEFORE_LOAD_ERROR = new AdError(7004, "Show called before load");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
