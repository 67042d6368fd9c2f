// Stand-in for ijkplayer's sample video view (not served): a view that holds an IjkMediaPlayer
// stand-in for the path it is given and passes the player's events on. It draws no picture.
package tv.danmaku.ijk.media.sample.widget.media;

import android.content.Context;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends View {
    /** This build is the TV build. */
    public static final boolean TV = true;

    private IjkMediaPlayer player;
    private boolean startWhenPrepared;
    private int videoLayout;
    private int playerType;
    private boolean playerFallback;
    private int windowWidth;
    private int windowHeight;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnInfoListener onInfo;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnLogReportedListener onLog;

    public IjkVideoView(Context context) {
        super(context);
    }

    /** type: 1 hardware, 2 software decoding; fallback: may change to the other on failure. */
    public void setPlayerType(int type, boolean fallback) {
        playerType = type;
        playerFallback = fallback;
    }

    public void setVideoLayout(int layout) {
        videoLayout = layout;
        requestLayout();
    }

    public void setWindowSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
        requestLayout();
    }

    /**
     * The player is created and prepared at once here, whereas ijkplayer's sample view opens its
     * player only when its render surface is ready, so no surface is ever attached.
     */
    public void setVideoPath(String path) {
        release();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (onPrepared != null) {
                    onPrepared.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                return onError != null && onError.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfo != null && onInfo.onInfo(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        player.setOnLogReportedListener(new IMediaPlayer.OnLogReportedListener() {
            @Override
            public void onLogReported(IMediaPlayer mp, int prio, String msg) {
                if (onLog != null) {
                    onLog.onLogReported(mp, prio, msg);
                }
            }
        });
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void start() {
        if (player != null && player.isPrepared()) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        startWhenPrepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public long getMediaReadBytes() {
        return player == null ? 0 : player.getReadBytes();
    }

    public String getMediaInfo() {
        if (player == null) {
            return "";
        }
        return "source=" + player.getDataSource() + " playerType=" + playerType + (playerFallback ? "+fallback" : "")
                + " layout=" + videoLayout + " window=" + windowWidth + "x" + windowHeight
                + " readBytes=" + player.getReadBytes() + " position=" + player.getCurrentPosition();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setLogReportedListener(IMediaPlayer.OnLogReportedListener listener) {
        onLog = listener;
    }
}
