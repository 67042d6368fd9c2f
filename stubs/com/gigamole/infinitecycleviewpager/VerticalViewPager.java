// Stand-in for the infinite cycle view pager library (not served): its vertical pager, here the
// plain androidx ViewPager (which also gives SCROLL_STATE_IDLE/DRAGGING/SETTLING).
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
