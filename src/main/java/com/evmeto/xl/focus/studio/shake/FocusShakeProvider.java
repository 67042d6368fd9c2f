package com.evmeto.xl.focus.studio.shake;

import android.view.View;

/**
 * A view that shakes when focus can go no further, along ShakeAnimation's HORIZONTAL or VERTICAL.
 */
public interface FocusShakeProvider {
    void prepareShake();

    void startShake(View target, int orientation);

    void stopShake(View target);
}
