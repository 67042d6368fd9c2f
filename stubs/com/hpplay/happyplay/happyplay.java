package com.hpplay.happyplay;

import android.view.Surface;

/**
 * Stand-in for the cast-receiver SDK's native mirror player (not in the tree, not served; a
 * native decoder is not rebuilt): it only keeps the surface it is to draw on (func15, the name the
 * tree calls; null detaches it).
 */
public class happyplay {
    private static final happyplay INSTANCE = new happyplay();
    private Surface surface;

    public static happyplay getInstance() {
        return INSTANCE;
    }

    public void func15(Surface surface) {
        this.surface = surface;
    }
}
