// Stand-in for DanmakuFlameMaster (not served): the surface form of the danmaku view, the same
// stand-in as DanmakuView.
package master.flame.danmaku.ui.widget;

import android.content.Context;

public class DanmakuSurfaceView extends DanmakuView {
    public DanmakuSurfaceView(Context context) {
        super(context);
    }
}
