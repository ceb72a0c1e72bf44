// Stand-in for the SafeDK runtime's monitored network input stream: reads through to the wrapped stream.
package com.safedk.android.internal;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class f extends InputStream {

    private final InputStream in;

    public f(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    /** Notes the connection the stream came from; the stand-in keeps no report. */
    public void a(HttpURLConnection connection) throws IOException {
    }

    /** Ends the monitoring of the stream; the stand-in keeps no report. */
    public void a() {
    }
}
