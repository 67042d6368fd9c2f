package com.hpplay.bean;

import java.net.Socket;

/**
 * Stand-in for the cast-receiver SDK's bean of a phone asking to mirror (not in the tree, not
 * served).
 */
public class MirrorUser {
    private final String name;
    private final String defaultName;
    private final Socket socket;

    public MirrorUser(String name, String defaultName, Socket socket) {
        this.name = name;
        this.defaultName = defaultName;
        this.socket = socket;
    }

    /** The phone's open request connection, where the answer goes. */
    public Socket getSocket() {
        return socket;
    }

    public String getName() {
        return name;
    }

    public String getDefaultName() {
        return defaultName;
    }
}
