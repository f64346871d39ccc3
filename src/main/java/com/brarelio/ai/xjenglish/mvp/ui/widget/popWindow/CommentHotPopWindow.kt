/*
 * Shows a list of hot comments in a popup, with a footer row and an award icon on the first entry,
 * and reports the tapped entry's text through selectListener when one is set. onViewCreated binds
 * the list to the adapter and wires the click handler, then measures the popup content so its size
 * can be stored as the popup's offsets.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.popWindow

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.MaxHeightRecyclerView
import com.brarelio.ai.xjenglish.mvp.ui.widget.PopupBuilder

/**
 * 评论排行
 *
 */
class CommentHotPopWindow : PopupBuilder() {

    /**
     * Backs both the adapter and the click handler, so a tap at position n returns element n of
     * this list.
     */
    var commentHotList = arrayListOf("nihao", "taquna", "buzhidoa", "nihao", "taquna", "buzhidoa")

    override fun onViewCreated(view: View) {
        val rcy_hot = view.findViewById(R.id.rcy_hot) as MaxHeightRecyclerView

        val commentHotAdapter = CommentHotAdapter(R.layout.item_comment_hot, commentHotList)
        rcy_hot.layoutManager = LinearLayoutManager(context)
        val hotFooter = LayoutInflater.from(context).inflate(R.layout.foot_comment_hot, null, false)
        commentHotAdapter.addFooterView(hotFooter)
        rcy_hot.adapter = commentHotAdapter

        commentHotAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectListener?.onSelect(commentHotList[position])
            }
        })

        // 测量内容大小，作为弹窗的偏移量
        popupWindow!!.contentView.measure(0, 0)
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so the measured height and
        // width are the content's natural size; popupWindow must already be non-null here or the
        // !! throws.
        yOffset = popupWindow!!.contentView.measuredHeight
        xOffset = popupWindow!!.contentView.measuredWidth
    }

    /**
     * 热门评论
     */
    class CommentHotAdapter(layoutResId: Int, private val hotComments: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, hotComments) {

        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.tv_nickname, item)

            // Both branches set visibility because rows are recycled: a view reused at another
            // position must hide img_award again after it was shown for row 0.
            if (helper.position == 0) {
                helper.setGone(R.id.img_award, false)
            } else {
                helper.setGone(R.id.img_award, true)
            }

        }
    }
}
