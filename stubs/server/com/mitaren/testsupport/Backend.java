/*
 * Test support for the backend stand-in (com.mitaren.backend.BackendServer): starts it once per
 * JVM on a free loopback port and sets the bec.server property, which the app's server URLs read.
 */
package com.mitaren.testsupport;

import com.mitaren.backend.BackendServer;

public final class Backend {
    private static BackendServer server;

    /**
     * Returns the stand-in's base URL. Call it before the app first reads its server URLs (a
     * TestApp or a @BeforeClass); a property that is already set, e.g. by another class loader
     * or on the command line, is kept.
     */
    public static synchronized String start() {
        String url = System.getProperty(BackendServer.PROPERTY);
        if (url == null) {
            try {
                server = new BackendServer(0, true);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            url = server.url();
            System.setProperty(BackendServer.PROPERTY, url);
        }
        return url;
    }

    /** The stand-in started by this class loader, or null. */
    public static BackendServer server() {
        return server;
    }
}
