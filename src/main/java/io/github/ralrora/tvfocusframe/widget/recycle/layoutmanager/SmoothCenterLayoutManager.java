/*
 * A LinearLayoutManager that scrolls only along its own orientation. Its smoothScrollToPosition
 * looks for the target view among the laid-out children. If that view's center is at least
 * R.dimen.py40 away from the container's vertical center, it posts a LinearSmoothScroller that
 * moves the view to the vertical middle. Otherwise it leaves the scroll to the superclass. Scroll
 * speed comes from MILLISECONDS_PER_INCH, which setSpeedSlow and setSpeedFast derive from screen
 * density. smoothScrollToCenter is a separate path that centers a given view with smoothScrollBy.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.layoutmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import io.github.ralrora.tvfocusframe.R;
import io.github.ralrora.tvfocusframe.utils.DisplayUtils;
import io.github.ralrora.tvfocusframe.widget.recycle.scroller.SmoothToVerticalCenterScroller;

public class SmoothCenterLayoutManager extends LinearLayoutManager {

    private static final String TAG = SmoothCenterLayoutManager.class.getSimpleName();

    /** 匀速滚动的速率常量 */
    private float MILLISECONDS_PER_INCH = 120f;

    private Context mContext;

    /**
     * Set to the target position when a centering scroll stops. Otherwise it is only logged.
     */
    private int mPosition = RecyclerView.NO_POSITION;

    private int orientation;

    private SmoothToVerticalCenterScroller mCenterScroller;

    public SmoothCenterLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        this.mContext = context;
        this.orientation = orientation;
        // New instances start at the slow speed, so a context is needed at construction time.
        this.setSpeedSlow(context);
        this.mCenterScroller = new SmoothToVerticalCenterScroller(context, orientation);
    }

    public void setSpeedFast(Context context) {
        int densityDpi = DisplayUtils.getDensityDpi(context);
        Log.w(TAG, "setSpeedSlow MILLISECONDS_PER_INCH:" + MILLISECONDS_PER_INCH);
        Log.w(TAG, "setSpeedSlow DisplayUtils.getDensity(context):" + densityDpi);
        // This is one tenth of the slow value. A scroller divides it by densityDpi, so at 320 dpi
        // it gives 9.6 / 320 = 0.03 ms per pixel.
        MILLISECONDS_PER_INCH = 0.03f * densityDpi;
    }

    public void setSpeedSlow(Context context) {

        int densityDpi = DisplayUtils.getDensityDpi(context);
        Log.w(TAG, "setSpeedSlow MILLISECONDS_PER_INCH:" + MILLISECONDS_PER_INCH);
        Log.w(TAG, "setSpeedSlow DisplayUtils.getDensity(context):" + densityDpi);

        MILLISECONDS_PER_INCH = 0.3f * densityDpi;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children without their own layout params are given WRAP_CONTENT in both dimensions.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        // Only the axis matching the constructor orientation can scroll, so a vertical list
        // ignores horizontal scroll requests.
        return orientation == LinearLayoutManager.VERTICAL ? true : false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == LinearLayoutManager.HORIZONTAL ? true : false;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        Log.w(TAG, "------------------------- smoothScrollToPosition -------------------------");
        // A position outside 0 to itemCount - 1 only logs an error; no scroll is started.
        if (position >= 0 && getItemCount() > position) {
            Log.w(TAG, "mPosition:" + mPosition);
            Log.w(TAG, "position:" + position);

            // If the target is not laid out, findViewByPosition returns null,
            // isNeedToScrollToCenter then gives false, and the superclass performs a plain smooth
            // scroll.
            View view = findViewByPosition(position);

            boolean needToScrollToCenter = this.isNeedToScrollToCenter(view);

            if (needToScrollToCenter) {
                // The scroller is built and started inside a Runnable posted to the RecyclerView's
                // handler, so it begins after the current call returns.
                recyclerView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LinearSmoothScroller centerScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            public int calculateDyToMakeVisible(View view, int snapPreference) {
                                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                                if (layoutManager == null) {
                                    return super.calculateDxToMakeVisible(view, snapPreference);
                                }
                                if (!layoutManager.canScrollVertically()) {
                                    return 0;
                                }

                                // The view's bounds are widened by its margins, so the item's
                                // whole decorated box, margins included, is what gets centered.
                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                                //容器的高度
                                int viewHeight = getLayoutManager().getHeight();
                                //上下边界
                                final int topMargin = layoutManager.getDecoratedTop(view) - params.topMargin;
                                final int bottomMargin = layoutManager.getDecoratedBottom(view) + params.bottomMargin;
                                // This is the top of a band as tall as the item, centered in the
                                // container. With a height of 1080 and an item of 200, the band
                                // runs from 440 to 640.
                                final int targetPosOfVertical = (viewHeight - (bottomMargin - topMargin)) / 2;

                                // getVerticalSnapPreference returns SNAP_TO_START, so this is the
                                // band start minus the item top. An item top of 700 gives 440 -
                                // 700 = -260.
                                int dy = calculateDtToFit(topMargin, bottomMargin, targetPosOfVertical, targetPosOfVertical + (bottomMargin - topMargin), snapPreference);
                                Log.w(TAG, "viewHeight:" + (bottomMargin - topMargin));


                                if (dy != 0) {
                                    return dy;
                                }
                                // An item that is already centered yields 1 instead of 0, so the
                                // scroller still receives a non-zero distance.
                                return 1;
                            }

                            @Override
                            public PointF computeScrollVectorForPosition(int targetPosition) {
                                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                                if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                                    return new PointF();
                                }

                                int childCount = getChildCount();
                                if (childCount == 0) {
                                    return null;
                                }

                                int firstChildPosition = layoutManager.getPosition(layoutManager.getChildAt(0));
                                // A target before the first attached child points backward (-1).
                                // Any other target points forward (+1).
                                int direction = targetPosition < firstChildPosition ? -1 : 1;
                                if (getLayoutDirection() == 0) {
                                    return new PointF((float) direction, 0.0F);
                                } else {
                                    return new PointF(0.0F, (float) direction);
                                }
                            }


                            @Override
                            protected int getVerticalSnapPreference() {
                                return SNAP_TO_START;
                            }

                            /**
                             * 计算滚动速度，速度越大，滚动速度越慢。
                             * @param displayMetrics
                             * @return
                             */
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                Log.w(TAG, "MILLISECONDS_PER_INCH:" + MILLISECONDS_PER_INCH);
                                Log.w(TAG, "displayMetrics.densityDpi:" + displayMetrics.densityDpi);
                                // This is milliseconds per pixel. For example, 96 / 320 = 0.3 ms
                                // per pixel in slow mode at 320 dpi, so a larger
                                // MILLISECONDS_PER_INCH gives a slower scroll.
                                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                            }

                            @Override
                            protected int calculateTimeForScrolling(int dx) {
                                return super.calculateTimeForScrolling(dx);
                            }

                            @Override
                            protected void onChildAttachedToWindow(View child) {
                                super.onChildAttachedToWindow(child);
                            }

                            @Override
                            protected void onStart() {
                                super.onStart();
                            }

                            @Override
                            protected void onStop() {
                                // The position is recorded before the superclass stops the
                                // scroller, so mPosition reflects the last centering target that
                                // finished.
                                mPosition = position;
                                super.onStop();
                            }
                        };

                        // After setTargetPosition, the scroller seeks toward the target using
                        // computeScrollVectorForPosition. Once the target view is laid out, it
                        // uses calculateDyToMakeVisible for the final distance.
                        centerScroller.setTargetPosition(position);

                        SmoothCenterLayoutManager.this.startSmoothScroll(centerScroller);
                    }
                });
            } else {
                // Targets that are already near the center, or not laid out yet, use the default
                // LinearLayoutManager smooth scroll.
                super.smoothScrollToPosition(recyclerView, state, position);
            }
        } else {
            Log.e(TAG, "Ignored smooth scroll to " + position +
                    " as it is not within the item range 0 - " + getItemCount());
        }
    }

    @SuppressLint("LongLogTag")
    public void smoothScrollToCenter(RecyclerView recyclerView, View view) {
        Log.w(TAG, "********************smoothScrollToCenter*******************");
        // Null inputs do nothing. An orientation other than horizontal or vertical also does
        // nothing.
        if (recyclerView != null && view != null) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // 容器宽度
                int width = getWidth();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // x坐标
                int[] parentLocation = new int[2];
                recyclerView.getLocationOnScreen(parentLocation);
                // Subtracting the two screen locations gives the view's x position inside the
                // RecyclerView, whatever ancestors lie between them.
                int x = location[0] - parentLocation[0];
                // 控件的宽度
                int measuredWidth = view.getMeasuredWidth();
                // 控件中心与容器中心的偏移
                int offset = width / 2 - (x + measuredWidth / 2);

                // Both branches scroll by -offset. A view right of center scrolls the content
                // forward, and a view left of center scrolls it back.
                if (offset < 0) {
                    recyclerView.smoothScrollBy(Math.abs(offset), 0);
                } else {
                    recyclerView.smoothScrollBy(-Math.abs(offset), 0);
                }
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                // 容器高度
                int height = getHeight();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // y坐标
                int[] parentLocation = new int[2];
                recyclerView.getLocationOnScreen(parentLocation);
                // This is the vertical counterpart of the horizontal case: the y position inside
                // the RecyclerView, taken from the screen locations.
                int y = location[1] - parentLocation[1];
                // 控件的高度
                int measuredHeight = view.getMeasuredHeight();
                // 控件中心与容器中心的偏移
                int offset = height / 2 - (y + measuredHeight / 2);

                // As in the horizontal branch, this scrolls by -offset. A view below the center
                // scrolls the content down the list.
                if (offset < 0) {
                    recyclerView.smoothScrollBy(0, Math.abs(offset));
                } else {
                    recyclerView.smoothScrollBy(0, -Math.abs(offset));
                }
            }
        }
    }

    /**
     * Returns true only for a laid-out view whose center is at least R.dimen.py40 from the
     * container's vertical center. This check always uses heights and getTop, even for a
     * horizontal orientation.
     */
    public boolean isNeedToScrollToCenter(View view) {
        boolean needToScrollCenter = false;

        if (view != null) {
            int parentHeight = this.getHeight();
            Log.w(TAG, "parentHeight:" + parentHeight);
            int currentY = view.getTop();
            Log.w(TAG, "currentY:" + currentY);
            int measuredHeight = view.getMeasuredHeight();
            Log.w(TAG, "measuredHeight:" + measuredHeight);
            // For example, a container height of 1080, a top of 700 and a measured height of 200
            // give 540 - 800 = -260. Its absolute value is then compared with the threshold.
            int offset = parentHeight / 2 - (currentY + measuredHeight / 2);
            Log.w(TAG, "offset:" + offset);

            needToScrollCenter = Math.abs(offset) >= mContext.getResources().getDimension(R.dimen.py40) ? true : false;
        }


        return needToScrollCenter;
    }
}
