package com.evmeto.xl.douyutv.widget.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The horizontal pager of the home and up-owner pages.
 */
public class MultiHorizontalViewPager extends ViewPager {

    public MultiHorizontalViewPager(Context context) {
        super(context);
    }

    public MultiHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
