// Stand-in for DanmakuFlameMaster (not served): the draw callbacks of a danmaku view.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        default void danmakuShown(BaseDanmaku danmaku) {
        }

        default void drawingFinished() {
        }
    }
}
