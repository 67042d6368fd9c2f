package com.evmeto.tv.android.net.callback;

/**
 * The answer to an ad request: the ads (the answer's text), none to show, a failure, or a login
 * that is no longer valid. A caller overrides the ones it wants.
 */
public abstract class AdRequestListener {

    public void onNewSuccess(String t) {
    }

    public void onSkip() {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onLoginInvalid() {
    }
}
