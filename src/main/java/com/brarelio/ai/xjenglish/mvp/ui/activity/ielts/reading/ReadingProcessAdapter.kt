/*
 * Renders training subjects as rows with a type icon, a status icon and a pair of arrow icons. The
 * status icon and arrows are driven by adapter-wide fields rather than per-item data. The owner
 * sets mode, state, hideEnabled and keepVisible through the setters, which only store values; rows
 * show them once they are bound again. Locked subjects show the lock icon. Unlocked ones take
 * their status icon from state and may hide it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.TrainingSubjectsBean

class ReadingProcessAdapter(layoutResId: Int, data: ArrayList<TrainingSubjectsBean>) :
    BaseQuickAdapter<TrainingSubjectsBean, BaseViewHolder>(layoutResId, data) {
    private var mode = 0 //0: arrows on position 0, 1: arrows on position 1
    /**
     * -1 matches no case in convert, so an unlocked row keeps whatever status image the layout or
     * a recycled row last set.
     */
    private var state = -1 //0: pass icon, 1: hidden, 2: unpass icon

    /**
     * When true, unlocked rows hide the status icon whatever state is, unless keepVisible is also
     * true. Locked rows ignore both flags.
     */
    private var hideEnabled = false
    private var keepVisible = false //保持可见状态、强制不隐藏

    override fun convert(
        helper: BaseViewHolder,
        item: TrainingSubjectsBean
    ) {
        val ivUp = helper.getView<ImageView>(R.id.ivUp)
        val up = helper.getView<ImageView>(R.id.ivHide)
        val down = helper.getView<ImageView>(R.id.ivDown)
        val ivTraingType = helper.getView<ImageView>(R.id.ivTraingType)
        val clContent = helper.getView<ConstraintLayout>(R.id.clContent)

        helper.setText(R.id.tvPass, item.name).addOnClickListener(R.id.clContent)
        // Reset to visible on every bind because the branches below may set GONE, and the view
        // holder can be reused.
        ivUp.visibility = View.VISIBLE
        if (!item.isUnLock) {
            // trainingType must lie in 2..6 because both icon lists are indexed from type 2. For
            // example, type 4 picks index 2, and any other type throws IndexOutOfBoundsException.
            ivTraingType.setImageResource(lockedIcons[item.trainingType-2])
            ivUp.setImageResource(R.mipmap.icon_lock)
        } else {
            ivTraingType.setImageResource(unlockedIcons[item.trainingType-2])
            when (state) {
                0 -> ivUp.setImageResource(R.mipmap.pass)
                1 -> ivUp.visibility = View.GONE
                2 -> ivUp.setImageResource(R.mipmap.unpass)
                else -> {
                }
            }
            // This runs after the state switch, so hiding overrides the pass or unpass icon chosen
            // above.
            if (hideEnabled && !keepVisible) { ivUp.visibility = View.GONE }
        }
        // Mode 0 shows the arrows only at position 0, and mode 1 only at position 1. Other modes
        // show none; the arrows are hidden first and then shown where they belong.
        up.visibility = View.GONE
        down.visibility = View.GONE
        if (mode != 0) {
            if (mode == 1 && helper.adapterPosition == 1) {
                up.visibility = View.VISIBLE
                down.visibility = View.VISIBLE }
        } else {
            if (helper.adapterPosition == 0) { up.visibility = View.VISIBLE
                down.visibility = View.VISIBLE
            }
        }
    }

    fun setMode(mode: Int) {
        this.mode=mode
    }

    fun setState(state: Int) {
       this.state= state
    }

    fun  setHideEnabled(enable: Boolean) {
        hideEnabled = (enable)

    }

    fun  setKeepVisible(visible: Boolean) {
        keepVisible = (visible)
    }

    /**
     * Ordered by trainingType starting at 2. lockedIcons must keep the same length and order so a
     * subject's locked and unlocked icons match.
     */
    private val unlockedIcons: List<Int> = listOf(
        R.mipmap.icon_wave_selector_read,     // type = 2
        R.mipmap.icon_axe_dark_selector_read, // type = 3
        R.mipmap.icon_chopper_selector_read,  // type = 4
        R.mipmap.icon_hammer_selector_read,   // type = 5
        R.mipmap.icon_line_selector_read // type = 6
    )

    private val lockedIcons: List<Int> = listOf(
        R.mipmap.icon_wave_selector_read_lock,     // type = 2
        R.mipmap.icon_axe_dark_selector_read_lock, // type = 3
        R.mipmap.icon_chopper_selector_read_lock,  // type = 4
        R.mipmap.icon_hammer_selector_read_lock,   // type = 5
        R.mipmap.icon_line_selector_read_lock,
    )
}
