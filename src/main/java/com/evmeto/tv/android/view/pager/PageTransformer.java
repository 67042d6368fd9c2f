package com.evmeto.tv.android.view.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The home pages' switch: a page fades as it slides out and in. */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
