/*
 * Binds each recommended reading passage to a list row. It fills the text fields and registers the
 * skip icon and start button as child click targets. It then sets the colours and visibility of
 * the lock, skip icon, answer panel, recommend tag and start button through three checks applied
 * in order: the item's free flag, the adapter-wide vip flag, then the item's isFirst flag. A later
 * check overrides an earlier one for any view both touch. The vip flag is shared by every row and
 * set from outside through setVip, while the button label follows the item's status code.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.reading

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadRecommendBean.ListBean

import java.util.ArrayList

class IeltsReadingCommendAdapter(layoutResId: Int, data: ArrayList<ListBean>) :
    BaseQuickAdapter<ListBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Shared by every row and read only in convert, so a new value shows only on rows bound after
     * setVip is called.
     */
    private var vip = false
    protected override fun convert(helper: BaseViewHolder, item: ListBean) {
        val tvSource = helper.getView<TextView>(R.id.tv_source)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        // Clicks on the two registered ids are delivered to the adapter's OnItemChildClickListener
        // together with the row position, not to a per-view listener.
        helper.setText(R.id.tv_source, item.source)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_first_para, item.firstParagrath)
            .addOnClickListener(R.id.iv_skip)
            .addOnClickListener(R.id.tv_start_study)
        val ivLock = helper.getView<ImageView>(R.id.iv_lock)
        val ivSkip = helper.getView<ImageView>(R.id.iv_skip)
        val clAnswer = helper.getView<ConstraintLayout>(R.id.cl_answer_result)
        val llTagRecomand = helper.getView<LinearLayout>(R.id.ll_tag_recommend)
        val tvScoreRate = helper.getView<TextView>(R.id.tv_score_rate)
        val tvStart = helper.getView<TextView>(R.id.tv_start_study)
        // Both branches of the free check set the lock visibility again, so this value is always
        // replaced.
        ivLock.visibility = if (vip) View.VISIBLE else View.GONE
        // Both colours are reset on every bind because a recycled row may still carry the grey set
        // by the non-free branch for an earlier item.
        tvSource.setTextColor(Color.parseColor("#307BFE"))
        tvTitle.setTextColor(Color.parseColor("#333333"))
        if (item.isIsFree) {
            ivLock.visibility = View.GONE
            clAnswer.visibility = View.VISIBLE
            tvStart.visibility = View.VISIBLE
            tvStart.setTextColor(Color.parseColor("#ffffff"))
            tvStart.setBackgroundResource(R.drawable.bg_ielts_study)
        } else {
            // A non-free item is greyed and locked, and loses its answer panel and start button.
            ivLock.visibility = View.VISIBLE
            clAnswer.visibility = View.GONE
            tvSource.setTextColor(Color.parseColor("#828282"))
            tvTitle.setTextColor(Color.parseColor("#828282"))
            tvStart.visibility = View.GONE
        }
        // This runs after the free check, so for vip it wins. For example, a non-free item seen by
        // a vip user ends up unlocked, in the normal colours, with a visible start button styled
        // blue on the go-on background. The score rate is hidden only here and is otherwise left
        // as it was.
        if (vip){
            ivSkip.visibility = View.VISIBLE
            ivLock.visibility = View.GONE
            tvScoreRate.visibility = View.GONE
            tvSource.setTextColor(Color.parseColor("#307BFE"))
            tvTitle.setTextColor(Color.parseColor("#333333"))
            tvStart.setTextColor(Color.parseColor("#307BFE"))
            tvStart.setBackgroundResource(R.drawable.bg_ielts_go_on)
            tvStart.visibility = View.VISIBLE
        }else{
            ivSkip.visibility = View.GONE
        }

        // This runs last, so the first item gets the white study styling back even when the vip
        // branch set blue. The fragment sets isFirst on list[0] only.
        if (item.isFirst){
            clAnswer.visibility=View.VISIBLE
            llTagRecomand.visibility=View.VISIBLE
                tvStart.setTextColor(Color.parseColor("#ffffff"))
                tvStart.setBackgroundResource(R.drawable.bg_ielts_study)
        } else {
            llTagRecomand.visibility=View.GONE
        }
        Log.i("tag","type==========="+item.isFirst+"....."+helper.adapterPosition)
        // Statuses 0 and 2 get the same label. Any other status leaves the text unchanged, so a
        // recycled row keeps the previous item's label.
        when (item.status) {
            0 -> {

                tvStart.text = "开始学习"
            }
            1 -> {
                tvStart.text = "继续学习"
            }
            2 -> {
                tvStart.text = "开始学习"
            }
        }
    }

    /**
     * This does not rebind existing rows. The fragment calls it before setNewData, so the new flag
     * takes effect on the rebinding that follows.
     */
    fun setVip(vip: Boolean) {
        this.vip = vip
    }

}
