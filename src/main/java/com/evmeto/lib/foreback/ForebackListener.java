/*
 * Callbacks for the app entering foreground or background, with a name used in timing logs.
 */
package com.evmeto.lib.foreback;

interface ForebackListener {

    void onForeground();

    void onBackground();

    String getName();
}
