package com.evmeto.xl.douyutv.contract;

import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

/**
 * The grid of cards the grid pages dock: a leanback vertical grid whose focused card zooms by the
 * given factor.
 */
public interface VideoGridContract {
    class Presenter extends VerticalGridPresenter {
        public Presenter(int focusZoomFactor) {
            super(focusZoomFactor);
        }

        @Override
        protected VerticalGridPresenter.ViewHolder createGridViewHolder(ViewGroup parent) {
            return new ViewHolder(super.createGridViewHolder(parent).getGridView());
        }

        public static class ViewHolder extends VerticalGridPresenter.ViewHolder {
            public ViewHolder(VerticalGridView gridView) {
                super(gridView);
            }

            /** The view the page pads: the grid itself, which is this holder's view. */
            public ViewGroup getContainerView() {
                return getGridView();
            }
        }
    }
}
