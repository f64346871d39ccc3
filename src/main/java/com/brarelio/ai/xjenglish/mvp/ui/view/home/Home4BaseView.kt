/*
 * Base for home-page module cards: bindData writes the module's name and intro into the card
 * header and returns the view for chaining. Subclasses override it, call super first, then fill
 * their own content.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBaseModule

/**
 * This class inflates nothing, so subclasses must inflate a layout holding tv_type_title and
 * tv_type_introduce before bindData runs.
 */
abstract class Home4BaseView : ConstraintLayout{

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * clickListener is not read here. Subclasses such as Home4CourseView attach it to their own
     * views.
     */
    open fun bindData(data: MainPageBaseModule, clickListener: ((Any?) -> Unit)? = null): Home4BaseView {
        setTitleAndIntro(data.name, data.intro)
        return this
    }

    open fun setTitleAndIntro(title:String?,intro:String?){
        findViewById<TextView>(R.id.tv_type_title).text = title
        val introduce = findViewById<TextView>(R.id.tv_type_introduce)
        // A null or empty intro hides the intro line. The text is still assigned, so a reused view
        // never keeps an older intro.
        if (intro.isNullOrEmpty()){
            introduce.hide()
        }else{
            introduce.show()
        }
        introduce.text = intro
    }
}
