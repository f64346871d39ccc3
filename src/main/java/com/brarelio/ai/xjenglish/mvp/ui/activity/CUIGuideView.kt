/*
 * A full-screen overlay that plays a Lottie welcome animation and then steps through tip images,
 * one per tap, until it hides itself. showWelcomeAnimation adds the Lottie view and starts it.
 * Half a second after the animation starts, helloImageView fades in and later fades out. When the
 * animation ends, the Lottie view shrinks and fades toward the top centre, and 1400 ms later the
 * caller's callback runs and showGuideImage(0) begins the tips. windowWidth is read once in
 * initView and sizes the Lottie view, the shrink target and the tip scaling. isShowing is true
 * from showWelcomeAnimation until hide.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import android.animation.Animator
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils

class CUIGuideView : FrameLayout {

    /**
     * Created in initView, centred and invisible; it appears only once onAnimationStart fades it
     * in.
     */
    lateinit var helloImageView: ImageView

    /**
     * Display width in pixels, read in initView, or 1080 when no WindowManager is available.
     */
    var windowWidth: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }


    /**
     * Tips shown in order. Entry i is paired with guideBottomImageViews[i], and showGuideImage
     * checks only this array's size, so both arrays must stay the same length.
     */
    val guideImageViews =
        arrayOf(R.mipmap.tip1, R.mipmap.tip2, R.mipmap.tip3, R.mipmap.tip4, R.mipmap.tip6)

    val guideBottomImageViews =
        arrayOf(
            R.mipmap.tip_bottom,
            R.mipmap.tip_bottom,
            R.mipmap.tip_bottom,
            R.mipmap.tip5,
            R.mipmap.tip_bottom
        )

    /**
     * Each call inflates a fresh tip layout and adds it; tapping it clears the view and calls this
     * again with index + 1. With 5 tips, tapping index 4 calls showGuideImage(5), and 5 + 1 > 5
     * leads to hide().
     */
    fun showGuideImage(index: Int = 0) {
        if (index + 1 > guideImageViews.size) {
            hide()
            return
        }

        visibility = View.VISIBLE

        val root = LayoutInflater.from(context).inflate(R.layout.layout_cui_guide_view, null)
        val drawable = resources.getDrawable(guideImageViews[index])
        // MATRIX scale type makes the ImageView use the imageMatrix set below instead of its
        // default fitting.
        root.findViewById<ImageView>(R.id.image_view).scaleType = ImageView.ScaleType.MATRIX

        root.findViewById<ImageView>(R.id.bottom_view)
            .setImageResource(guideBottomImageViews[index])

        // Scale the guide image so that it fills the window width
        val widthScale = windowWidth.toFloat() / drawable.intrinsicWidth

        // Uniform scale keeps the aspect ratio and anchors the image at its top-left; for example,
        // windowWidth 1080 and intrinsic width 720 give 1.5 on both axes.
        val matrix = Matrix()
        matrix.setScale(widthScale, widthScale)
        root.findViewById<ImageView>(R.id.image_view).setImageDrawable(drawable)
        root.findViewById<ImageView>(R.id.image_view).imageMatrix = matrix

        addView(root)
        root.setOnClickListener {
            // The listener is dropped first so this root advances the sequence only once.
            it.setOnClickListener(null)
            // This also removes helloImageView and the Lottie view, leaving only the next tip.
            removeAllViews()
            showGuideImage(index + 1)
        }
    }

    /**
     * Set true by showWelcomeAnimation and false only by hide; showGuideImage does not change it.
     */
    var isShowing: Boolean = false

    /**
     * Called by every constructor after the property initializers, so the windowWidth set here is
     * kept.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_cui_guide, this)
        val windowService = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        windowWidth = windowService?.defaultDisplay?.width ?: 1080
        helloImageView = ImageView(context)
        helloImageView.setImageResource(R.mipmap.cui_hi)
        helloImageView.visibility = View.INVISIBLE
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(helloImageView, layoutParams)
    }


    /**
     * Removes every child, helloImageView included, so the overlay is left empty.
     */
    fun hide() {
        visibility = View.GONE
        removeAllViews()
        isShowing = false
    }

    /**
     * Timeline: the Lottie view plays, the greeting shows 500 ms after start, and on end the
     * shrink runs and the guide follows 1400 ms later.
     */
    fun showWelcomeAnimation(callback: (() -> Unit)?) {
        // Left edge that centres a 50 dp box; at 3x density with windowWidth 1080 this gives 540 -
        // 75 = 465 px, toY is 15 px and toWidth is 150 px.
        val toX = windowWidth / 2 - DensityUtils.dp2px(context, 50f) / 2
        val toY = DensityUtils.dp2px(context, 5f)
        val toWidth = DensityUtils.dp2px(context, 50f)
        isShowing = true
        visibility = View.VISIBLE
        setBackgroundResource(R.mipmap.cui_bg)

        // The inflated root must itself be a LottieAnimationView, or this cast throws.
        val lottieView = LayoutInflater.from(context).inflate(R.layout.layout_cui_guide_animation, null)
                as LottieAnimationView
        addView(lottieView, LayoutParams(windowWidth / 3, windowWidth / 3, Gravity.CENTER))
        lottieView.imageAssetsFolder = "cuiwelcome/images"
        lottieView.setAnimation("cuiwelcome/welcome.json")

        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Detaching the listeners makes sure the shrink and guide sequence starts once per
                // call.
                lottieView.removeAllAnimatorListeners()

                // Shrink the animation towards the top centre, then start the guide
                lottieView.post(object : Runnable {
                    override fun run() {
                        // Reading size and position inside post waits for the Lottie view to be
                        // laid out.
                        val startWidth = lottieView.width
                        val startHeight = lottieView.height
                        val startX = lottieView.x
                        val startY = lottieView.y

                        // For example, a 360 px Lottie view and toWidth 150 give a scale of about
                        // 0.417.
                        val startWidthScale = toWidth / startWidth.toFloat()
                        val animationSet = AnimationSet(false)
                        animationSet.interpolator = AccelerateDecelerateInterpolator()

                        val alphaAnimation = AlphaAnimation(1f, 0f)
                        alphaAnimation.duration = 1450
                        alphaAnimation.fillAfter = true
                        alphaAnimation.interpolator = AccelerateInterpolator()

                        // With no pivot given the scale is about the top-left corner, so the
                        // translate below moves that corner to (toX, toY).
                        val scaleAnimation = ScaleAnimation(
                            1f, startWidthScale, 1f, startWidthScale
                        )
                        scaleAnimation.duration = 1500
                        scaleAnimation.fillAfter = true
                        scaleAnimation.interpolator = AccelerateDecelerateInterpolator()

                        // For a view at startX 360, x moves by 465 - 360 = 105. The height term
                        // lifts a taller-than-wide view so its centred content lands at toY; it is
                        // 0 here because the view is square.
                        val translateAnimation = TranslateAnimation(
                            0f, (toX - startX).toFloat(),
                            0f, (toY - startY - (startHeight - startWidth) / 2 * startWidthScale)
                        )
                        translateAnimation.duration = 1500
                        translateAnimation.fillAfter = true
                        translateAnimation.interpolator = AccelerateDecelerateInterpolator()

                        // AnimationSet(false) keeps each child's own interpolator, so the alpha
                        // fade (1450 ms, accelerating) ends just before the 1500 ms move.
                        animationSet.addAnimation(alphaAnimation)
                        animationSet.addAnimation(scaleAnimation)
                        animationSet.addAnimation(translateAnimation)
                        animationSet.fillAfter = true
                        lottieView.startAnimation(animationSet)

                        // 1400 ms puts the callback and the first tip just before the 1500 ms
                        // shrink finishes.
                        postDelayed({
                            lottieView.loop(false)
                            callback?.invoke()
                            showGuideImage()
                        }, 1400)
                    }
                })
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                lottieView.postDelayed(object : Runnable {
                    override fun run() {
                        val startWidth = helloImageView.width
                        val startHeight = helloImageView.height
                        val startX = helloImageView.x
                        val startY = helloImageView.y
                        // Scaling by 1 / (hello width / lottie width) makes the greeting as wide
                        // as the Lottie view; for example, 120 px against 360 px gives a scale of
                        // 3.
                        val startWidthScale = startWidth.toFloat() / lottieView.width

                        helloImageView.scaleX = 1 / startWidthScale
                        helloImageView.scaleY = 1 / startWidthScale
                        val layoutParams =
                            helloImageView.layoutParams as ViewGroup.MarginLayoutParams
                        // With centre gravity, FrameLayout shifts the child right by the left
                        // margin and up by the bottom margin; a 360 px Lottie view moves it 252 px
                        // right and 180 px up.
                        layoutParams.setMargins((lottieView.height * 0.7).toInt(), 0, 0, (lottieView.height * 0.5).toInt())
                        helloImageView.layoutParams = layoutParams

                        val animationSet = AnimationSet(false)

                        val alphaAnimation = AlphaAnimation(0f, 1f)
                        alphaAnimation.duration = 500
                        alphaAnimation.fillAfter = true
                        alphaAnimation.interpolator = DecelerateInterpolator()
                        animationSet.addAnimation(alphaAnimation)

                        // Slides up from 30 dp below its resting place while it fades in.
                        val translateAnimation = TranslateAnimation(
                            0f, 0f,
                            DensityUtils.dp2px(context, 30f).toFloat(), 0f
                        )
                        translateAnimation.duration = 500
                        translateAnimation.fillAfter = true
                        translateAnimation.interpolator = DecelerateInterpolator()
                        animationSet.addAnimation(translateAnimation)
                        helloImageView.startAnimation(animationSet)
                        helloImageView.visibility = View.VISIBLE

                        // 1000 ms after the 500 ms entrance begins, it fades out and rises 30 dp
                        // over 400 ms. AnimationSet(true) shares the set's duration and
                        // interpolator with both children, and fillAfter keeps it hidden.
                        helloImageView.postDelayed(object: Runnable {
                            override fun run() {
                                val animationSet = AnimationSet(true)
                                animationSet.duration = 400
                                animationSet.fillAfter = true
                                animationSet.interpolator = DecelerateInterpolator()

                                val alphaAnimation = AlphaAnimation(1f, 0f)
                                animationSet.addAnimation(alphaAnimation)

                                val translateAnimation = TranslateAnimation(
                                    0f, 0f,
                                    0f, 0f - DensityUtils.dp2px(context, 30f).toFloat()
                                )
                                animationSet.addAnimation(translateAnimation)
                                helloImageView.startAnimation(animationSet)
                            }
                        }, 1000)
                    }
                }, 500)
            }
        })
        // Starting playback fires onAnimationStart, which schedules the greeting.
        lottieView.playAnimation()
    }
}
