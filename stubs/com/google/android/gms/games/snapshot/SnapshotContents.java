// Stand-in for Google Play Games Services v2: an opened saved game's bytes.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }

    /** What commitAndClose keeps. */
    public byte[] written() {
        // The real contents have no such method.
        return data.clone();
    }
}
