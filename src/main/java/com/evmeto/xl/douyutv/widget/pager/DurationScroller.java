/*
 * A Scroller that runs every startScroll over one fixed duration, 800 ms unless setDuration
 * changes it, whatever duration the caller passes.
 */
package com.evmeto.xl.douyutv.widget.pager;

import android.content.Context;
import android.widget.Scroller;

/**
 * 手机滑动的时间片
 */
public class DurationScroller extends Scroller {

    private int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy,duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
