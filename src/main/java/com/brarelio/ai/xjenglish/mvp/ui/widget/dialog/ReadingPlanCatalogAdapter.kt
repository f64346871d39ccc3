/*
 * Binds a catalog list with two kinds of rows, book rows (type 1) and day rows (types 2 and 3,
 * which share one layout), from MenuBeanX items. For each row, convert reads the item's unlock,
 * experienced and flag fields together with the adapter's mode and selectedIndex, then sets icons,
 * colours and visibility. Day rows also rebuild their label chips through setLabels, which defers
 * the work with post. No method here reassigns selectedIndex or mode, so a different highlight or
 * mode needs a new adapter.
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

class ReadingPlanCatalogAdapter(initialIndex:Int,initialMode:Int,data: ArrayList<MenuBeanX>) : BaseMultiItemQuickAdapter<MenuBeanX, BaseViewHolder>(data){

    //items：传递进来的数据
    private val items = data

    /**
     * Compared against item.index, not the list position, to pick the highlighted row.
     */
    private var selectedIndex = initialIndex
    //试读 1  开通 2
    private var mode = initialMode
    /**
     * The view type each item reports picks its layout. Types 2 and 3 inflate the same day layout
     * and differ only in whether rl_bg is shown.
     */
    init {
        //绑定 layout
        addItemType(1, R.layout.item_reading_plan_catalog_book)
        addItemType(3, R.layout.item_reading_plan_catalog_day)
        addItemType(2, R.layout.item_reading_plan_catalog_day)
    }

    override fun convert(helper: BaseViewHolder, item: MenuBeanX) {
        when(helper.itemViewType) {
            2, 3 -> {
                // rl_bg is reset to hidden on every bind because holders are recycled; only type 3
                // turns it back on below.
                val rlBg= helper.getView<View>(R.id.rl_bg)
                rlBg.visibility=View.GONE
                helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_tags, item.tags)
                    .setText(R.id.tv_des, item.subTitle)
                    .addOnClickListener(R.id.ll_day)
                val labelsLl = helper.getView<LinearLayout>(R.id.ll_labels)
                val tvImg=helper.getView<ImageView>(R.id.iv_day_locked)
                val tvShiDu=helper.getView<TextView>(R.id.tv_shidu)
                val tvTitle=helper.getView<TextView>(R.id.tv_title)

                val tvDes=helper.getView<TextView>(R.id.tv_des)
                if(helper.itemViewType==3){
                    rlBg.visibility=View.VISIBLE
                }
                //默认按锁定显示
                if(!item.isHasUnlocked) {
                    tvImg.setImageResource(R.mipmap.ic_bottomdialog_lock)
                    tvImg.visibility=View.VISIBLE
                    tvTitle.setTextColor(Color.parseColor("#444444"))
                    tvShiDu.visibility=View.GONE
                    tvDes.setTextColor(Color.parseColor("#999999"))
                }else{
                    tvTitle.setTextColor(Color.parseColor("#5B638C"))
                    tvDes.setTextColor(Color.parseColor("#FFA14C"))
                    // Unlocked rows pick their badge by mode. In modes 0 and 2, a type-3 row not
                    // yet experienced shows tv_shidu instead of an icon, and any other row shows
                    // that mode's icon. Mode 1 always shows tv_shidu. For example, mode 2 with an
                    // unlocked type-2 row gives the unlock icon and hides tv_shidu.
                    when(mode){
                        //体验
                        0-> {
                            if(helper.itemViewType==3&& !item.isExperienced){
                                tvShiDu.visibility=View.VISIBLE
                                tvImg.visibility=View.GONE
                                tvTitle.setTextColor(Color.parseColor("#444444"))
                            }else{
                                tvShiDu.visibility=View.GONE
                                tvTitle.setTextColor(Color.parseColor("#444444"))
                                tvImg.visibility=View.VISIBLE
                                tvImg.setImageResource(R.mipmap.ic_bottomdialog_ty)
                            }

                        }
                        //试读
                        1->{
                            tvShiDu.visibility=View.VISIBLE
                            tvImg.visibility=View.GONE
                            tvTitle.setTextColor(Color.parseColor("#444444"))
                        }
                        //解锁
                        2->{
                            if(helper.itemViewType==3&& !item.isExperienced){
                                tvShiDu.visibility=View.VISIBLE
                                tvImg.visibility=View.GONE
                                tvTitle.setTextColor(Color.parseColor("#444444"))
                            }else {
                                tvShiDu.visibility = View.GONE
                                tvImg.visibility = View.VISIBLE
                                tvImg.setImageResource(R.mipmap.ic_bottomdialog_unlock)
                            }
                        }
                    }

                }
                // Runs after the lock and mode branches, so the selection colour overrides any
                // title colour set there.
                if(item.index==selectedIndex){
                    tvTitle.setTextColor(Color.parseColor("#217BFF"))
                }
                val labels = item.labels
                setLabels(labelsLl, labels)
            }
            1 -> {
                val rlBg= helper.getView<View>(R.id.rl_bg)
                rlBg.visibility=View.GONE
                // view_10 is hidden on the first row. The row at data.size - 3 hides view_20 and
                // shows rl_bg instead; with 10 rows, that is position 7.
                if(helper.adapterPosition==0){
                    helper.setVisible(R.id.view_10, false)
                }else{
                    helper.setVisible(R.id.view_10, true)
                }
                if(helper.adapterPosition == data.size - 3){
                    helper.setVisible(R.id.view_20, false)
                    rlBg.visibility=View.VISIBLE
                }else{
                    helper.setVisible(R.id.view_20, true)
                }
                val tvBookName=helper.getView<TextView>(R.id.tv_book_name)
                val bookLl=helper.getView<View>(R.id.view_book_bg)
                val redPoint=helper.getView<View>(R.id.view_point)

                helper.setText(R.id.tv_book_name, item.title)
                    .addOnClickListener(R.id.ll_book)
                val imgSuo=helper.getView<ImageView>(R.id.iv_locked)
                if(!item.isHasUnlocked){
                    tvBookName.setTextColor(Color.parseColor("#333333"))
                    imgSuo.setImageResource(R.mipmap.ic_bottomdialog_lock)
                }else{
                    imgSuo.setImageResource(R.mipmap.ic_drawer_arrow)
                }
                // The dot needs both showFlag and an unlocked item, so a flagged locked book stays
                // without it.
                if(item.showFlag&&item.isHasUnlocked){
                    redPoint.visibility=View.VISIBLE
                }else{
                    redPoint.visibility=View.GONE
                }
                // Runs after the lock check, so a selected book always shows the blue arrow,
                // replacing either the lock or the plain arrow.
                if(item.index==selectedIndex){
                    bookLl.setBackgroundResource(R.drawable.bg_corner_dialog_cata_selected)
                    imgSuo.setImageResource(R.mipmap.ic_drawer_arrow_blue)
                }else{
                    bookLl.setBackgroundResource(R.drawable.bg_corner_dialog_cata)
                }

            }
        }
    }
    /**
     * Clears at once so a recycled row shows no stale chips while it waits, then posts the rebuild
     * to the view's queue. The posted block clears again because a row rebound twice before the
     * queue runs gets two blocks. Each block wipes what came before, so only the last list stays.
     * An empty list leaves the row empty.
     */
    fun setLabels(mView: LinearLayout, mList: List<String>) {
        mView.removeAllViews()
        mView.post {
            mView.removeAllViews()
            addLabelViews(mList, mView)
        }
    }
    /**
     * Inflates one item_grid per label with no parent, so its size comes from the params built
     * here: full width, wrap height, and pixel margins of 10 above and 30 right.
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
