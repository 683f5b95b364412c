/*
 * Marks a held touch event as released and returns it to the pool when an animation ends.
 */
package com.dordeno.dorritro.home.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.MotionEvent

class TouchReleaseListener(private val event: MotionEvent) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        event.action = MotionEvent.ACTION_UP
        // The event must not be used after this call, including by whoever passed it in.
        event.recycle()
    }
}
