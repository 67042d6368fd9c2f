/*
 * Keeps one IjkMediaPlayer, which each setVideoPath replaces. A start or seek asked for before
 * preparation is stored and run by the prepared callback. The surface is attached when the media
 * opens if it is already valid, or later when it is created.
 */
package lebotv.danmaku.ijk.media.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import lebotv.danmaku.ijk.media.player.IMediaPlayer;
import lebotv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for the video view of the cast-receiver SDK's renamed copy of ijkplayer (not served):
 * a SurfaceView that plays a path with the IjkMediaPlayer stand-in, shows a buffering indicator
 * until the media is prepared, and its control bar on request.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told when the user pauses; each version of the players overrides its own form. */
    public interface ActionPauseListener {
        default void onPause(int lastMessage) {
        }

        default void onActionPause() {
        }
    }

    private IjkMediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private View bufferingIndicator;
    private MediaController controller;
    private ActionPauseListener pauseListener;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    private void open() {
        release();
        if (path == null) {
            return;
        }
        prepared = false;
        setvisblepro();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            setinvisionpro();
            if (onPrepared != null) {
                onPrepared.onPrepared(mp);
            }
            if (seekWhenPrepared > 0) {
                mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            if (startWhenPrepared) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) {
                onCompletion.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setinvisionpro();
            return onError != null && onError.onError(mp, what, extra);
        });
        try {
            player.setDataSource(path);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (onError != null) {
                onError.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        if (controller.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(controller);
        }
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setActionPauseListener(ActionPauseListener listener) {
        pauseListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void start() {
        if (prepared && player != null) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (prepared && player != null && player.isPlaying()) {
            player.pause();
            if (pauseListener != null) {
                pauseListener.onActionPause();
            }
        }
        startWhenPrepared = false;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        release();
        startWhenPrepared = false;
    }

    public void seekTo(long msec) {
        if (prepared && player != null) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
        if (controller != null) {
            controller.show();
        }
    }

    public boolean isPlaying() {
        return prepared && player != null && player.isPlaying();
    }

    public boolean canPause() {
        return prepared;
    }

    public int getDuration() {
        return prepared && player != null ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return prepared && player != null ? (int) player.getCurrentPosition() : 0;
    }

    /** Shows the buffering indicator. */
    public void setvisblepro() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
    }

    /** Hides the buffering indicator. */
    public void setinvisionpro() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
