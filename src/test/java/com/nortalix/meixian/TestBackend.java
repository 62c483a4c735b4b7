/*
 * Shared base of the Robolectric tests: it starts the stub news server once and offers the waits
 * and network hooks the tests use. The static block publishes the base URL and the server's
 * request list as system properties, so every sandbox sees the same RECEIVED. await pumps the main
 * looper until a condition holds, and drainRequests and allAnswersIn keep volley's queue empty
 * between tests. serverDown and threadsOpening replace the default ProxySelector for one step and
 * restore it in finally. received searches the log by opID and name-value pairs.
 */
package com.nortalix.meixian;

import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.stub.NewsServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Base of the tests: starts the replacement news server / weather service once per JVM (free port,
 * test-content.json) and points the settings meixian.server and meixian.weather at it, from @BeforeClass, which
 * Robolectric runs before it creates the app.
 */
public class TestBackend {
    /**
     * Parameters of every request the server got, in order. The server is started in the first Robolectric sandbox
     * (class loader); a later one, such as native graphics', finds this list in the system properties.
     */
    public static final List<Map<String, String>> RECEIVED;

    static {
        // The property doubles as a run-once flag. A later class load in another sandbox finds it
        // set and reuses the running server.
        if (System.getProperty("meixian.server") == null) {
            NewsServer server;
            try {
                // Port 0 lets the system choose a free port, read back as server.port.
                server = NewsServer.start(0, new File("src/test/resources/test-content.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = "http://127.0.0.1:" + server.port + "/";
            System.setProperty("meixian.weather", base);
            System.setProperty("meixian.server", base);
            // The list object itself goes into the Properties map with put, since it is not a
            // String. That way every class loader reaches the same instance, which the unchecked
            // cast below reads back.
            System.getProperties().put("meixian.received", server.received);
        }
        @SuppressWarnings("unchecked")
        List<Map<String, String>> received = (List<Map<String, String>>) System.getProperties().get("meixian.received");
        RECEIVED = received;
    }

    /**
     * Empty. Calling this static method initializes the class, running the static block above if
     * it has not yet run.
     */
    @BeforeClass
    public static void backend() {
    }

    /**
     * Answers still on their way would be lost with the main looper at a test's end, and volley would hold back
     * every later request for their URL: each test waits for its own (see allAnswersIn).
     */
    public void drainRequests() {
        await(() -> {
            int[] inFlight = {0};
            // cancelAll is used only to walk the queue. The filter counts each request and returns
            // false, because the counter's old value is never below 0, so nothing is cancelled.
            // The wait ends on a pass that counts none.
            Downloader.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(r -> inFlight[0]++ < 0);
            return inFlight[0] == 0;
        });
    }

    /**
     * Waits for every answer, the pictures' included: volley's image loader hands those out a little later, and one
     * left queued at a test's end would keep the shared loader from handing out any later picture.
     */
    @After
    public void allAnswersIn() {
        drainRequests();
        // Gives the main looper a further second of work, so deliveries posted after the queue
        // emptied still run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds (network answers arrive there), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        // The 10 s deadline is checked before each pump. The 20 ms sleep gives background threads
        // time to post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the step with every connection sent to a closed port, as when the server can't be reached. */
    public static void serverDown(Runnable step) throws IOException {
        ProxySelector before = ProxySelector.getDefault();
        // Binding port 0 and closing it yields a port number with no listener, so every connection
        // sent through the proxy is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    /** Runs the step and returns the threads that opened a connection whose URI matches, one a connection. */
    public static List<Thread> threadsOpening(Predicate<URI> which, Runnable step) {
        ProxySelector before = ProxySelector.getDefault();
        // select runs on the connecting thread, possibly several at once, hence a thread-safe list
        // and Thread.currentThread.
        List<Thread> threads = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (which.test(uri)) {
                    threads.add(Thread.currentThread());
                }
                // NO_PROXY keeps every connection direct, so the step reaches the server as usual
                // while being watched.
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(before);
        }
        return threads;
    }

    /** Whether the server got a request with this opID (and these other parameters). */
    public static boolean received(String opID, String... keyValues) {
        synchronized (RECEIVED) {
            for (Map<String, String> p : RECEIVED) {
                boolean all = opID.equals(p.get("opID"));
                // keyValues alternate name and value, e.g. ("menuId", "16", "pageIndex", "1")
                // checks two parameters. With no pairs, the opID alone decides.
                for (int i = 0; all && i < keyValues.length; i += 2) {
                    all = keyValues[i + 1].equals(p.get(keyValues[i]));
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }
}
