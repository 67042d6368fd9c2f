/*
 * A TV-oriented RecyclerView that hands key presses to an externally set parent ViewGroup when one
 * is set, and passes bringChildToFront to a GridRecyViewBring helper instead of reordering
 * children. The constructors chain to the three-argument one, which calls init to set focus,
 * drawing and scroll flags and to install the drawing-order callback.
 */
package com.evmeto.tv.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.view.bring.GridRecyViewBring;

public class AdaptiveRecyclerView extends RecyclerView {

    private static final String logTag = "AdaptiveRecyclerView";
    private Context context;
    private ViewGroup parent;
    GridRecyViewBring bringHelper;

    private ChildDrawingOrderCallback drawingOrderCallback = new DrawingOrderCallback(this);


    public AdaptiveRecyclerView(Context context) {
        this(context, null);
    }

    public AdaptiveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs after the field initializers, so drawingOrderCallback already exists when it
        // is installed.
        init(context);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * With a parent set, the parent's onKeyDown result is returned and this view's inherited key
     * handling is skipped for the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (parent != null) {
            Log.d(logTag, "parent is not null");
            handled = parent.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void init(Context context) {
        this.context = context;
        // Descendants are offered focus first; the list itself takes focus only if none of them
        // accepts it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setChildrenDrawingOrderEnabled(true);
        setChildDrawingOrderCallback(drawingOrderCallback);
        bringHelper = new GridRecyViewBring(this);
    }

    /**
     * While bringHelper is null the call does nothing; the default ViewGroup reordering is never
     * used.
     */
    @Override
    public void bringChildToFront(View child) {
        if(bringHelper != null){
            bringHelper.bringChildToFront(this, child);
        }
    }
}
