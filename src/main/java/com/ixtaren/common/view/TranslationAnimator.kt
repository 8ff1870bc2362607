/*
 * Wraps one ObjectAnimator on a view's translationY: translateY creates it, the setters return the
 * same instance for chaining, and start runs it.
 */
package com.ixtaren.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Slides a view vertically and runs an action once the slide has ended.
 */
class TranslationAnimator private constructor(private val animator: ObjectAnimator) {

    fun setDuration(duration: Long) = apply { animator.duration = duration }

    fun doOnEnd(action: () -> Unit) = apply {
        animator.addListener(object : AnimatorListenerAdapter() {
            // Also runs when the slide is cancelled, since cancelling an animator still ends it.
            override fun onAnimationEnd(animation: Animator) = action()
        })
    }

    fun start() = animator.start()

    companion object {
        // Lets Java callers write TranslationAnimator.translateY without going through Companion.
        @JvmStatic
        fun translateY(view: View, from: Float, to: Float) =
                TranslationAnimator(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to))
    }
}
