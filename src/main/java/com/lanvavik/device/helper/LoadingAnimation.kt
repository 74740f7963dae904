package com.lanvavik.device.helper

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Registers itself so that spinning follows the owner's start and stop.
 */
class LoadingAnimation(lifecycle: Lifecycle, private val animationView: View) : LifecycleObserver {

    private val rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        // -1 repeats forever; one full turn takes 1800 ms.
        this.repeatCount = -1
        this.duration = 1800
        this.interpolator = LinearInterpolator()
    }

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        rotateAnimation.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        animationView.startAnimation(rotateAnimation)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        // Resetting as well as cancelling makes the next onStart spin from zero again.
        rotateAnimation.cancel()
        rotateAnimation.reset()
    }
}
