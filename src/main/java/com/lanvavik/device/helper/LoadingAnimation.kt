/*
 * Spins a view about its center while a lifecycle is started. The constructor registers the
 * observer, onStart begins the endless rotation, onStop cancels and resets it, and onDestroy
 * cancels it.
 */
package com.lanvavik.device.helper

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LoadingAnimation(lifecycle: Lifecycle, private val animationView: View) : DefaultLifecycleObserver {

    private val rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        // It repeats forever; one full turn takes 1800 ms.
        this.repeatCount = Animation.INFINITE
        this.duration = 1800
        this.interpolator = LinearInterpolator()
    }

    init {
        // Because the observer is added during construction, a lifecycle that is already started
        // delivers onStart at once.
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        rotateAnimation.cancel()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        animationView.startAnimation(rotateAnimation)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        rotateAnimation.cancel()
        // Resetting clears the started state, so the next onStart replays the rotation from 0
        // degrees.
        rotateAnimation.reset()
    }
}
