package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBeanX
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/**
 * Bottom dialog of a plan's course outline: one row per menu entry (title, subtitle, locked / done state),
 * the entry at the current card index in bold blue. Non-members (vip state other than 1) see the entries
 * they have not unlocked marked as locked.
 */
class BottomMenuDialog : BottomDialogBuilder() {
    private var vipState = 0
    private var vipType = 0
    private var menuList: List<MenuBeanX> = emptyList()
    private var realizePage: String? = null
    private var curIndex = 0

    fun setLayoutId(layoutId: Int) = setLayoutRes(layoutId)
    fun setVipState(state: Int) { vipState = state }
    fun setVipType(type: Int) { vipType = type }
    fun setMenuList(list: List<MenuBeanX>) { menuList = list }
    fun setRealizePage(url: String?) { realizePage = url }
    fun setCurIndex(index: Int) { curIndex = index }

    override fun initView(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.ll_menu) ?: return
        menuList.forEachIndexed { position, item ->
            container.addView(TextView(context).apply {
                val state = when {
                    item.isHasFinished -> "  已完成"
                    !item.isHasUnlocked && vipState != 1 -> "  未解锁"
                    else -> ""
                }
                text = "${item.title ?: ""}$state" + (item.subTitle?.let { "\n$it" } ?: "")
                setPadding(0, 20, 0, 20)
                if (position == curIndex) {
                    setTextColor(Color.parseColor("#307BFE"))
                    setTypeface(typeface, Typeface.BOLD)
                } else {
                    setTextColor(Color.parseColor("#333333"))
                }
            })
        }
    }
}
