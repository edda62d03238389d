/*
 * Abstract response body. Subclasses supply the byte source and the length, and close quietly
 * closes that source.
 */
package app.http;

import java.io.Closeable;

import okio.BufferedSource;
import okhttp3.internal.Util;

public abstract class ResponseBody implements Closeable {
    public abstract BufferedSource source();

    @Override public void close() {
        Util.closeQuietly(source());
    }

    public abstract long contentLength();
}
