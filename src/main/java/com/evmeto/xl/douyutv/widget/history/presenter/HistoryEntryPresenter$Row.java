package com.evmeto.xl.douyutv.widget.history.presenter;

import androidx.leanback.widget.Row;

/**
 * Adds no fields to Row, so the item carries nothing for the presenter to read.
 */
public class HistoryEntryPresenter$Row extends Row {
    public HistoryEntryPresenter$Row() {
        super();
    }
}
