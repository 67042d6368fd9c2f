/*
 * Builds and runs a repeating translation shake on one view. Callers chain create, with and the
 * setters, then call start, which cancels any previous run and builds a fresh ObjectAnimator over
 * translationX or translationY from the keyframe values. start applies duration, repeat mode and
 * repeat count with linear timing and forwards lifecycle events to the optional listener. Setters
 * only store values, so changes take effect on the next start.
 */
package com.evmeto.xl.focus.studio.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShakeAnimation {

    private static final String TAG = ShakeAnimation.class.getSimpleName();

    /**
     * Translation offsets in pixels that begin and end at 0, so the view comes back to rest while
     * the swing shrinks from 20 to 5.
     */
    public static final float[] DEFAULT_VALUES = {0, 20, -20, 20, -20, 10, -10, 5, -5, 0};

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Same numbers as ValueAnimator's RESTART and REVERSE, though start maps them explicitly.
     */
    public static final int REVERSE = 2;
    public static final int RESTART = 1;
    //使用动画默认时长
    public static final int DEFAULT_DURATION = 1200;
    //始终动画
    public static final int INFINITE = -1;

    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    @interface OrientationMode{}

    @IntDef({REVERSE, RESTART})
    @Retention(RetentionPolicy.SOURCE)
    @interface RepeatMode{}

    private int orientation = HORIZONTAL;
    private int duration = DEFAULT_DURATION;
    private int repeatMode = REVERSE;
    private int repeatCount = INFINITE;
    /**
     * Held by reference, as is an array passed to setFloatValues, so edits to that array show up
     * on the next start.
     */
    private float[] floatValues = DEFAULT_VALUES;

    private View target;
    /**
     * Current animator, replaced on each start; cancel acts on it.
     */
    private ObjectAnimator animator;

    private AnimatorListener listener;

    private ShakeAnimation() {
    }

    public static ShakeAnimation create() {
        return new ShakeAnimation();
    }

    /**
     * No-op before the first start; on a running animator the listener receives onAnimationCancel
     * and then onAnimationEnd.
     */
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 设置监听器
     */
    public ShakeAnimation setAnimatorListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置一次动画执行完成的时间
     */
    public ShakeAnimation setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置动画节点
     */
    public ShakeAnimation setFloatValues(float[] floatValues) {
        this.floatValues = floatValues;
        return this;
    }

    /**
     * 设置抖动方向
     */
    public ShakeAnimation setOrientation(@OrientationMode int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (this.orientation == orientation) {
            return this;
        }
        this.orientation = orientation;
        return this;
    }

    /**
     * 设置执行次数
     */
    public ShakeAnimation setRepeatCount(int repeatCount) {
        // INFINITE equals ValueAnimator.INFINITE; otherwise the count is extra passes, so 2 plays
        // three passes in total.
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * 设置动画模式，是否回放
     */
    public ShakeAnimation setRepeatMode(@RepeatMode int repeatMode) {
        if (repeatMode != RESTART && repeatMode != REVERSE) {
            throw new IllegalArgumentException("invalid repeatMode:" + repeatMode);
        }
        if (this.repeatMode == repeatMode) {
            return this;
        }
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     * 开始动画
     */
    public void start() {
        Log.d(TAG, "start: ");
        // with must be called before start, or this throws.
        if (target == null) {
            throw new NullPointerException("View cant be null!");
        }
        // Stops the previous animator so two animators never drive the same view; its wrapper
        // still forwards the cancel and end events to the current listener.
        cancel();
        if (orientation == HORIZONTAL) {
            animator = ObjectAnimator.ofFloat(target, "translationX", floatValues);
        } else {
            animator = ObjectAnimator.ofFloat(target, "translationY", floatValues);
        }
        // The setter only accepts these two values, so every other branch here means REVERSE.
        if (repeatMode == RESTART) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // Duration covers one pass through all keyframes: the 10 default values give 9 segments,
        // about 133 ms each at 1200 ms.
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        // Linear timing gives every keyframe segment the same length instead of the default
        // accelerate and decelerate curve.
        animator.setInterpolator(new LinearInterpolator());
        // The wrapper reads the listener field when each event fires, so a listener set after
        // start still receives later events.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        animator.start();
    }

    /**
     * 选择执行动画的View
     */
    public ShakeAnimation with(@NonNull View target) {
        this.target = target;
        return this;
    }

    /**
     * Receives the animator's lifecycle events as start forwards them, and all four methods must
     * be implemented.
     */
    public interface AnimatorListener {
        /**
         * 动画开始
         */
        void onAnimationStart(Animator animator);

        /**
         * 动画执行完
         */
        void onAnimationEnd(Animator animator);

        /**
         * 动画执行被取消
         */
        void onAnimationCancel(Animator animator);

        /**
         * 动画重复
         */
        void onAnimationRepeat(Animator animator);
    }

}
