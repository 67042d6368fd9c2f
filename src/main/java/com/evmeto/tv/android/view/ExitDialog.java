package com.evmeto.tv.android.view;

import android.content.Context;
import android.view.KeyEvent;

import com.evmeto.tv.android.bean.RecoRoomBean;

/**
 * Asks whether to leave: on the home screen whether to quit the app (Exit quits, Cancel stays,
 * BACK is reported), on the user screen whether to log out (OK tells the confirm listener).
 */
public class ExitDialog extends ConfirmDialog {

    public interface ExitCallback {
        void exitApp();

        /** The user chose to stay. */
        void onQuitConfirmed();

        void onRoomSelected(int position, RecoRoomBean.DataEntity room);
    }

    public interface BackCallback {
        void onExitDialogBack();
    }

    private ExitCallback exitCallback;
    private BackCallback backCallback;

    /** The home screen's question. */
    public ExitDialog(Context context) {
        super(context, "确定退出吗？");
        setButton(BUTTON_POSITIVE, "退出", (dialog, which) -> {
            if (exitCallback != null) {
                exitCallback.exitApp();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (exitCallback != null) {
                exitCallback.onQuitConfirmed();
            }
        });
    }

    /** The user screen's question. */
    public ExitDialog(Context context, boolean logout) {
        super(context, logout);
    }

    public void setExitCallback(ExitCallback callback) {
        this.exitCallback = callback;
    }

    public void setBackCallback(BackCallback callback) {
        this.backCallback = callback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backCallback != null) {
            backCallback.onExitDialogBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
