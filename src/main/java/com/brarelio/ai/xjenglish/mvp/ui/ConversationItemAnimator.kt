/*
 * Runs custom add and remove animations for RecyclerView rows whose holders are
 * ConversationBaseViewHolder, and takes each animator from the holder itself. animateAdd and
 * animateRemove only queue holders. runPendingAnimations later starts all queued removals before
 * the queued additions. Four lists track queued and running holders, and isRunning reads all of
 * them, so dispatchAnimationsFinished fires only once the last list is empty.
 */
package com.brarelio.ai.xjenglish.mvp.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.ConversationBaseViewHolder

class ConversationItemAnimator : DefaultItemAnimator() {
    private val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    private val removeAnimations = ArrayList<RecyclerView.ViewHolder>()

    private fun runAddAnimation(holder: RecyclerView.ViewHolder) {
        // Nothing is started or tracked when the view's context is no longer alive.
        if (!CommonUtils.isContextAlive(holder.itemView?.context)) return
        if (holder is ConversationBaseViewHolder){
            addAnimations.add(holder)
            val animator = holder.getAddAnimator()
            animator.addListener(object : AnimatorListenerAdapter(){
                // A cancelled add leaves the view fully opaque and at its resting horizontal
                // position. Animator still calls onAnimationEnd after a cancel, so the finish
                // bookkeeping below runs as well.
                override fun onAnimationCancel(animation: Animator) {
                    holder.itemView.alpha = 1f
                    holder.itemView.translationX = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    dispatchAddFinished(holder)
                    addAnimations.remove(holder)
                    if (!isRunning) dispatchAnimationsFinished()
                }

                override fun onAnimationStart(animation: Animator) {
                    dispatchAddStarting(holder)
                }
            })
            animator.start()
        }

    }

    private fun runRemoveAnimation(holder: RecyclerView.ViewHolder) {
        if (!CommonUtils.isContextAlive(holder.itemView?.context)) return
        if (holder is ConversationBaseViewHolder){
            removeAnimations.add(holder)
            val animator = holder.getRemoveAnimator()
            animator.addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    removeAnimations.remove(holder)
                    // The row is reported removed while it is transparent, then set back to opaque
                    // so the holder displays normally when it is reused for another row.
                    holder.itemView.alpha = 0f
                    dispatchRemoveFinished(holder)
                    holder.itemView.alpha = 1f
                    if (!isRunning) {
                        dispatchAnimationsFinished()
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    dispatchRemoveStarting(holder)
                }
            })
            animator.start()
        }
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Starting at zero opacity keeps the new row hidden until its animation runs. Returning
        // true tells RecyclerView to call runPendingAnimations.
        holder.itemView.alpha = 0f
        pendingAdditions.add(holder)
        return true
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        pendingRemovals.add(holder)
        return true
    }

    /**
     * Queued holders count as running, so RecyclerView sees work outstanding between queuing and
     * runPendingAnimations.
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
            // The additions are copied and the queue is cleared before any animation starts, which
            // leaves pendingAdditions empty and free to take new holders while this loop runs.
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
