// Stand-in for DanmakuFlameMaster (not served): what the callers do with a danmaku view.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Declares only the danmaku view calls the callers make; none draws anything here, so what happens
 * comes from whatever class implements it.
 */
public interface IDanmakuView {

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    boolean isPaused();

    boolean isShown();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void pause();

    void resume();

    void seekTo(Long ms);

    void show();

    void hide();

    void release();

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void invalidate();

    /** The callers implement different shapes of this listener; every one is a default. */
    interface OnDanmakuClickListener {
        default boolean onDanmakuClick(IDanmakus danmakus) {
            return false;
        }

        default void onDanmakuClick(IDanmakuView view, BaseDanmaku danmaku) {
        }

        default void onDanmakuClick(BaseDanmaku latest) {
        }

        default boolean onDanmakuLongClick(IDanmakuView view, BaseDanmaku danmaku) {
            return false;
        }

        default boolean onViewClick(IDanmakuView view) {
            return false;
        }
    }
}
