package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBeanX
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/**
 * Bottom dialog of a plan's course outline: the menu in rv_menu through the reading plan's catalog rows
 * (layout bottom_catalog_item) or the writing plan's (any other layout), the entry at the current card index
 * highlighted, the vip state as the rows' mode. A tap on an unlocked row hands its index to the select listener
 * and closes the dialog; a locked row does nothing.
 */
class BottomMenuDialog : BottomDialogBuilder() {
    private var vipState = 0
    private var vipType = 0
    private var menuList: List<MenuBeanX> = emptyList()
    private var realizePage: String? = null
    private var curIndex = 0
    private var layoutId = 0

    fun setLayoutId(layoutId: Int) { this.layoutId = layoutId; setLayoutRes(layoutId) }
    fun setVipState(state: Int) { vipState = state }
    fun setVipType(type: Int) { vipType = type }
    fun setMenuList(list: List<MenuBeanX>) { menuList = list }
    fun setRealizePage(url: String?) { realizePage = url }
    fun setCurIndex(index: Int) { curIndex = index }

    override fun initView(view: View) {
        val list = ArrayList(menuList)
        val adapter = if (layoutId == R.layout.bottom_catalog_item) ReadingPlanCatalogAdapter(curIndex, vipState, list)
            else WritePlanCatalogAdapter(curIndex, vipState, list)
        adapter.setOnItemChildClickListener { _, _, position ->
            if (list[position].isHasUnlocked) {
                resultListener?.onSelected(list[position].index.toString())
                dismiss()
            }
        }
        val rows = view.findViewById<RecyclerView>(R.id.rv_menu)
        rows.layoutManager = LinearLayoutManager(context)
        rows.adapter = adapter
    }
}
