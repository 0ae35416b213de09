/*
 * Test support for the backend stand-in (com.mitaren.backend.BackendServer): starts it once per
 * JVM on a free loopback port and sets the bec.server property, which the app's server URLs read.
 */
package com.mitaren.testsupport;

import com.mitaren.backend.BackendServer;

public final class Backend {
    /**
     * Returns the stand-in's base URL. BackendListener calls it before the first test, ahead of
     * any App start; a property that is already set (another class loader, the command line) is kept.
     */
    public static synchronized String start() {
        String url = System.getProperty(BackendServer.PROPERTY);
        if (url == null) {
            try {
                url = new BackendServer(Integer.getInteger("bec.port", 0), true).url();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BackendServer.PROPERTY, url);
        }
        return url;
    }
}
