// Stand-in for DanmakuFlameMaster (not served): the older global settings object.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {
    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    public float transparency = 1f;

    public DanmakuGlobalConfig setDanmakuTransparency(float p) {
        transparency = p;
        return this;
    }
}
