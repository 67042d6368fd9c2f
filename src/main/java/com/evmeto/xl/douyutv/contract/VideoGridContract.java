package com.evmeto.xl.douyutv.contract;

import androidx.leanback.widget.VerticalGridPresenter;

/**
 * The grid of cards the grid pages dock: a leanback vertical grid whose focused card zooms by the
 * given factor.
 */
public interface VideoGridContract {
    class Presenter extends VerticalGridPresenter {
        public Presenter(int focusZoomFactor) {
            super(focusZoomFactor);
        }
    }
}
