// Stand-in for the remote-control SDK's shared state (the SDK is not served): the remote service's
// messenger, whether the app is in front, and the player a remote may control (the program hands
// it none).
package com.torvizo.sdk.impl;

import android.os.Messenger;

import com.torvizo.sdk.video.VideoController;

public class RemoteState {
    private static final RemoteState INSTANCE = new RemoteState();

    public volatile Messenger messenger;
    public volatile boolean foreground;
    private volatile VideoController videoController;

    public static RemoteState getInstance() {
        return INSTANCE;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public boolean isVideoAvailable() {
        return videoController != null;
    }

    /** Forgets the player when the app leaves the remote. */
    public void reset() {
        videoController = null;
    }
}
