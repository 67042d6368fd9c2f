package com.evmeto.tv.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with OK and Cancel; OK tells the confirm listener. The one-argument form asks the
 * follow page's login question, the other the user page's log-out question.
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        this(context, "登录后才能查看关注的直播，现在登录吗？");
    }

    public ConfirmDialog(Context context, boolean logout) {
        this(context, logout ? "确定退出登录吗？" : "确定吗？");
    }

    protected ConfirmDialog(Context context, String question) {
        super(context);
        setMessage(question);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
