package app.http;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * A connection target: the address, the proxy used to reach it and the
 * resolved socket address.
 */
public final class Route {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    /**
     * proxy is not null-checked here, yet equals, hashCode and isHttpProxy dereference it, so
     * callers pass a non-null proxy.
     */
    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        if (address == null) throw new NullPointerException("address == null");
        if (socketAddress == null) throw new NullPointerException("inetSocketAddress == null");
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    /**
     * Returns true if the address uses TLS and this route goes through an
     * HTTP proxy.
     */
    public boolean isHttpProxy() {
        return address.sslSocketFactory != null && proxy.type() == Proxy.Type.HTTP;
    }

    @Override public boolean equals(@Nullable Object obj) {
        if (obj instanceof Route) {
            Route other = (Route) obj;
            return other.address.equals(address)
                    && other.proxy.equals(proxy)
                    && other.socketAddress.equals(socketAddress);
        }
        return false;
    }

    /**
     * The hash uses the same three fields as equals, so equal routes always hash alike.
     */
    @Override public int hashCode() {
        int result = 17;
        result = 31 * result + address.hashCode();
        result = 31 * result + proxy.hashCode();
        result = 31 * result + socketAddress.hashCode();
        return result;
    }

    @Override public String toString() {
        // Only socketAddress is printed, so routes that differ in proxy can print the same.
        return "Route{" + socketAddress + "}";
    }
}
