/*
 * Shakes a RecyclerView item sideways by animating its horizontal scroll offset, then drops the
 * holder and all listeners once the animation ends.
 */
package com.module.mainpage.maindevlist.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.animation.AccelerateDecelerateInterpolator
import com.smarthome.util.ViewUtils

class ShakeAnimator(var holder: RecyclerView.ViewHolder?) {
    private val animator: ValueAnimator

    init {
        // The swing amplitude is 22dp in pixels, so at density 2.0 the view scrolls between 44 and
        // -44.
        val offset = ViewUtils.dpToPx(22f).toInt()
        // Horizontal scroll offsets that swing the item view left and right three times
        animator = ValueAnimator.ofInt(offset, 0, -offset, 0, offset, 0, -offset, 0, offset, 0, -offset, 0)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 800
        animator.addUpdateListener {
            // The holder is nullable, so updates after it is released do nothing.
            holder?.itemView?.scrollTo(it.animatedValue as Int, 0)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // After the end, calling play() again would run the animator without moving any
                // view, because all its listeners are gone.
                holder = null
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    fun play() = animator.start()
}
