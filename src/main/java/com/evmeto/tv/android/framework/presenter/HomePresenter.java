package com.evmeto.tv.android.framework.presenter;

import android.app.Activity;

import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.tvframe.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen's presenter: when it starts with a signed-in user, it renews the user's info with
 * the saved token; a token the server calls expired signs the user out and tells the pages (event
 * 4114), so the follow tab shows that the sign-in has lapsed.
 */
public class HomePresenter {

    /** The server's answer to an expired token. */
    static final int TOKEN_OVERDUE = 903;

    private final Activity activity;
    private LoginManager.LoginCallback callback;
    private boolean released;

    public HomePresenter(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        callback = new LoginManager.LoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (!released && code == TOKEN_OVERDUE) {
                    LoginManager.getInstance().clearLogin();
                    EventBus.getDefault().post(new BaseEvent(4114, "default"));
                }
            }
        };
    }

    public void start() {
        if (!activity.isFinishing() && LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().loginWithToken(callback);
        }
    }

    public void release() {
        released = true;
    }
}
