/*
 * Fixes a scale and an optional dimmer at construction. applyFocusEffect then takes a view and its
 * focus state and animates the view toward that scale or back to 1.
 */
package com.evmeto.xl.douyutv.focus;

import android.content.Context;
import android.view.View;

import androidx.leanback.graphics.ColorOverlayDimmer;
import androidx.leanback.widget.ShadowOverlayContainer;

/**
 * A card's focus effect: while focused the view grows by leanback's zoom factor of zoomIndex
 * (FocusHighlight.ZOOM_FACTOR_*), and with useDimmer an unfocused ShadowOverlayContainer is dimmed.
 */
public class FocusHelper {
    private static final int[] ZOOM_FACTORS = {0, androidx.leanback.R.fraction.lb_focus_zoom_factor_small,
            androidx.leanback.R.fraction.lb_focus_zoom_factor_medium, androidx.leanback.R.fraction.lb_focus_zoom_factor_large,
            androidx.leanback.R.fraction.lb_focus_zoom_factor_xsmall};
    private final float scale;
    private final ColorOverlayDimmer dimmer;

    public FocusHelper(Context context, int zoomIndex, boolean useDimmer) {
        // Index 0, a negative index, or one of 5 or more gives 1f, which means no zoom. Index 2
        // reads the medium fraction; with both bases 1, getFraction returns that fraction as the
        // scale itself.
        scale = zoomIndex > 0 && zoomIndex < ZOOM_FACTORS.length
                ? context.getResources().getFraction(ZOOM_FACTORS[zoomIndex], 1, 1) : 1f;
        dimmer = useDimmer ? ColorOverlayDimmer.createDefault(context) : null;
    }

    public void applyFocusEffect(View view, boolean hasFocus) {
        float s = hasFocus ? scale : 1f;
        view.animate().scaleX(s).scaleY(s).setDuration(150).start();
        if (dimmer != null && view instanceof ShadowOverlayContainer) {
            // The level is set first so that the paint color copied onto the container matches the
            // new focus state.
            dimmer.setActiveLevel(hasFocus ? 1f : 0f);
            ((ShadowOverlayContainer) view).setOverlayColor(dimmer.getPaint().getColor());
        }
    }
}
