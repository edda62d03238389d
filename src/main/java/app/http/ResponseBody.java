package app.http;

import java.io.Closeable;

import bb.g_2;
import ra.Util;

public abstract class ResponseBody implements Closeable {
    public abstract g_2 source();

    /**
     * Declares no checked exception, and hands source() to closeQuietly.
     */
    @Override public void close() {
        Util.closeQuietly(source());
    }

    public abstract long contentLength();
}
