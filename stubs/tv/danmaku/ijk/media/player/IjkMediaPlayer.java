// Stand-in for ijkplayer's native player (not served). It decodes nothing: it opens the source
// (http(s) or a file), reads it as a player buffers a stream, and goes through the player's states:
// prepared once the source answers, playing/paused when asked, completed when the source ends while
// playing, error when it cannot be opened. Listeners are called on the main thread.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4,
            COMPLETED = 5, ERROR = 6, END = 7;

    /**
     * Events from the reader thread are always posted to the main looper here, while ijkplayer's
     * player posts its events to the looper of the thread that created it and uses the main looper
     * only when that thread has none.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String dataSource;
    private volatile int state = IDLE;
    /** Bumped by stop/reset/release, so that the reader of an older source reports nothing. */
    private volatile int generation;
    private volatile boolean sourceEnded;
    private volatile long readBytes;
    private long playedMs;
    private long startedAt;
    private long prepareAt;
    private long renderMs;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnLogReportedListener onLog;

    @Override
    public void setDataSource(String path) {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != IDLE || dataSource == null) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        prepareAt = SystemClock.uptimeMillis();
        renderMs = 0;
        final int gen = generation;
        final String source = dataSource;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(gen, source);
            }
        }, "ijk-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(final int gen, String source) {
        InputStream in;
        try {
            in = open(source);
        } catch (UnsupportedOperationException e) {
            fail(gen, MEDIA_ERROR_UNSUPPORTED, e.getMessage());
            return;
        } catch (IOException e) {
            fail(gen, MEDIA_ERROR_IO, String.valueOf(e));
            return;
        }
        post(gen, new Runnable() {
            @Override
            public void run() {
                state = PREPARED;
                log(Log.INFO, "prepared " + dataSource);
                if (onPrepared != null) {
                    onPrepared.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        try {
            byte[] buf = new byte[16384];
            for (int n; gen == generation && (n = in.read(buf)) >= 0; ) {
                readBytes += n;
            }
        } catch (IOException e) {
            fail(gen, MEDIA_ERROR_IO, String.valueOf(e));
            return;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Completion here follows the end of reading the source, however fast it downloads,
        // whereas ijkplayer completes when playback reaches the end of the media.
        post(gen, new Runnable() {
            @Override
            public void run() {
                sourceEnded = true;
                if (state == STARTED) {
                    complete();
                }
            }
        });
    }

    private static InputStream open(String source) throws IOException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(new File(scheme == null ? source : uri.getPath()));
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new UnsupportedOperationException("cannot open " + scheme + " sources");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }
        return connection.getInputStream();
    }

    private void fail(int gen, final int extra, final String why) {
        post(gen, new Runnable() {
            @Override
            public void run() {
                state = ERROR;
                log(Log.ERROR, "error " + extra + ": " + why);
                if (onError == null || !onError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, extra)) {
                    if (onCompletion != null) {
                        onCompletion.onCompletion(IjkMediaPlayer.this);
                    }
                }
            }
        });
    }

    private void post(final int gen, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    r.run();
                }
            }
        });
    }

    private void complete() {
        playedMs = getCurrentPosition();
        state = COMPLETED;
        log(Log.INFO, "completed " + dataSource);
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    private void log(int prio, String msg) {
        if (onLog != null) {
            onLog.onLogReported(this, prio, msg);
        }
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) {
            playedMs = 0;
        }
        boolean first = state == PREPARED;
        startedAt = SystemClock.uptimeMillis();
        state = STARTED;
        if (first) {
            renderMs = startedAt - prepareAt;
        }
        // The rendering-start info is sent at once from start() on the caller's thread, and no
        // buffering start or end info is ever sent; ijkplayer reports rendering start from its
        // event handler once the first frame is drawn, and reports buffering as it happens.
        if (first && onInfo != null) {
            onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        if (sourceEnded) {
            final int gen = generation;
            post(gen, new Runnable() {
                @Override
                public void run() {
                    if (state == STARTED) {
                        complete();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            playedMs = getCurrentPosition();
            state = PAUSED;
        }
    }

    @Override
    public void stop() {
        generation++;
        if (state != IDLE && state != END) {
            playedMs = getCurrentPosition();
            state = IDLE;
        }
    }

    public void reset() {
        stop();
        dataSource = null;
        sourceEnded = false;
        readBytes = 0;
        playedMs = 0;
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onInfo = null;
        onLog = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    public boolean isPrepared() {
        return state >= PREPARED && state <= COMPLETED;
    }

    @Override
    public long getCurrentPosition() {
        // Position here is clock time spent in the started state and is not tied to any media
        // content, unlike ijkplayer, which reports the decoder's playback position.
        return state == STARTED ? playedMs + SystemClock.uptimeMillis() - startedAt : playedMs;
    }

    /** Nothing is decoded, so nothing is known to be playable ahead of the position. */
    public long getPlayableDuration() {
        return 0;
    }

    /** Stalls while playing: the stand-in never waits for data once playing. */
    public int getCatonCount() {
        return 0;
    }

    public long getCatonTime() {
        return 0;
    }

    public PlayerQoS getCurrentPlayerQoS() {
        PlayerQoS qos = new PlayerQoS();
        qos.mDownloadedBytes = readBytes;
        long elapsed = SystemClock.uptimeMillis() - prepareAt;
        qos.mBitRate = elapsed > 0 ? readBytes * 8 * 1000 / elapsed : 0;
        qos.mTimeRender = renderMs;
        return qos;
    }

    /** Bytes read from the source so far. */
    public long getReadBytes() {
        return readBytes;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnLogReportedListener(OnLogReportedListener listener) {
        onLog = listener;
    }
}
