/*
 * Builds the form in code and wires the login button only once the dialog is shown, so a tap sends
 * the typed name and password to LoginManager without closing the dialog. On success the callback
 * is told first, then the listener; either may be unset, and the dialog does not dismiss itself.
 */
package com.evmeto.tv.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.utils.ToastUtils;

/**
 * Logs in from the player (to follow a room): user name and password, through LoginManager. A
 * successful login tells both listeners; a failed one shows why and leaves the dialog open.
 */
public class LoginDialog extends AlertDialog {

    public interface LoginCallback {
        void onLoginSuccess();
    }

    public interface LoginDialogListener {
        void onSuccess();
    }

    private LoginCallback loginCallback;
    private LoginDialogListener loginListener;

    public LoginDialog(Context context) {
        super(context);
        final EditText username = new EditText(context);
        username.setHint("用户名");
        final EditText password = new EditText(context);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(username);
        form.addView(password);
        setTitle("登录");
        setView(form);
        // A null listener still makes AlertDialog create the button; a handler passed here would
        // close the dialog on every tap, so the real one is set in the show listener.
        setButton(DialogInterface.BUTTON_POSITIVE, "登录", (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        // getButton returns the button only once the dialog is shown; callback and listener are
        // read when login succeeds, so ones set before then are used.
        setOnShowListener(dialog -> getButton(BUTTON_POSITIVE).setOnClickListener(v ->
                LoginManager.getInstance().login(username.getText().toString(), password.getText().toString(),
                        new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                if (loginCallback != null) {
                                    loginCallback.onLoginSuccess();
                                }
                                if (loginListener != null) {
                                    loginListener.onSuccess();
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // The dialog stays open with what was typed, so the user can
                                // correct it and tap again.
                                ToastUtils.show("登录失败：" + message);
                            }
                        })));
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    public void setLoginListener(LoginDialogListener listener) {
        this.loginListener = listener;
    }
}
