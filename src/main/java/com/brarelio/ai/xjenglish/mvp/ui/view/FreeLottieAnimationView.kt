/*
 * A Lottie animation view that passes each of the three standard view constructors straight to its
 * parent and carries an optional FrameLayout.LayoutParams field, which stays null until a caller
 * assigns it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

class FreeLottieAnimationView : LottieAnimationView {
    var params: FrameLayout.LayoutParams? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
}
