package com.nortalix.meixian;

import com.nortalix.meixian.stub.NewsServer;
import com.nortalix.meixian.util.XHCBApplicationBase;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Starts the stub news server / weather service once per JVM (free port, test-content.json) and points the
 * properties meixian.server and meixian.weather at it. As the test application (robolectric.properties
 * application=com.nortalix.meixian.TestBackend) that happens before the app's onCreate reads DownloadType.
 */
public class TestBackend extends XHCBApplicationBase {
    /** The server; null in a later Robolectric sandbox (class loader), where it was already started. */
    public static final NewsServer SERVER;
    /** "http://127.0.0.1:port/" */
    public static final String BASE;
    public static final int PORT;

    static {
        String base = System.getProperty("meixian.server");
        NewsServer server = null;
        if (base == null) {
            try {
                server = NewsServer.start(0, new File("src/test/resources/test-content.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            base = "http://127.0.0.1:" + server.port + "/";
            System.setProperty("meixian.weather", base);
            System.setProperty("meixian.server", base);
        }
        SERVER = server;
        BASE = base;
        PORT = URI.create(base).getPort();
    }
}
