/*
 * Base ConstraintLayout for home course cards. Both `bindData` overloads just return this, and
 * each subclass overrides the one that matches its data. Callers get the view back and can add it
 * straight away.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeHotCourseBean

abstract class Home5BaseView : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The default does nothing, so a subclass that overrides only the url overload binds nothing
     * through this one.
     */
    open fun bindData(data: HomeHotCourseBean, callback: ((Any?)->Unit)?): Home5BaseView {
        return this
    }

    /**
     * Subclasses that need a url to build a navigation target override this overload.
     */
    open fun bindData(data: HomeHotCourseBean,url:String, callback: ((Any?)->Unit)?): Home5BaseView {
        return this
    }

}
