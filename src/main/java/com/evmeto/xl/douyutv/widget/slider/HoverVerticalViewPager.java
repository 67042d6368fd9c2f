/*
 * A ViewPager whose pages move vertically instead of sideways, and which does not handle key
 * events itself. The transformer set at construction cancels each page's built-in horizontal
 * offset and replaces it with a vertical shift of the same fraction.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class HoverVerticalViewPager extends ViewPager {
    public HoverVerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        setPageTransformer(true,new VerticalPageTransformer());
        setPageMargin(0);
        setFocusable(false);
        setWillNotDraw(false);
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                page.setAlpha(1);
                // Example: at position 0.5 the page is shifted back by half its width, cancelling
                // the horizontal scroll, and moved down by half its height.
                page.setTranslationX(page.getWidth() * -position);
                float yPosition = position * page.getHeight();
                page.setTranslationY(yPosition);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Returning false without calling super means the pager never acts on key events, so arrow
        // keys do not turn its pages.
        return false;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return true;
    }
}
