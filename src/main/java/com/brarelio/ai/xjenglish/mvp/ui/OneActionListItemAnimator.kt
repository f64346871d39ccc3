/*
 * Fades RecyclerView rows in and out by animating each item view's alpha, for any holder type.
 * animateAdd and animateRemove queue the changes, and runPendingAnimations starts them with
 * removals first. Each fade lasts 8000 ms and uses a DecelerateInterpolator. The four holder lists
 * feed isRunning, and whichever animation ends last triggers dispatchAnimationsFinished.
 */
package com.brarelio.ai.xjenglish.mvp.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.animation.DecelerateInterpolator
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

class OneActionListItemAnimator : DefaultItemAnimator() {

    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val removeAnimations = ArrayList<RecyclerView.ViewHolder>()

    private fun runAddAnimation(holder: RecyclerView.ViewHolder) {
        // A row whose context is no longer alive gets no fade and is not tracked.
        if (!CommonUtils.isContextAlive(holder.itemView?.context)) return
        addAnimations.add(holder)
        // Alpha goes from 0 to 1, starting from the zero opacity that animateAdd set when the
        // holder was queued.
        val alpha = PropertyValuesHolder.ofFloat("alpha",0f,1f)
        val anim = ObjectAnimator.ofPropertyValuesHolder(holder.itemView,alpha)
        anim.apply {
            interpolator = DecelerateInterpolator()
            duration = 8000
            addListener(object : AnimatorListenerAdapter(){
                // Cancelling restores full opacity. Animator then still calls onAnimationEnd,
                // which reports the add finished and stops tracking the holder.
                override fun onAnimationCancel(animation: Animator) {
                    holder.itemView.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                    dispatchAddFinished(holder)
                    // Full opacity is applied again after reporting, so the row is visible
                    // wherever the animator stopped.
                    holder.itemView.alpha = 1f
                    addAnimations.remove(holder)
                    // Only the last tracked animation to finish, with nothing still queued,
                    // reports that all animations are done.
                    if (!isRunning) dispatchAnimationsFinished()
                }

                override fun onAnimationStart(animation: Animator) {
                   dispatchAddStarting(holder)
                }
            })
        }
        anim.start()
    }

    private fun runRemoveAnimation(holder: RecyclerView.ViewHolder) {
        if (!CommonUtils.isContextAlive(holder.itemView?.context)) return
        removeAnimations.add(holder)
        // Fades from fully opaque to transparent. Unlike adds there is no cancel handler, so a
        // cancelled removal relies on onAnimationEnd to restore alpha.
        val anim = ObjectAnimator.ofFloat(holder.itemView,"alpha",1f,0f).apply {
            duration = 8000
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    removeAnimations.remove(holder)
                    // Opacity is restored before the removal is reported finished so a recycled view shows.
                    holder.itemView.alpha = 1f
                    dispatchRemoveFinished(holder)
                    if (!isRunning) {
                        dispatchAnimationsFinished()
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    dispatchRemoveStarting(holder)
                }
            })
        }
        anim.start()
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Hiding the row now keeps it invisible until its fade-in starts. Returning true tells
        // RecyclerView to call runPendingAnimations.
        holder.itemView.alpha = 0f
        pendingAdditions.add(holder)
        return true
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        pendingRemovals.add(holder)
        return true
    }

    /**
     * Queued holders count as running too, so RecyclerView sees work outstanding between
     * animateAdd or animateRemove and runPendingAnimations.
     */
    override fun isRunning(): Boolean {
        return pendingAdditions.isNotEmpty() || pendingRemovals.isNotEmpty() || addAnimations.isNotEmpty() || removeAnimations.isNotEmpty()
    }

    override fun runPendingAnimations() {
        val removalsPending = pendingRemovals.isNotEmpty()
        val additionsPending = pendingAdditions.isNotEmpty()
        if (!removalsPending && !additionsPending) return
        if (removalsPending) {
            pendingRemovals.forEach {
                runRemoveAnimation(it)
            }
            pendingRemovals.clear()
        }
        if (additionsPending) {
            // The queue is emptied into a local copy before any fade starts, leaving
            // pendingAdditions free for new holders while this loop runs.
            val additions = ArrayList<RecyclerView.ViewHolder>()
            additions.addAll(pendingAdditions)
            pendingAdditions.clear()
            additions.forEach {
                runAddAnimation(it)
            }
            additions.clear()
        }
    }
}
