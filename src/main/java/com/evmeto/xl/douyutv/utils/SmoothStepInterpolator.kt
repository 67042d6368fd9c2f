package com.evmeto.xl.douyutv.utils

import android.view.animation.Interpolator

/**
 * An interpolator following 6t^2 - 8t^3 + 3t^4, which starts and ends with zero velocity.
 */
class SmoothStepInterpolator : Interpolator {

    /**
     * f(0) = 0 and f(1) = 6 - 8 + 3 = 1. The slope 12t(1 - t)^2 is zero at both ends; f(0.5) = 1.5
     * - 1 + 0.1875 = 0.6875.
     */
    override fun getInterpolation(input: Float): Float {
        return (6 * Math.pow(input.toDouble(), 2.0)
                - 8 * Math.pow(input.toDouble(), 3.0)
                + 3 * Math.pow(input.toDouble(), 4.0)).toFloat()
    }
}
