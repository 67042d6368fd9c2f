package com.evmeto.xl.douyutv.contract;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.xl.douyutv.R;
import com.evmeto.xl.douyutv.widget.leanback_extends.widget.VerticalLoadMoreGridView;

/**
 * The grid of cards the grid pages dock: a vertical grid that loads more at its end, whose focused
 * card zooms by the given factor.
 */
public interface VideoGridContract {
    class Presenter extends VerticalGridPresenter {
        /** The height in pixels each card is given; 0 leaves the card's own height. */
        private int itemHeight;

        public Presenter(int focusZoomFactor) {
            super(focusZoomFactor);
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        @Override
        protected VerticalGridPresenter.ViewHolder createGridViewHolder(ViewGroup parent) {
            VerticalLoadMoreGridView gridView = new VerticalLoadMoreGridView(parent.getContext(), null);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // a page that pads the grid (the category pages' top) still shows a focused card's zoom whole
            gridView.setClipToPadding(false);
            // rows apart, so a focused card's zoom leaves the row below it uncovered
            gridView.setVerticalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.dp16));
            gridView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (itemHeight > 0) {
                        view.getLayoutParams().height = itemHeight;
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
            return new ViewHolder(gridView);
        }

        public static class ViewHolder extends VerticalGridPresenter.ViewHolder {
            public ViewHolder(VerticalLoadMoreGridView gridView) {
                super(gridView);
            }

            @Override
            public VerticalLoadMoreGridView getGridView() {
                return (VerticalLoadMoreGridView) super.getGridView();
            }

            /** The view the page pads: the grid itself, which is this holder's view. */
            public ViewGroup getContainerView() {
                return getGridView();
            }
        }
    }
}
