/*
 * Unit tests, run under Robolectric for an Application context. They cover heartbeat throttling, a
 * compare-and-set helper, route equality, quiet closing of a response body and failure reporting.
 * The heartbeat test depends on the order of its steps: each checkLevel call records sends in the
 * shared "heartbeat" preferences file, so later levels follow from earlier calls.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

import okio.Buffer;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.heartbeat.HeartbeatRegistrar;
import app.heartbeat.HeartbeatService;
import app.heartbeat.HeartbeatStorage;
import app.heartbeat.HeartbeatStoreProvider;
import app.heartbeat.HeartbeatThreadFactory;
import app.http.Address;
import app.http.ResponseBody;
import app.http.Route;
import app.reporting.FailureReporter;
import components.ComponentContext;
import components.ComponentLookup;
import requests.Request;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * The same 24-hour window as HeartbeatStorage, used to probe both sides of its boundary.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The container's view of the app, as the registrar's caller hands it in. */
    static class Lookup implements ComponentContext, ComponentLookup {
        /**
         * Answers every single lookup with the Application and every set lookup with an empty set.
         */
        @SuppressWarnings("unchecked")
        @Override public <T> T get(Class<T> type) {
            return (T) RuntimeEnvironment.getApplication();
        }

        @Override public <T> Set<T> getAll(Class<T> type) {
            return Collections.emptySet();
        }
    }

    @Test
    public void heartbeatLevelsFollowWhatIsDueToday() {
        // Clears the shared storage so that the registrar builds its own instance.
        HeartbeatStorage.instance = null;
        HeartbeatService heartbeats = (HeartbeatService) HeartbeatRegistrar.INSTANCE.create(new Lookup());
        // The first call for sdk-a finds both heartbeats due (4), and repeating it finds neither
        // due (1). sdk-b then has only its own due (2), because sdk-a already used up the global
        // one.
        assertEquals(4, heartbeats.checkLevel("sdk-a"));
        assertEquals(1, heartbeats.checkLevel("sdk-a"));
        assertEquals(2, heartbeats.checkLevel("sdk-b"));
        Context context = RuntimeEnvironment.getApplication();
        // The provider hands back the instance the registrar created, not a second one.
        assertSame(HeartbeatStorage.instance, new HeartbeatStoreProvider(context).get());

        HeartbeatStorage.instance = null;
        // commit() clears the file synchronously, so the checks below see it empty.
        context.getSharedPreferences("heartbeat", 0).edit().clear().commit();
        HeartbeatStorage storage = (HeartbeatStorage) new HeartbeatStoreProvider(context).get();
        long now = System.currentTimeMillis();
        assertTrue(storage.shouldSend("sdk-c", now));
        // sdk-c was just recorded, while clearing the file made the global heartbeat due again, so
        // only the global one is due (3).
        assertEquals(3, heartbeats.checkLevel("sdk-c"));
        // One millisecond short of a day is still refused; exactly a day later is accepted.
        assertFalse(storage.shouldSend("sdk-c", now + DAY - 1));
        assertTrue(storage.shouldSend("sdk-c", now + DAY));
        assertEquals("heartbeat-information-executor", HeartbeatThreadFactory.INSTANCE.newThread(() -> { }).getName());
    }

    /**
     * Public because getField finds only public fields, and volatile so the swapped value is read
     * fresh.
     */
    public volatile Object slot = "old";

    @Test
    public void compareAndSetFieldSwapsOnlyTheExpectedValue() throws Exception {
        // theUnsafe is read by reflection because Unsafe.getUnsafe() rejects application callers.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        long offset = unsafe.objectFieldOffset(LibraryPartsTest.class.getField("slot"));
        Object old = slot;
        assertTrue(HeartbeatRegistrar.compareAndSetField(unsafe, this, offset, old, "new"));
        assertEquals("new", slot);
        // old is now stale, so the second swap fails and slot keeps "new".
        assertFalse(HeartbeatRegistrar.compareAndSetField(unsafe, this, offset, old, "other"));
        assertEquals("new", slot);
    }

    @Test
    public void routesAreEqualOverAddressProxyAndSocket() {
        InetSocketAddress socket = InetSocketAddress.createUnresolved("tv.test", 443);
        Proxy http = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080));
        SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();
        Route route = new Route(new Address("tv.test", 443, tls), http, socket);
        Route same = new Route(new Address("tv.test", 443, tls), http, socket);
        assertEquals(route, same);
        assertEquals(route.hashCode(), same.hashCode());
        // Changing only the proxy, or only the address, breaks equality.
        assertNotEquals(route, new Route(new Address("tv.test", 443, tls), Proxy.NO_PROXY, socket));
        assertNotEquals(route, new Route(new Address("tv.test", 80, null), http, socket));
        // In these cases isHttpProxy is true only for a TLS address behind an HTTP proxy; without
        // TLS or without a proxy it is false.
        assertTrue(route.isHttpProxy());
        assertFalse(new Route(new Address("tv.test", 80, null), http, socket).isHttpProxy());
        assertFalse(new Route(new Address("tv.test", 443, tls), Proxy.NO_PROXY, socket).isHttpProxy());
        // toString shows only the socket address.
        assertEquals("Route{" + socket + "}", route.toString());
    }

    @Test
    public void responseBodyCloseClosesItsSourceQuietly() {
        List<String> closed = new ArrayList<>();
        ResponseBody body = new ResponseBody() {
            @Override public okio.BufferedSource source() {
                return Okio.buffer(new Source() {
                    @Override public long read(Buffer sink, long byteCount) {
                        return -1;
                    }

                    @Override public Timeout timeout() {
                        return Timeout.NONE;
                    }

                    @Override public void close() throws IOException {
                        closed.add("source");
                        // This close throws on purpose, to check that ResponseBody.close()
                        // swallows the IOException instead of passing it on.
                        throw new IOException("already gone");
                    }
                });
            }

            @Override public long contentLength() {
                return 0;
            }
        };
        body.close();
        // Exactly one entry: the source was closed once and no exception escaped.
        assertEquals(List.of("source"), closed);
    }

    @Test
    public void failureReporterHandsTheRequestToTheRunner() {
        List<Request> failed = new ArrayList<>();
        Request request = new Request("http://tv.test/list.m3u");
        // failed::add serves as the TaskRunner, so the list records each request handed back.
        new FailureReporter(failed::add, request).onFailure(new IOException("reset"));
        assertEquals(List.of(request), failed);
    }
}
