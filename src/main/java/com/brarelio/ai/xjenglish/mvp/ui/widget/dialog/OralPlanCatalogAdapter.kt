/*
 * Fills a plan catalog list with two row types, part headers and second-level items, chosen by
 * each MenuBean's item type. A header shows its lock state with grey text and a lock icon, or with
 * dark text and an unlock icon. The header whose index equals the position passed in gets the
 * checked indicator. An item shows a state icon when unlocked and a state text when locked. Clicks
 * on v1 and v2 are registered as child clicks for the owning screen to handle.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.MenuBean

class OralPlanCatalogAdapter ( private val currentPosition: Int, private val mData: ArrayList<MenuBean>)
    : BaseMultiItemQuickAdapter<MenuBean,BaseViewHolder>(mData) {
    private val PART_HEADER = 1 //表示Part分类标题Item类型
    private val PART_ITEM = 2//表示需要二级的菜单的目录item类型
    /**
     * Index of the selected part, copied from currentPosition and compared with each header bean's
     * index.
     */
    private var INDEX_TAG = 0
    init {
        addItemType(PART_HEADER,R.layout.item_part_header);
        addItemType(PART_ITEM,R.layout.item_part_multi_level);
        INDEX_TAG = currentPosition;
    }

    override fun convert(helper: BaseViewHolder, bean: MenuBean) {
        when (helper.itemViewType) {
            PART_HEADER -> {
                // The first row has no top divider, and the bottom divider is hidden only at
                // position mData.size - 2, which is position 4 in a six-row list.
                helper.setVisible(R.id.top_divide, helper.adapterPosition != 0)
                helper.setVisible(R.id.divide, helper.adapterPosition != mData.size - 2)
                val tvNameCn: TextView = helper.getView(R.id.tv_name_cn)
                val tvNameEn: TextView = helper.getView(R.id.tv_name)
                val divide: View = helper.getView(R.id.indicate)
                helper.setText(R.id.tv_name_cn, bean.title)
                        .setText(R.id.tv_name, bean.partTitle)
                        .addOnClickListener(R.id.v1)
                val levelIcon: ImageView = helper.getView(R.id.iv_level_icon)
                if (!bean.isHasUnlock){
                    tvNameCn.setTextColor(Color.parseColor("#999999"))
                    tvNameEn.setTextColor(Color.parseColor("#999999"))
                    levelIcon.setImageResource(R.mipmap.icon_lock_color);
                }else{
                    tvNameCn.setTextColor(Color.parseColor("#333333"))
                    tvNameEn.setTextColor(Color.parseColor("#333333"))
                    levelIcon.setImageResource(R.mipmap.icon_unlock);

                }
                // A header whose index matches INDEX_TAG gets the checked indicator; every other
                // header gets the plain one.
                if (bean.index == INDEX_TAG) {
                    divide.setBackgroundResource(R.drawable.oral_tab_indicate_checked)
                } else {
                    divide.setBackgroundResource(R.drawable.oral_tab_indicate)
                }
            }
            PART_ITEM -> {
                helper.setText(R.id.tv_name, bean.title)
                    .setText(R.id.tv_name_en, bean.partTitle)
                    .addOnClickListener(R.id.v2)
                val stateText: TextView = helper.getView(R.id.tv_test_state)
                val content: ImageView = helper.getView(R.id.iv_test_state_icon)
                // Unlocked items show the icon and hide the text, and locked ones do the reverse,
                // so exactly one of the two is visible after each bind.
                if (bean.isHasUnlock){
                    content.visibility = View.VISIBLE
                    stateText.visibility = View.GONE
                }else{
                    stateText.visibility = View.VISIBLE
                    content.visibility = View.GONE
                }
            }
            else -> {}
        }
    }
}
