/*
 * Callbacks that MediaPlayerManager relays from its player, each delivered on the main thread with
 * the player and the arguments it reported.
 */
package player.manager;

import com.evmeto.lib.player.IMediaPlayer;

public interface MediaPlayerListener {

    void onCompletion(IMediaPlayer mp);

    void onSeekComplete(IMediaPlayer mp);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

    void onError(IMediaPlayer mp, int what, int extra);

    void onInfo(IMediaPlayer mp, int what, int extra);

    void onPrepared(IMediaPlayer mp);

    void onBufferingUpdate(IMediaPlayer mp, int percent);
}
