/*
 * Draws a row of star image views whose look comes from a pluggable IRatingView, and lets the user
 * set a whole-number rating by tapping. The star count, starting rating and IRatingView class name
 * come from XlHRatingBar XML attributes, and the class is created by reflection. updateStars
 * rebuilds every star from scratch. A tap changes the rating, redraws the existing stars through
 * refreshStars, then notifies the OnRatingChangeListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.example.xlhratingbar_lib.IRatingView
import com.example.xlhratingbar_lib.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

class MyRatingBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * 星星总数
     */
    private var numStars = 5

    /**
     * Each star checks this value through getCurrentState, so fractional ratings such as 2.5 can
     * come from XML or setRating.
     */
    private var rating = 0F

    private var ratingChangeListener: OnRatingChangeListener? = null

    private var ratingView: IRatingView? = null

    init {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.XlHRatingBar)
        // XlHRatingBar attributes: star count, rating, rating view class name
        numStars = typedArray.getInt(R.styleable.XlHRatingBar_starCount, 5)
        rating = typedArray.getFloat(R.styleable.XlHRatingBar_rating, 0F)
        val ratingClassName = typedArray.getString(R.styleable.XlHRatingBar_ratingViewClassName)
        typedArray.recycle()
        // If the class name is missing or cannot be created as an IRatingView, the error is
        // printed and ratingView stays null, so no stars are drawn.
        try {
            ratingView = Class.forName(ratingClassName).newInstance() as IRatingView
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateStars()
    }

    private fun updateStars() {
        // Old stars are cleared first, so changing numStars, rating or ratingView leaves no extra
        // children.
        removeAllViews()
        ratingView?.let {
            for (i in 0 until numStars) {
                val startView = it.getRatingView(context, numStars, i)
                val ratingState = it.getCurrentState(rating, numStars, i)
                val imgRes = it.getStateRes(i, ratingState)
                // A result of -1 leaves the star view's current image unchanged.
                if (imgRes != -1) {
                    startView.setImageResource(imgRes)
                }
                val layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(DensityUtils.dpToPx(context, 1F), 0, DensityUtils.dpToPx(context, 1F), 0)
                addView(startView, layoutParams)
                // Each listener keeps its own index i: lifting a finger on the third star (i = 2)
                // sets rating to 3.0.
                startView.setOnTouchListener(object : OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // While disabled, returning false leaves the touch unhandled. Every other
                        // action is consumed, so the star keeps getting events until ACTION_UP.
                        if (!isEnabled) {
                            return false
                        }
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                rating = (i + 1).toFloat()
                                refreshStars()
                                ratingChangeListener?.onRatingChanged(rating, numStars)
                                return true
                            }
                            else -> {
                                return true
                            }
                        }
                    }
                })
            }
        }
    }

    private fun refreshStars() {
        // Only called from a star's touch listener, and those exist only when ratingView was
        // non-null. It assumes children 0 until numStars are those stars.
        var ratingImpl = ratingView!!
        for (i in 0 until numStars) {
            var startView = getChildAt(i) as ImageView
            val ratingState = ratingImpl.getCurrentState(rating, numStars, i)
            val imgRes = ratingImpl.getStateRes(i, ratingState)
            if (imgRes != -1) {
                startView.setImageResource(imgRes)
            }
        }
    }

    fun getNumStars(): Int {
        return numStars
    }

    fun getOnRatingChangeListener(): OnRatingChangeListener? {
        return ratingChangeListener
    }

    fun getRating(): Float {
        return rating
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    fun setNumStars(numStars: Int) {
        this.numStars = numStars
        updateStars()
    }

    fun setOnRatingChangeListener(onRatingChangeListener: OnRatingChangeListener) {
        this.ratingChangeListener = onRatingChangeListener
    }

    fun setRating(rating: Float) {
        // Values above numStars are ignored and the old rating stays. Negative values are
        // accepted.
        if (rating > numStars) {
            return
        }
        this.rating = rating
        updateStars()
    }

    fun setRatingView(ratingView: IRatingView) {
        this.ratingView = ratingView
        updateStars()
    }

    interface OnRatingChangeListener {
        fun onRatingChanged(ratingCount: Float, numStars: Int)
    }
}
