// Stand-in for DanmakuFlameMaster (not served): the settings a danmaku view is prepared with. It keeps
// what the callers set; nothing is drawn from it.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Holds what the setters store and hands it back unchanged; the displayer reads density and writes
 * transparency on this same object, so neither is copied.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    /** 0..255 */
    public int transparency = 255;
    public float scaleTextSize = 1f;
    public float scrollSpeedFactor = 1f;
    public boolean duplicateMergingEnabled;
    public boolean alignBottom;
    public boolean isTextBold;
    public int margin;
    /** Frames a second the view's timer ticks at. */
    public int frameUpdateRate = 60;
    public int danmakuStyle;
    public float[] danmakuStyleValues;
    public Integer[] colorValueWhiteList;
    public Map<Integer, Integer> maximumLines;
    public Map<Integer, Boolean> overlappingEnabled;
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    /** Display density, set by the view the context is prepared with. */
    public float density = 1f;

    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public float getDensity() {
            return density;
        }

        @Override
        public void setTransparency(int alpha) {
            transparency = alpha;
        }
    };

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }

    /** p: 0 (clear) .. 1 (opaque) */
    public DanmakuContext setDanmakuTransparency(float p) {
        transparency = (int) (Math.max(0f, Math.min(1f, p)) * 255);
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        isTextBold = bold;
        return this;
    }

    public DanmakuContext setColorValueWhiteList(Integer... colors) {
        colorValueWhiteList = colors;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int m) {
        margin = m;
        return this;
    }

    public DanmakuContext setFrameUpdateRate(int fps) {
        if (fps > 0) {
            frameUpdateRate = fps;
        }
        return this;
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines = pairs;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnabled = pairs;
        return this;
    }

    public DanmakuContext alignBottom(boolean bottom) {
        alignBottom = bottom;
        return this;
    }
}
