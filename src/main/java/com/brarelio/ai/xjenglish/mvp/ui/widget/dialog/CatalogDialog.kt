package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanOralHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/**
 * The oral plan's course catalog: part headers and items (OralPlanCatalogAdapter), the current
 * course marked. A tap on an unlocked entry closes the dialog and loads that course on the host
 * screen; locked entries do nothing.
 */
class CatalogDialog : BottomDialogBuilder() {
    private var renew = false
    private var type = 1
    private var curIndex = 0
    private var menu = ArrayList<MenuBean>()

    fun setRenew(renew: Boolean) { this.renew = renew }
    fun setType(type: Int) { this.type = type }
    fun setCurIndex(curIndex: Int) { this.curIndex = curIndex }
    fun setMenu(menu: ArrayList<MenuBean>) { this.menu = menu }

    override fun initView(view: View) {
        val adapter = OralPlanCatalogAdapter(curIndex, menu)
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = menu.getOrNull(position) ?: return@setOnItemChildClickListener
            if (bean.isHasUnlock) {
                dismiss()
                (context as? IeltsPlanOralHomeActivity)?.loadData(bean.index)
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
