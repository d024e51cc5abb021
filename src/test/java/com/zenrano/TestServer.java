package com.zenrano;

import localserver.LocalServer;

import java.io.File;

/**
 * One local server for the whole test run; the app's settings point at it before first use.
 */
public final class TestServer {
    private static LocalServer sServer;
    private static int sPort;

    private TestServer() {
    }

    public static synchronized String start() throws Exception {
        if (sServer == null) {
            sServer = new LocalServer(sPort, new File(LocalServer.DEFAULT_DATA));
            sServer.start();
            sPort = Integer.parseInt(sServer.getBaseUrl().replaceAll(".*:", ""));
            System.setProperty("zenrano.api.endpoint", sServer.getBaseUrl());
            System.setProperty("zenrano.config.url", sServer.getBaseUrl() + "/config.json");
            System.setProperty("zenrano.publicip.url", sServer.getBaseUrl() + "/ip");
        }
        return sServer.getBaseUrl();
    }

    /** Stops answering until the next start(), which takes the same port again. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }
}
