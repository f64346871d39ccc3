/*
 * Builds a reusable view from the item_a_level_entrance layout. Each of the three constructors
 * hands its arguments to the matching ConstraintLayout constructor, then inflates the layout with
 * attachToRoot set to true, so the layout's views are added as this view's own children.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarelio.ai.xjenglish.R

class ALevelEntranceView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_a_level_entrance, this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.item_a_level_entrance, this, true)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.item_a_level_entrance, this, true)
    }
}
