package com.zenravio.navku;

import localserver.LocalServer;

/**
 * Test support: starts the local content server (stubs/localserver) once per JVM, pointing the JVM's http and https
 * proxies and trust store at it, and gives it back its first state (seed users, comments, counters; ads on; newest
 * version 1). Call TestServer.start() in a test's @Before, before the first screen that loads anything.
 */
public final class TestServer {

    private TestServer() {
    }

    public static int start() {
        int port = LocalServer.start();
        LocalServer.reset();
        return port;
    }
}
