package com.evmeto.xl.douyutv.widget.history.presenter;

import androidx.leanback.widget.Row;

/**
 * Adds no data to the base Row.
 */
public class HistoryEmptyPresenter$Row extends Row {
    public HistoryEmptyPresenter$Row() {
        super();
    }
}
