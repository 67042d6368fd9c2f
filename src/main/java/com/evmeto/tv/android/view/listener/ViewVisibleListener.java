package com.evmeto.tv.android.view.listener;

/**
 * Told when a player overlay (room info, QR code) comes into sight and leaves it. The screens
 * listen under several names, so each is told under all of them; a screen overrides the ones it
 * wants.
 */
public abstract class ViewVisibleListener {

    public void onShow() {
    }

    public void onShown() {
    }

    public void onVisible() {
    }

    public void onHide() {
    }

    public void onHidden() {
    }

    /** The overlay came into sight. */
    public final void onViewShown() {
        onShow();
        onShown();
        onVisible();
    }

    /** The overlay left sight. */
    public final void onViewHidden() {
        onHide();
        onHidden();
    }
}
