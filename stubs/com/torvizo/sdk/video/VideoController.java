// Stand-in for the remote-control SDK's video control (the SDK is not served): what a remote asks of
// the app's player.
package com.torvizo.sdk.video;

public interface VideoController {
    void play();

    void pause();

    void seekTo(int position);

    void forward(int seconds);

    void backward(int seconds);

    void setKind(VideoInfo.Kind kind);
}
