/*
 * A GridView for TV focus navigation that measures itself tall enough for every row, draws one
 * chosen child above its siblings, and consumes left or right D-pad presses when the selection
 * sits in the first or last column. bringChildToFront records the child's index and requests a
 * redraw; getChildDrawingOrder then swaps that index with the last drawing slot for a single pass.
 * getGridSelectionState classifies the selected item as left edge, right edge or bottom row, and
 * onKeyDown uses that to decide whether to consume the key. Construction disables child and
 * padding clipping through GridRecyViewBring so enlarged children are not cut off.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.open.androidtvwidget.view.bring.GridRecyViewBring;

public class ExpendGridView extends GridView {

    /**
     * Edge codes returned by getGridSelectionState; -1 there means the selection is not on an
     * edge.
     */
    public final static int LEFT = 0;
    public final static int RIGHT = 1;
    public final static int BOTTOM = 2;

    /**
     * Created in init; its constructor turns off clipping on this grid.
     */
    GridRecyViewBring mWidgetTvViewBring;
    /**
     * Index of the child to draw last, or -1 for the normal order; set by bringChildToFront and
     * cleared during drawing.
     */
    private int position = -1;
    /**
     * Set when a D-pad down at an edge column is consumed, so the matching key up is consumed as
     * well.
     */
    private boolean flag = false;

    public ExpendGridView(Context context) {
        super(context);
        init(context, null);
    }

    public ExpendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Exceptions thrown while drawing children are printed and swallowed rather than
            // propagated.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        mWidgetTvViewBring = new GridRecyViewBring(this);
    }

    @Override
    public void bringChildToFront(View child) {
        position = indexOfChild(child);
        if (position != -1) {
            postInvalidate();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // With 5 children and position 2, slot 2 draws child 4 and slot 4 draws child 2, so child
        // 2 ends up on top.
        if (position != -1) {
            if (index == childCount - 1) {
                index = position;
                //防止回调子View的 postInvalidate方法中，再次刷新子View，导致整个GridView不停的刷新
                position = -1;
            } else if (index == position) {
                index = childCount - 1;
            }
        }
        return index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true stops the default handling from moving the selection or focus out of
            // the grid on that side.
            if (getGridSelectionState() == LEFT) {
                flag = true;
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_UP) {
            if (flag) {
                flag = false;
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getGridSelectionState() == RIGHT) {
                flag = true;
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_UP) {
            if (flag) {
                flag = false;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当前GridView选中项的位置，
     *
     * @return 返回当前选中的边界，如果返回-1则不在边界上。
     */
    public int getGridSelectionState() {
        int result = -1;
        if (getAdapter() == null) {
            return result;
        }
        int pos = getSelectedItemPosition();
        int cnt = getAdapter().getCount();
        if (cnt <= 0) {
            return result;
        }
        //得知结果然后处理 。
        if (pos % getNumColumns() == 0) {
            // With 4 columns and 10 items, position 8 gives LEFT (left is tested first), 7 gives
            // RIGHT, 9 gives BOTTOM and 5 gives -1.
            result = LEFT;
        } else if (pos % getNumColumns() == (getNumColumns() - 1)) {
            result = RIGHT;
        } else if (getNumColumns() + pos >= cnt) {
            result = BOTTOM;
        }
        return result;
    }

    /**
     * @param widthMeasureSpec  宽度约束
     * @param heightMeasureSpec 高度约束
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度使用AT_MOST模式，尺寸取 (1<<29)-1，即size能表示的最大值，使GridView展开显示全部内容
        int measureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height is replaced.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
