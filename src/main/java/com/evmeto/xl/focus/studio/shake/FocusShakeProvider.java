package com.evmeto.xl.focus.studio.shake;

import android.view.View;

/**
 * A view that shakes when focus can move no further in a direction.
 */
public interface FocusShakeProvider {
    void prepareShake();

    void startShake(View target, int orientation);

    void stopShake(View target);
}
