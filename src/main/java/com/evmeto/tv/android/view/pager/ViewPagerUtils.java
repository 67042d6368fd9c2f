package com.evmeto.tv.android.view.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Sets up the home screen's pager: its pages switch without the edge glow. */
public class ViewPagerUtils {

    public static void setup(ViewPager pager) {
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
