/*
 * Pulses one view's alpha between 1 and 0.4 without end. Only one animation exists at a time,
 * because starting one cancels the previous one.
 */
package com.hw.baselibrary.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * 来电头像的闪烁动画
 */
object AnimationUtil {
    private var animator: ObjectAnimator? = null

    fun startBackgroundAnimation(view: View, duration: Int) {
        stopBackgroundAnimation()
        // REVERSE fades back, so a full blink takes twice the duration: 500 gives one blink per
        // second.
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f).apply {
            this.duration = duration.toLong()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopBackgroundAnimation() {
        animator?.let {
            // cancel leaves the view at its current alpha, so full opacity is restored next.
            it.cancel()
            (it.target as? View)?.alpha = 1f
        }
        animator = null
    }
}
