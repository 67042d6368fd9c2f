package io.github.ralrora.tvfocusframe.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * @description: focus frame animations
 *
 */

public final class AnimFactory {

    private static final String TAG = "AnimFactory";

    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final String ALPAHE = "alpha";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String TRANSLATION_X = "translationX";
    private static final String TRANSLATION_Y = "translationY";
    private static final long DURATION = 200;
    private static final float DEFAULT_SCALE = 1f;
    private static final float BORDER_SCALE_WIDTH = 1.43f;
    private static final float BORDER_SCALE_HEIGHT = 1.54f;
    private static final float CONTENT_SCALE_WIDTH = 1.2f;
    private static final float CONTENT_SCALE_HEIGHT = 1.2f;

    /**
     * Only one up set and one down set exist for all views. A new call cancels (up) or ends (down)
     * the previous set of the same kind, even when that set was animating a different view.
     */
    private static AnimatorSet mUpAnimatorSet;
    private static AnimatorSet mDownAnimatorSet;

    private AnimFactory() {
    }

    /**
     * 放大动画
     *
     * @param focusFrame     焦点框
     * @param focusedLayout  放大内容
     * @param animatorListener 监听
     */
    public static void scaleUp(final View focusFrame, View focusedLayout, Animator.AnimatorListener animatorListener) {
        // Cancelling first stops two scale-up runs from driving the same properties at once. The
        // old set's listener still gets its cancel and end callbacks.
        if (mUpAnimatorSet != null) {
            mUpAnimatorSet.cancel();
            mUpAnimatorSet = null;
        }
        // The frame grows more than the content (1.43 x 1.54 against 1.2 x 1.2), so it stays
        // visible as a border around the enlarged item.
        final ObjectAnimator scaleUpObjX = ObjectAnimator.ofFloat(focusFrame, SCALE_X, DEFAULT_SCALE, BORDER_SCALE_WIDTH);
        final ObjectAnimator scaleUpObjY = ObjectAnimator.ofFloat(focusFrame, SCALE_Y, DEFAULT_SCALE, BORDER_SCALE_HEIGHT);
        ObjectAnimator leftRightPadding = ObjectAnimator.ofFloat(focusedLayout, SCALE_X, 1, CONTENT_SCALE_WIDTH);
        ObjectAnimator topDownPadding = ObjectAnimator.ofFloat(focusedLayout, SCALE_Y, 1, CONTENT_SCALE_HEIGHT);
        AnimatorSet scaleUpAnimSet = new AnimatorSet();
        // The duration applies to all four child animators, so frame and content finish together
        // after 200 ms.
        scaleUpAnimSet.setDuration(DURATION);
        scaleUpAnimSet.playTogether(scaleUpObjX, scaleUpObjY, leftRightPadding, topDownPadding);
        scaleUpAnimSet.addListener(animatorListener);
        mUpAnimatorSet = scaleUpAnimSet;
        mUpAnimatorSet.start();
    }

    /**
     * 恢复动画
     *
     * @param focusFrame     焦点框
     * @param focusedLayout  放大内容
     * @param animatorListener 监听
     */
    public static void scaleDown(final View focusFrame, View focusedLayout, Animator.AnimatorListener animatorListener) {
        // This only ends an earlier scale-down, jumping it to its final size. A running scale-up
        // is left alone and keeps competing for the same properties.
        if (mDownAnimatorSet != null) {
            mDownAnimatorSet.end();
            mDownAnimatorSet = null;
        }
        // Start values are fixed rather than read from the view. If the view is part way through
        // scaling up, it jumps to full size before shrinking.
        final ObjectAnimator scaleDownObjX = ObjectAnimator.ofFloat(focusFrame, SCALE_X, BORDER_SCALE_WIDTH, DEFAULT_SCALE);
        final ObjectAnimator scaleDownObjY = ObjectAnimator.ofFloat(focusFrame, SCALE_Y, BORDER_SCALE_HEIGHT, DEFAULT_SCALE);
        ObjectAnimator leftRightPadding = ObjectAnimator.ofFloat(focusedLayout, SCALE_X, CONTENT_SCALE_WIDTH, 1);
        ObjectAnimator topDownPadding = ObjectAnimator.ofFloat(focusedLayout, SCALE_Y, CONTENT_SCALE_HEIGHT, 1);
        AnimatorSet scaleDownAnimSet = new AnimatorSet();
        scaleDownAnimSet.setDuration(DURATION);
        scaleDownAnimSet.playTogether(scaleDownObjX, scaleDownObjY, leftRightPadding, topDownPadding);
        scaleDownAnimSet.addListener(animatorListener);
        mDownAnimatorSet = scaleDownAnimSet;
        mDownAnimatorSet.start();
    }
}
