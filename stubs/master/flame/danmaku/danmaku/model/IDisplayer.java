// Stand-in for DanmakuFlameMaster (not served): display settings of a danmaku view.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();

    void setTransparency(int alpha);
}
