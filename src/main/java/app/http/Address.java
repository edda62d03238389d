/*
 * Identifies a connection target by host, port and TLS socket factory, with value equality so that
 * equal targets can stand in for one another as map keys.
 */
package app.http;

import java.util.Objects;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocketFactory;

/** The target of a connection: host, port, and the TLS socket factory, null for plain HTTP. */
public final class Address {
    public final String host;
    public final int port;
    public final @Nullable SSLSocketFactory sslSocketFactory;

    public Address(String host, int port, @Nullable SSLSocketFactory sslSocketFactory) {
        this.host = host;
        this.port = port;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Address)) return false;
        Address other = (Address) obj;
        // Objects.equals lets two plain-HTTP addresses, both with a null factory, compare equal,
        // while a TLS address and a plain one don't.
        return host.equals(other.host) && port == other.port
                && Objects.equals(sslSocketFactory, other.sslSocketFactory);
    }

    @Override public int hashCode() {
        return Objects.hash(host, port, sslSocketFactory);
    }
}
