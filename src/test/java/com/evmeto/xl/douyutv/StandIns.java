package com.evmeto.xl.douyutv;

import java.io.IOException;

import standin.api.ApiServer;
import standin.danmu.DanmuServer;

/**
 * Launches the stand-in servers of stubs/ on 127.0.0.1, once a JVM, for the start and the tests, and
 * sets the one setting that points the program's hosts at them: the system property douyutv.host.
 * The DLNA renderer that the program starts (jupnp, under the Cling stand-in) is kept on loopback.
 */
public final class StandIns {
    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        System.setProperty("org.jupnp.network.useInterfaces", "lo");
        System.setProperty("org.jupnp.network.useAddresses", "127.0.0.1");
        try {
            ApiServer.setDanmuPort(new DanmuServer().getPort());
            System.setProperty("douyutv.host", ApiServer.start());
        } catch (IOException e) {
            throw new IllegalStateException("the stand-ins did not start", e);
        }
    }
}
