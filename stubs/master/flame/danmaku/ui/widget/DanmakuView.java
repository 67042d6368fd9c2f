// Stand-in for DanmakuFlameMaster (not served): a danmaku view that keeps the items it is given on
// its own clock (added, shown once their time comes, gone after DURATION, hidden, cleared) and tells
// its callback; it draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    /** How long an item stays on screen, in timer milliseconds. */
    public static final long DURATION = 3800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Danmakus pending = new Danmakus();
    private final Danmakus onScreen = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private boolean ticking;
    private long baseTime;
    private long frameTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            step();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser) {
        prepare(parser, DanmakuContext.create());
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        config.density = getResources().getDisplayMetrics().density;
        parser.setConfig(config);
        IDanmakus items = parser.getDanmakus();
        for (BaseDanmaku item = items.first(); item != null; item = items.first()) {
            items.removeItem(item);
            pending.addItem(item);
        }
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isShown() {
        return danmakuVisible && getVisibility() == VISIBLE;
    }

    /**
     * Does nothing in this stub, where DanmakuFlameMaster's view turns its frame-rate text on or
     * off.
     */
    @Override
    public void showFPS(boolean show) {
    }

    /**
     * Ignored in this stub, where DanmakuFlameMaster's view uses the flag to switch its drawing
     * cache.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /** Milliseconds between two steps of the clock; 0 leaves the context's frame rate. */
    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    @Override
    public void start() {
        onScreen.clear();
        baseTime = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        schedule();
    }

    public void restart() {
        start();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            timer.update(SystemClock.uptimeMillis() - baseTime);
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            baseTime = SystemClock.uptimeMillis() - timer.currMillisecond;
            paused = false;
            schedule();
        }
    }

    @Override
    public void seekTo(Long ms) {
        onScreen.clear();
        timer.update(ms);
        baseTime = SystemClock.uptimeMillis() - ms;
        schedule();
    }

    @Override
    public void show() {
        showAndResumeDrawTask(null);
    }

    public void showAndResumeDrawTask(Long position) {
        danmakuVisible = true;
        if (position != null) {
            seekTo(position);
        }
        resume();
    }

    @Override
    public void hide() {
        danmakuVisible = false;
        onScreen.clear();
    }

    public void hideAndPauseDrawTask() {
        hide();
        pause();
    }

    /** Clears the items on screen; those still to come stay. */
    public void clear() {
        onScreen.clear();
    }

    public void removeAllDanmakus() {
        pending.clear();
        onScreen.clear();
    }

    @Override
    public void release() {
        removeAllDanmakus();
        handler.removeCallbacks(tick);
        ticking = false;
        prepared = false;
        started = false;
        paused = false;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        pending.addItem(item);
        schedule();
    }

    @Override
    public long getCurrentTime() {
        if (!started || paused) {
            return timer.currMillisecond;
        }
        return SystemClock.uptimeMillis() - baseTime;
    }

    /** The items on screen now. */
    public IDanmakus getCurrentVisibleDanmakus() {
        return onScreen;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click counts as a click on the newest item on screen, where
                // DanmakuFlameMaster looks up the items under the touch point.
                BaseDanmaku latest = onScreen.last();
                if (latest == null) {
                    clickListener.onViewClick(DanmakuView.this);
                    return;
                }
                clickListener.onDanmakuClick(onScreen);
                clickListener.onDanmakuClick(DanmakuView.this, latest);
                clickListener.onDanmakuClick(latest);
            }
        });
    }

    private void schedule() {
        if (ticking || !started || paused || (pending.isEmpty() && onScreen.isEmpty())) {
            return;
        }
        ticking = true;
        long delay = frameTime > 0 ? frameTime : 1000 / (config != null ? config.frameUpdateRate : 60);
        handler.postDelayed(tick, delay);
    }

    /**
     * Moves items between the lists on this stub's clock and draws nothing, where
     * DanmakuFlameMaster's draw handler renders each frame.
     */
    private void step() {
        if (!started || paused) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        for (BaseDanmaku item = onScreen.first(); item != null && item.time + DURATION <= now; item = onScreen.first()) {
            onScreen.removeItem(item);
        }
        for (BaseDanmaku item = pending.first(); item != null && item.time <= now; item = pending.first()) {
            pending.removeItem(item);
            if (item.time + DURATION <= now || !danmakuVisible) {
                continue;
            }
            onScreen.addItem(item);
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
        if (callback != null) {
            callback.updateTimer(timer);
        }
        if (pending.isEmpty() && onScreen.isEmpty()) {
            if (callback != null) {
                callback.drawingFinished();
            }
        }
        schedule();
    }
}
