/*
 * Callbacks for an ad's open, close, click and exit-key events.
 */
package com.evmeto.xl.dangbeiad;

public interface IDBAdLoadListener {
    public void onAdOpened(boolean fullscreen);

    public void onAdClosed();

    public void onAdClick();

    public void onAdKeyDownExit();
}
