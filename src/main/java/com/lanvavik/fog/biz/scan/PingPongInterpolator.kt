/*
 * Maps animation progress in two halves that each work out to the input unchanged, e.g. 0.25 gives
 * 0.25 and 0.75 gives 0.75.
 */
package com.lanvavik.fog.biz.scan

import android.animation.TimeInterpolator

internal class PingPongInterpolator : TimeInterpolator {

    override fun getInterpolation(input: Float): Float {
        val full = 2
        return if (input < 0.5) {
            val reversed = 1.0f - input * full
            (1.0f - reversed) / full
        } else {
            (((input - 0.5) * full).toFloat() / full) + 0.5f
        }
    }
}
