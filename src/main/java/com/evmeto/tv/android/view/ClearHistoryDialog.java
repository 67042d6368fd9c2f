package com.evmeto.tv.android.view;

import android.content.Context;

/**
 * Asks whether to clear the watch history; OK tells the listener.
 */
public class ClearHistoryDialog extends ConfirmDialog {

    public interface OnClearConfirmListener extends OnConfirmListener {
    }

    public ClearHistoryDialog(Context context, boolean cancelable) {
        super(context, "确定清空观看历史吗？");
        setCancelable(cancelable);
    }

    public void setOnClearConfirmListener(OnClearConfirmListener listener) {
        setOnConfirmListener(listener);
    }
}
