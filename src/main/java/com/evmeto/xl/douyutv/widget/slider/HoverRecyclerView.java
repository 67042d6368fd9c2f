/*
 * A vertical leanback grid that adds item-click reporting and a two-argument selection callback on
 * top of the grid's own listeners. Each child gets a click listener when it is attached to the
 * window and loses it when detached. The click listener reads onItemClickListener only when a
 * click happens, so setting or replacing it after children are attached still takes effect. Focus
 * changes pass through requestChildFocus, which lets the grid handle them first and then
 * invalidates the view given to setAncestors.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.VerticalGridView;

/**
 * The slider's list: reports the selected child and item clicks, and redraws the ancestor that
 * orders its children by focus whenever the focus inside moves.
 */
public class HoverRecyclerView extends VerticalGridView {

    public interface OnChildSelectedListener2 {
        void onChildSelected(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(HoverRecyclerView parent, View itemView, int position, long id);
    }

    private View ancestors;
    private OnItemClickListener onItemClickListener;

    public HoverRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is set on attach rather than by the adapter, so children of any adapter get
        // one, and it is set again each time a recycled view returns to the window.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Position and id are looked up at click time because a recycled
                            // view's position changes; RecyclerView gives NO_POSITION (-1) for a
                            // child whose item was removed and NO_ID (-1) when the adapter has no
                            // stable ids.
                            onItemClickListener.onItemClick(HoverRecyclerView.this, v, getChildAdapterPosition(v), getChildItemId(v));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A detached view kept for reuse carries no click listener until it is attached
                // again.
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Only one view is kept; passing null stops the redraws.
     */
    public void setAncestors(View ancestors) {
        this.ancestors = ancestors;
    }

    public void setOnChildSelectedListener(final OnChildSelectedListener2 listener) {
        // The grid's four-argument callback is wrapped, and parent and id are dropped; a null
        // listener clears the grid's callback rather than being wrapped, since calling through a
        // null listener would throw on the first selection.
        setOnChildSelectedListener(listener == null ? null : new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                listener.onChildSelected(view, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // super runs first so focus has already moved when the ancestor redraws, and its drawing
        // order sees the new focused child.
        super.requestChildFocus(child, focused);
        if (ancestors != null) {
            ancestors.invalidate();
        }
    }
}
