// Stand-in for Google Play Games Services v2: loaded data and whether it came from a stale cache.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;
    private final boolean stale;

    AnnotatedData(T data, boolean stale) {
        this.data = data;
        this.stale = stale;
    }

    public T get() {
        return data;
    }

    public boolean isStale() {
        return stale;
    }
}
