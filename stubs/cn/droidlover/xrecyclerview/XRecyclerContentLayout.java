/*
 * Stand-in for XRecyclerView's content layout (cn.droidlover:XRecyclerView, served only by JitPack):
 * the container that ExampleFragment_ViewBinding binds; it holds the page's content as a FrameLayout.
 */
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XRecyclerContentLayout extends FrameLayout {
    public XRecyclerContentLayout(Context context) {
        super(context);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
