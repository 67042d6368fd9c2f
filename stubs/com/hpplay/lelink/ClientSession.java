package com.hpplay.lelink;

import java.net.Socket;

/**
 * Stand-in for the cast-receiver SDK's record of a connected phone (not in the tree, not
 * served): its connection, its session id and the key it encrypts with, if any.
 */
public class ClientSession {
    public Socket socket;
    public String sessionId;
    public String cipherKey;

    public ClientSession(Socket socket, String sessionId, String cipherKey) {
        this.socket = socket;
        this.sessionId = sessionId;
        this.cipherKey = cipherKey;
    }
}
