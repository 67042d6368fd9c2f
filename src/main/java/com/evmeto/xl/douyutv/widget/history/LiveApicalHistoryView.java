/*
 * A shadowed container that inflates the history header layout, which holds a list view and an
 * entry view, and manages their focus and stacking. Focus goes to children before the container.
 * When the entry view gains focus, it is moved to the top of the child order of the inner frame so
 * that it draws above its siblings.
 */
package com.evmeto.xl.douyutv.widget.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.leanback.widget.ShadowOverlayContainer;

import com.evmeto.xl.douyutv.R;

@Deprecated
public class LiveApicalHistoryView extends ShadowOverlayContainer
{

    public LiveApicalHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The frame whose child order is changed when the entry view gains focus.
     */
    private FrameLayout container;

    private LiveApicalHistoryListView listView;
    private LiveApicalHistoryEntryView entryView;

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Called for each child once the drawing order is enabled in the constructor; deferring to
        // super keeps the default index order.
        return super.getChildDrawingOrder(childCount, drawingPosition);
    }

    public LiveApicalHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_live_apical_history, this);
        container = findViewById(R.id.container_apical_history_v_l);

        RelativeLayout relativeLayout = findViewById(R.id.all_withtopRV_apical_layout_v_l);

        listView = findViewById(R.id.apical_history_list_view);
        entryView = findViewById(R.id.apical_history_entry_view);
        setFocusable(false);

        setClipChildren(false);
        setClipToPadding(false);

        setFocusableInTouchMode(true);
        // Makes the framework ask getChildDrawingOrder for the order in which children are drawn.
        setChildrenDrawingOrderEnabled(true);

        // Children are offered focus before this container, so D-pad navigation reaches the list
        // or the entry view.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        listView.setChildFocusChangeListener(new LiveApicalHistoryListView.ChildFocusChangeListener() {

        });

        // 获得焦点时，将entry view推到最上级
        entryView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // bringChildToFront moves entryView to the end of the frame's child list, so
                    // it is drawn last and on top. This has an effect only when entryView is a
                    // direct child of container.
                    container.bringChildToFront(entryView);
                }
            }
        });
    }
}
