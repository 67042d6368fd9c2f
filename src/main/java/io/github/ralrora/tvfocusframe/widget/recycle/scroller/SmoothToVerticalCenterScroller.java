/*
 * Smoothly scrolls a vertically scrolling RecyclerView so the target view sits halfway down the
 * list's height. Its per-pixel speed can be switched between two presets. The speed setters store
 * a density-scaled milliseconds-per-inch value, which calculateSpeedPerPixel reads back.
 * calculateDyToMakeVisible computes the centred offset, and the remaining overrides defer to
 * LinearSmoothScroller.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.scroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import io.github.ralrora.tvfocusframe.utils.DisplayUtils;

/**
 * Smooth scroller that scrolls the target view to the vertical center.
 */
public class SmoothToVerticalCenterScroller extends BaseSmoothScroller {
    private static final String TAG = SmoothToVerticalCenterScroller.class.getSimpleName();
    private Context mContext;
    /**
     * Milliseconds per inch. The setSpeedSlow call in the constructor replaces this initial value.
     */
    private float MILLISECONDS_PER_INCH = 0.03f;

    public SmoothToVerticalCenterScroller(Context context, int orientation) {
        super(context, orientation);
        mContext = context;
        setSpeedSlow();
    }

    public void setSpeedFast() {
        int mDensity = DisplayUtils.getDensityDpi(mContext);
        Log.w(TAG, "setSpeedSlow MILLISECONDS_PER_INCH:" + MILLISECONDS_PER_INCH);
        Log.w(TAG, "setSpeedSlow DisplayUtils.getDensity(context):" + mDensity);
        // Scaled by densityDpi so that the division in calculateSpeedPerPixel cancels it, giving
        // about 0.03 ms per pixel when both dpi readings match.
        MILLISECONDS_PER_INCH = mDensity * 0.03f;
    }

    public void setSpeedSlow() {
        int mDensity = DisplayUtils.getDensityDpi(mContext);
        Log.w(TAG, "setSpeedSlow MILLISECONDS_PER_INCH:" + MILLISECONDS_PER_INCH);
        Log.w(TAG, "setSpeedSlow DisplayUtils.getDensity(context):" + mDensity);
        // Ten times the fast value, about 0.3 ms per pixel, so a 1000 px scroll is timed near 300
        // ms instead of 30 ms.
        MILLISECONDS_PER_INCH = mDensity * 0.3f;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    //垂直居中
    /*
     Defines y-axis based dimensions instead of x-axis
   */
    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // A layout that cannot scroll vertically gets no vertical correction.
            if (!layoutManager.canScrollVertically()) {
                return 0;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int parentTop = getLayoutManager().getHeight();
            final int parentBottom = 0;
            final int top = layoutManager.getDecoratedTop(view) - params.topMargin;
            final int bottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            final int viewSize = bottom - top;

            // Top edge of a box centred in the parent's height. For example, a height of 1000 and
            // a 200 px view (margins included) give 400, so the box spans 400 to 600.
            final int offestTop = (parentTop - parentBottom - viewSize) / 2;
            // With SNAP_TO_START, which getVerticalSnapPreference supplies, calculateDtToFit
            // returns the box start minus the view top. A view top at 700 therefore yields -300.
            return calculateDtToFit(top, bottom, offestTop, offestTop + viewSize, snapPreference);
        } else {
            return super.calculateDxToMakeVisible(view, snapPreference);
        }
    }


    /**
     * This override and the ones after it only delegate to LinearSmoothScroller.
     */
    @Override
    protected void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        super.onTargetFound(targetView, state, action);
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return super.calculateTimeForScrolling(dx);
    }

    @Override
    @SuppressLint("LongLogTag")
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        Log.d(TAG, "displayMetrics.densityDpi:" + displayMetrics.densityDpi);
        // Dividing by the runtime densityDpi turns the per-inch figure into milliseconds per
        // pixel.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
