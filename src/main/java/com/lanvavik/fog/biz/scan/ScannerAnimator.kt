/*
 * Plays a scan-line animation in a loop on a view, tied to a lifecycle: the view fades in, slides
 * down half the screen height and fades out at the end. The set starts on resume, is cancelled on
 * pause, and restarts after each end only while the lifecycle is RESUMED.
 */
package com.lanvavik.fog.biz.scan

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class ScannerAnimator(
    lifecycle: Lifecycle,
    animationView: View
) : DefaultLifecycleObserver {

    private val animatorSet: AnimatorSet
    private val alphaDuration = 300L
    /**
     * One cycle lasts 3000 ms; the fades take 300 ms each.
     */
    private val translationDuration = 3000L

    init {
        // 子弹头相关的动画集合
        animatorSet = AnimatorSet()
        // 在头部一闪而过，造成出现效果
        val fadeIn =
            ObjectAnimator.ofFloat(animationView, "alpha", 0f, 1f)
                .setDuration(alphaDuration)
        // 快速由头部移到尾部
        val flyAnim = ObjectAnimator.ofFloat(
            animationView,
            "translationY",
            0f,
            Resources.getSystem().displayMetrics.heightPixels / 2f
        )
            .setDuration(translationDuration)
        // The fade-in and the slide both start at 0 ms.
        animatorSet.playTogether(fadeIn, flyAnim)
        // 在尾部一闪而过，造成消失效果
        val fadeOut =
            ObjectAnimator.ofFloat(animationView, "alpha", 1f, 0f)
                .setDuration(
                    alphaDuration
                )
        // The fade-out starts at 3000 − 300 = 2700 ms, so it ends at 3000 ms together with the
        // slide.
        animatorSet.play(fadeOut).after(translationDuration - alphaDuration)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Only RESUMED is above STARTED, so the end fired by cancel() in onPause, when the
            // state is already STARTED, does not restart the loop.
            override fun onAnimationEnd(animation: Animator) {
                // 每次结束后，重新从头开始
                if (lifecycle.currentState > Lifecycle.State.STARTED) {
                    animatorSet.start()
                }
            }
        })
        // The interpolator is applied to the whole set; PingPongInterpolator returns its input
        // unchanged.
        animatorSet.interpolator = PingPongInterpolator()

        // If the lifecycle is already RESUMED, addObserver delivers onResume at once and the
        // animation starts right away.
        lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        animatorSet.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Guards against starting the set twice if it is already running.
        if (!animatorSet.isRunning) {
            animatorSet.start()
        }
    }
}
