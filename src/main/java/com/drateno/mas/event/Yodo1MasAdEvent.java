/*
 * An immutable record of one ad event: its code, its ad type and, for errors, the error.
 */
package com.drateno.mas.event;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.error.Yodo1MasError;

/**
 * One ad event: 1001 opened, 1002 closed, 2001 reward earned, -1 error.
 */
public class Yodo1MasAdEvent {

    private final int code;
    private final Yodo1Mas.AdType type;
    private final Yodo1MasError error;

    /**
     * Leaves the error null, as for events that are not errors.
     */
    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type) {
        this(code, type, null);
    }

    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type, Yodo1MasError error) {
        this.code = code;
        this.type = type;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public Yodo1Mas.AdType getType() {
        return type;
    }

    /**
     * Null unless the event was built with an error.
     */
    public Yodo1MasError getError() {
        return error;
    }
}
