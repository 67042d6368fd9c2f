/*
 * Scales views when they gain or lose focus and sets their shadow level. FocusZoomHelper checks
 * the zoom level once, and for each view builds and caches a FocusAnimator on that view's tag. The
 * animator moves a level between 0 (unfocused) and 1 (focused) over 200 ms with
 * accelerate-decelerate easing. Each frame it turns that level into a scale and a shadow focus
 * level.
 */
package app.shadow;

import android.animation.TimeAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.RequiresApi;
import androidx.leanback.graphics.ColorOverlayDimmer;
import androidx.leanback.widget.ShadowOverlayContainer;
import androidx.leanback.widget.ShadowOverlayHelper;

import androidx.leanback.R;

public class FocusZoomHelper {
    private final boolean useRoundedCorners;
    private int zoomLevel;
    private ShadowOverlayHelper shadowHelper;

    public FocusZoomHelper(Context context, int zoomLevel, boolean useRoundedCorners) {
        // Only levels 0 to 4 are accepted; anything else fails here rather than when the first
        // view is animated.
        if (!isValidZoom(zoomLevel)) {
            throw new IllegalArgumentException("Unhandled zoom factor");
        }
        this.zoomLevel = zoomLevel;
        this.useRoundedCorners = useRoundedCorners;
        if (shadowHelper == null) {
            shadowHelper = ShadowHelpers.getShadowHelper(context, true);
        }
    }

    private FocusAnimator getAnimator(View view) {
        // One animator per view keeps its current level across focus changes, so a reversal starts
        // from where the view is.
        FocusAnimator animator = (FocusAnimator) view.getTag(R.id.lb_focus_animator);
        if (animator == null) {
            // The scale is read from resources once per view and kept; the dimmer is off.
            animator = new FocusAnimator(view, getZoomScale(view.getResources()), false, 200,
                    useRoundedCorners);
            view.setTag(R.id.lb_focus_animator, animator);
        }
        return animator;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private float getZoomScale(Resources res) {
        // Level 0 means no zoom, a scale of 1; otherwise the fraction resource is read with base
        // 1.
        return (zoomLevel == 0)
                ? 1f
                : res.getFraction(zoomToDimenRes(zoomLevel), 1, 1);
    }

    private static boolean isValidZoom(int zoomFactor) {
        return zoomFactor == 0 || (zoomToDimenRes(zoomFactor) > 0);
    }

    /**
     * 放大动画
     */
    public void animateFocus(View view, boolean gainFocus) {
        getAnimator(view).animateTo(gainFocus, false);
    }

    /**
     * Maps 1 to small, 2 to medium, 3 to large and 4 to extra small; 0 from here marks an
     * unsupported level.
     */
    static int zoomToDimenRes(int zoomFactor) {
        switch (zoomFactor) {
            case 1:
                return R.fraction.lb_focus_zoom_factor_small;
            case 2:
                return R.fraction.lb_focus_zoom_factor_medium;
            case 3:
                return R.fraction.lb_focus_zoom_factor_large;
            case 4:
                return R.fraction.lb_focus_zoom_factor_xsmall;
            default:
                return 0;
        }
    }

    static class FocusAnimator implements TimeAnimator.TimeListener {
        private final View view;
        private final int duration;
        private final float zoomDelta;
        private final ShadowOverlayContainer shadowContainer;
        private final ColorOverlayDimmer dimmer;
        /**
         * 0 is fully unfocused and 1 is fully focused; it is updated on every frame.
         */
        private float currentLevel = 0f;
        private final TimeAnimator animator = new TimeAnimator();
        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private float startScale;
        private float scaleDelta;

        FocusAnimator(View view, float scale, boolean canUseDimmer, int duration, boolean
                useRoundedCorners) {
            this.view = view;
            this.duration = duration;
            // Stored as the growth over 1, so level 0 always gives the original size.
            this.zoomDelta = scale - 1f;
            if (view instanceof ShadowOverlayContainer) {
                shadowContainer = (ShadowOverlayContainer) view;
            } else {
                shadowContainer = null;
            }

            animator.setTimeListener(this);

            if (canUseDimmer) {
                dimmer = ColorOverlayDimmer.createDefault(view.getContext());
            } else {
                dimmer = null;
            }
        }

        /**
         * 变速缩放
         */
        void animateTo(boolean gainFocus, boolean immediate) {
            // Ends any running animation first, so only one run drives the view.
            finishAnimation();
            float level = gainFocus ? 1f : 0f;
            if (immediate) {
                setLevel(level);
            } else if (currentLevel != level) {
                startScale = currentLevel;
                // If focus is lost at level 0.4, the run starts at 0.4 with delta -0.4, so the
                // view shrinks back without jumping.
                scaleDelta = (level - currentLevel);
                animator.start();
            }
        }

        void finishAnimation() {
            animator.end();
        }

        void setLevel(float level) {
            currentLevel = level;
            // With a scale of 1.2, zoomDelta is 0.2, and level 0.5 gives 1 + 0.5 × 0.2 = 1.1.
            float scale = 1f + (level * zoomDelta);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The shadow rises only while the view has focus, even though the scale follows the
            // level.
            float shadowFocusLevel = view.hasFocus() ? level : 0f;
            if (shadowContainer != null) {
                // Views that are not shadow containers get their shadow set through the wrapper
                // helper.
                shadowContainer.setShadowFocusLevel(shadowFocusLevel);
            } else {
                ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(view, shadowFocusLevel);
            }

            if (dimmer != null) {
                // The overlay color follows the same focus level as the shadow.
                dimmer.setActiveLevel(shadowFocusLevel);
                int color = dimmer.getPaint().getColor();
                if (shadowContainer != null) {
                    shadowContainer.setOverlayColor(color);
                } else {
                    ShadowOverlayHelper.setNoneWrapperOverlayColor(view, color);
                }
            }
        }

        @Override
        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
            float fraction;
            // Once the duration has passed, the level is clamped to the target and the animator
            // stops.
            if (totalTime >= duration) {
                fraction = 1f;
                animator.end();
            } else {
                // For example, after 100 ms of 200 the fraction is 0.5, which the
                // accelerate-decelerate curve also maps to 0.5.
                fraction = (float) ((double) totalTime / duration);
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            // This gives the level between the start and the target, for example 0 + 0.5 × 1 = 0.5
            // halfway through a focus gain.
            float level = startScale + (fraction * scaleDelta);
            setLevel(level);
        }
    }
}
