/*
 * Binds the writing plan catalog from MenuBeanX items, with book rows (type 1) and day rows (type
 * 2). Day rows show one of tv_sign, tv_buy or tv_shidu, chosen from the item's unlock state and
 * the adapter's mode, then rebuild their label chips through setLabels, which defers the rebuild
 * with post. Book rows show their lock state, a flag dot, and a selected background keyed on
 * selectedIndex; like mode, selectedIndex is set once in the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBeanX

class WritePlanCatalogAdapter(initialIndex:Int,initialMode:Int,data: ArrayList<MenuBeanX>) : BaseMultiItemQuickAdapter<MenuBeanX, BaseViewHolder>(data){

    //items：传递进来的数据
    private val items = data

    private var selectedIndex = initialIndex
    //试读 1  开通 2
    private var mode = initialMode
    init {
        //绑定 layout
        addItemType(1, R.layout.item_write_plan_catalog_book)
        addItemType(2, R.layout.item_write_plan_catalog_day)
    }

    override fun convert(helper: BaseViewHolder, item: MenuBeanX) {
        when(helper.itemViewType) {
            2 -> {

                helper.setText(R.id.tv_title, item.title)
                    .addOnClickListener(R.id.ll_day)
                val tvSign=helper.getView<TextView>(R.id.tv_sign)
                val labelsLl = helper.getView<LinearLayout>(R.id.ll_labels)
                val tvBuy=helper.getView<TextView>(R.id.tv_buy)
                val tvShiDu=helper.getView<TextView>(R.id.tv_shidu)

                // For modes 0 to 2, exactly one of the three views is visible after this block.
                // Locked items show tv_sign. Unlocked items show tv_shidu in mode 1, or tv_buy in
                // modes 0 and 2, with the button text chosen by mode.
                if (item.isHasUnlocked) {
                    when(mode){
                        //购买
                        0->{
                            tvShiDu.visibility=View.GONE
                            tvSign.visibility=View.GONE
                            tvBuy.visibility=View.VISIBLE
                            tvBuy.text="立即购买"
                        }
                        //试读
                        1->{
                            tvShiDu.visibility=View.VISIBLE
                            tvSign.visibility=View.GONE
                            tvBuy.visibility=View.GONE
                        }
                        //续费
                        2->{
                            tvShiDu.visibility=View.GONE
                            tvSign.visibility=View.GONE
                            tvBuy.visibility=View.VISIBLE
                            tvBuy.text="立即续费"
                        }
                    }
                }else{
                    tvSign.visibility=View.VISIBLE
                    tvBuy.visibility=View.GONE
                    tvShiDu.visibility=View.GONE
                }

                val labels = item.labels
                setLabels(labelsLl, labels)
            }
            1 -> {
                // view_10 is hidden on the first row, and view_20 on the row at items.size - 2;
                // with 8 rows, that is position 6.
                helper.setVisible(R.id.view_10, helper.adapterPosition != 0)
                helper.setVisible(R.id.view_20, helper.adapterPosition != items.size - 2)
                val tvBookName=helper.getView<TextView>(R.id.tv_book_name)
                val bookLl=helper.getView<View>(R.id.view_book_bg)
                val redPoint=helper.getView<View>(R.id.view_point)
                val tvSign=helper.getView<TextView>(R.id.tv_sign)
                helper.setText(R.id.tv_book_name, item.title)
                    .addOnClickListener(R.id.ll_book)
                val imgSuo=helper.getView<ImageView>(R.id.iv_locked)
                // Every branch sets the title colour and both views, so a recycled holder keeps
                // nothing from the earlier row. A locked book shows tv_sign in place of the lock
                // view.
                if(!item.isHasUnlocked){
                    tvBookName.setTextColor(Color.parseColor("#999999"))
                    tvSign.visibility=View.VISIBLE
                    imgSuo.visibility=View.GONE
                }else{
                    tvBookName.setTextColor(Color.parseColor("#333333"))
                    tvSign.visibility=View.GONE
                    imgSuo.visibility=View.VISIBLE
                }
                // Unlike the reading catalog, the dot here depends on showFlag alone, not on the
                // unlock state.
                if(item.showFlag){
                    redPoint.visibility=View.VISIBLE
                }else{
                    redPoint.visibility=View.GONE
                }
                // Matched on item.index, not on adapter position.
                if(item.index==selectedIndex){
                    bookLl.setBackgroundResource(R.drawable.bg_corner_dialog_cata_selected)
                }else{
                    bookLl.setBackgroundResource(R.drawable.bg_corner_dialog_cata)
                }

            }
        }
    }
    /**
     * Same deferred rebuild as in the reading catalog. It clears now so a recycled row shows no
     * stale chips, then posts a block that clears again and adds. When two binds queue two blocks,
     * the later block's labels are what remain.
     */
    fun setLabels(mView: LinearLayout, mList: List<String>) {
        mView.removeAllViews()
        mView.post {
            mView.removeAllViews()
            addLabelViews(mList, mView)
        }
    }
    /**
     * One item_grid per label, inflated without a parent and attached with full-width, wrap-height
     * params and pixel margins of 10 above and 30 right.
     */
    private fun addLabelViews(mList: List<String>, mView: LinearLayout) {
        for (i in mList.indices) {
            val view: View =
                LayoutInflater.from(Application.appContext).inflate(R.layout.item_grid, null, false)
            (view.findViewById<View>(R.id.tv_info) as TextView).text = mList[i]
            view.findViewById<View>(R.id.view_point).setBackgroundResource(R.drawable.bg_corner_dialog_cata)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.topMargin = 10
            params.rightMargin = 30
            mView.addView(view, params)
        }
    }
}
