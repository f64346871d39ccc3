package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.GoodsListBeanX
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/**
 * Renewal sheet: the goods the server offers as cards (PlanRenewAdapter); a tap highlights the
 * tapped card. status is the plan state the sheet was opened for.
 */
class RenewDialog : BottomDialogBuilder() {
    private var status = 0
    private var goodsList = ArrayList<GoodsListBeanX>()

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setGoodsList(goodsList: ArrayList<GoodsListBeanX>) {
        this.goodsList = goodsList
    }

    override fun initView(view: View) {
        val adapter = PlanRenewAdapter(R.layout.item_plan_renew, goodsList)
        view.findViewById<RecyclerView>(R.id.rv_goods).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            goodsList.forEachIndexed { index, goods -> goods.click = index == position }
            adapter.notifyDataSetChanged()
        }
    }
}
