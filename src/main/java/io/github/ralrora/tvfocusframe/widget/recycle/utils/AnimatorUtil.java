/*
 * Static helper that returns a new Animator array one slot longer than the given one, with the
 * extra animator appended at the end.
 */
package io.github.ralrora.tvfocusframe.widget.recycle.utils;

import android.animation.Animator;
import android.support.annotation.NonNull;

public class AnimatorUtil {


    private AnimatorUtil() {
    }


    /**
     * 合并动画数组
     *
     * @param animators     要合并的动画集合
     * @param animatorToAdd 要添加的动画
     * @return 返回合并后的动画集合
     */
    @NonNull
    public static Animator[] concatAnimators(@NonNull Animator[] animators, @NonNull Animator animatorToAdd) {
        Animator[] result = new Animator[animators.length + 1];
        int index = 0;
        for (Animator animator1 : animators) {
            result[index] = animator1;
            index++;
        }
        // For example, two input animators give a length-3 result: they stay at 0 and 1, the added
        // one goes to 2, and the input array is not modified.
        result[result.length - 1] = animatorToAdd;
        return result;
    }
}
