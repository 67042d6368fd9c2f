/*
 * Vertical grid with edge columns that reports when a DPAD press is made in the first column or
 * the last row. Detection runs only when a listener is set and edge is not -1. The listener is
 * only notified, and the key event always continues to the normal grid dispatch.
 */
package com.evmeto.xl.douyutv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

public class EdgeVerticalGridView extends VerticalGridView {

    private OnEdgeEventListener onEdgeEventListener;
    private int edge = -1;
    private int itemCount;
    private int rowCount = -1;

    public EdgeVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onEdgeEventListener != null && edge != -1) {
            int currentNumPos = getChildAdapterPosition(getFocusedChild());
            itemCount = getAdapter().getItemCount();
            // Ceiling division: 10 items with edge 4 give 3 rows, and 8 items give 2. An adapter
            // must be attached whenever edge and a listener are set.
            if (itemCount % edge != 0) {
                rowCount = itemCount / edge + 1;
            } else {
                rowCount = itemCount / edge;
            }
            // Position % edge == 0 marks the first column. Position + 1 > edge * (rowCount - 1)
            // marks the last row: with 10 items and edge 4, positions 8 and 9 pass (9 > 8, 10 > 8)
            // but 7 fails (8 > 8 is false). Checking only ACTION_DOWN gives one callback per
            // press.
            if ((currentNumPos % edge == 0) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                onEdgeEventListener.onLeftEdge();
            } else if (currentNumPos + 1 > edge * (rowCount - 1) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                onEdgeEventListener.onBottomEdge();
            }
            return super.dispatchKeyEvent(event);
        } else
            return super.dispatchKeyEvent(event);
    }

    public int getEdge() {
        return edge;
    }

    public OnEdgeEventListener getOnEdgeLeftListener() {
        return onEdgeEventListener;
    }

    public void setEdge(int edge) {
        this.edge = edge;
    }

    public void setOnEdgeEventListener(OnEdgeEventListener onEdgeEventListener) {
        this.onEdgeEventListener = onEdgeEventListener;
    }

    public interface OnEdgeEventListener {
        void onLeftEdge();

        void onBottomEdge();
    }
}
