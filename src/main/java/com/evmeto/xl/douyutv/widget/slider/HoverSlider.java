/*
 * Builds a slider from an inflated pager layout, a list and an initially hidden card, and links
 * them so that each selection the list reports moves the pager to the same position. Clicks go to
 * one OnChildViewOnClickListener: list item clicks as onChildClick with the adapter item, and
 * pager clicks as onChildAction with the slide or banner entry at the pager's selection. Drawing
 * order is overridden so the focused child is drawn last.
 */
package com.evmeto.xl.douyutv.widget.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.evmeto.xl.douyutv.R;

public class HoverSlider extends FrameLayout {
    private HoverPagerLayout pagerLayout;
    private HoverRecyclerView recyclerView;
    private HoverCardView cardView;
    private int selectedIndex;

    private ArrayObjectAdapter adapter;
    private HoverPagerLayout.HoverPagerAdapter pagerAdapter;

    private OnChildViewOnClickListener onChildViewOnClickListener;

    public HoverSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverSlider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the layout's children directly to this frame, so the
        // lookups below search this view's own subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_slider_view, this);
        pagerLayout = view.findViewById(R.id.pager_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        cardView = view.findViewById(R.id.card_view);
        // The card stays in the layout while hidden, so bringCardToFront can raise it later.
        cardView.setVisibility(INVISIBLE);
        recyclerView.setAncestors(this);

        setClipChildren(false);
        setClipToPadding(true);
        setWillNotDraw(false);
        // Without this flag the framework ignores getChildDrawingOrder, and the focused child
        // would not be drawn on top.
        setChildrenDrawingOrderEnabled(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        recyclerView.setOnChildSelectedListener(new HoverRecyclerView.OnChildSelectedListener2() {
            @Override
            public void onChildSelected(View view, int position) {
                selectedIndex = position;
                // Negative positions are not forwarded, so the pager keeps its current page.
                if (pagerLayout != null && position >= 0) {
                    pagerLayout.setSelection(position);
                }
            }
        });

        recyclerView.setOnItemClickListener(new HoverRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HoverRecyclerView parent, View itemView, int position, long id) {
                // The size check keeps get(position) in range, and nothing fires without a
                // listener and an adapter.
                if (onChildViewOnClickListener != null && adapter != null && adapter.size() > position) {
                    onChildViewOnClickListener.onChildClick(itemView,adapter.get(position),position);
                }
            }
        });
        pagerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection must lie in [0, count) before it is used as a list index.
                if (onChildViewOnClickListener != null && pagerAdapter != null
                        && pagerAdapter.getCount() > pagerLayout.getSelection() && pagerLayout.getSelection() >= 0) {
                    Object item = null;
                    // Type 0 reads the slide list and type 1 the banner list; any other type still
                    // fires onChildAction, with a null item.
                    if (pagerAdapter.getDataType() == 0) {
                        item = pagerAdapter.getSlideList().get(pagerLayout.getSelection());
                    } else if (pagerAdapter.getDataType() == 1) {
                        item = pagerAdapter.getBannerList().get(pagerLayout.getSelection());
                    }
                    onChildViewOnClickListener.onChildAction(v, item, pagerLayout.getSelection());
                }
            }
        });
    }


    @Override
    public boolean hasOverlappingRendering() {
        return true;
    }

    public void bringCardToFront() {
        bringChildToFront(cardView);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View view = getFocusedChild();
        if (view == null) {
            return i;
        }
        int position = indexOfChild(view);
        // Example with 4 children and focus at index 1: draw slots 0 to 3 map to children 0, 3, 2,
        // 1, so earlier children keep their order, later ones are reversed, and the focused child
        // is drawn last, on top.
        if (i < position){
            return i;
        }if (i < childCount - 1) {
            return position + (childCount - 1) - i;
        } else {
            return position;
        }
    }

    public OnChildViewOnClickListener getOnChildViewOnClickListener() {
        return onChildViewOnClickListener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    public void setOnChildViewOnClickListener(OnChildViewOnClickListener onChildViewOnClickListener) {
        this.onChildViewOnClickListener = onChildViewOnClickListener;
    }

    /**
     * List item taps arrive as onChildClick and pager taps as onChildAction, each with the data
     * item and its index.
     */
    public interface OnChildViewOnClickListener{
         void onChildClick(View child,Object data,int position);
         void onChildAction(View child,Object data,int position);
    }
}
