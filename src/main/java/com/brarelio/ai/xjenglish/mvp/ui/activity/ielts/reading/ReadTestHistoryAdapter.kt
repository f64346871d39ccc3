/*
 * Binds each evaluation record to a history row. A record with no ability list shows the
 * placeholder layout. A record with a list shows four ability bars, a circular score dial and the
 * score text. The date and tag are set in both cases. Taps on the row reach the owner through the
 * adapter's child-click listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationsBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView

class ReadTestHistoryAdapter(layoutResId: Int, data: ArrayList<EvaluationsBean>) :
    BaseQuickAdapter<EvaluationsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: EvaluationsBean) {
        val rlTemp = helper.getView<RelativeLayout>(R.id.rlTemp)
        val tvToBeTested = helper.getView<TextView>(R.id.tvToBeTested)
        val processView = helper.getView<CircularProgressView>(R.id.processView)
        val readTestScore = helper.getView<TextView>(R.id.readTestScore)
        // The button text is fixed. The tag label depends only on evaType: 0 gives the first
        // label, and any other value gives the second.
        helper.setText(R.id.tvToBeTested, "查看报告").setText(R.id.tvTag, if (item.evaType == 0) "自我测评" else "官考测评")
        val abilityList = item.abilityList
        // A null list shows the placeholder. An empty list still takes the else branch and leaves
        // every bar at 0.
        if (abilityList == null) {
            rlTemp.visibility = View.VISIBLE
            tvToBeTested.visibility = View.GONE
        } else {
            rlTemp.visibility = View.GONE
            tvToBeTested.visibility = View.VISIBLE
            // Each bar reads one slot of the list by index and falls back to 0 when the list is
            // shorter. Values are divided by 10 and truncated, so 755 becomes progress 75.
            helper.getView<ContentLoadingProgressBar>(R.id.progressBarA).progress =
                if (abilityList.size < 1) 0 else (abilityList[0].toFloat() / 10).toInt()
            helper.getView<ContentLoadingProgressBar>(R.id.progressBarF).progress =
                if (abilityList.size < 2) 0 else (abilityList[1].toFloat() / 10).toInt()
            helper.getView<ContentLoadingProgressBar>(R.id.progressBarI).progress =
                if (abilityList.size < 3) 0 else (abilityList[2].toFloat() / 10).toInt()
            helper.getView<ContentLoadingProgressBar>(R.id.progressBarE).progress =
                if (abilityList.size < 4) 0 else (abilityList[3].toFloat() / 10).toInt()
            // score out of 9, shown as a percentage
            processView.setProgress(if (item.score.isNullOrEmpty()) 0 else (item.score.toFloat() / 9 * 100).toInt())
            // The text keeps one decimal, so a score of "6.5" shows 6.5 while the dial above gets
            // 72 (6.5 / 9 * 100 = 72.2, truncated). A null or empty score shows "0.0" with the
            // dial at 0.
            val score: String =
                if (item.score.isNullOrEmpty()) "0.0" else String.format("%.1f", item.score.toFloat())
            helper.setText(R.id.readTestScore, score)
            processView.setColors(R.color.color_0074ef, R.color.coloer_18bece)
        }
        // The font is applied whichever branch ran.
        FontUtils.applyFont(readTestScore, Font.anton)
        // The date is wrapped in parentheses. The click registered on rlItem goes to whatever
        // OnItemChildClickListener the owner sets on this adapter.
        helper.setText(R.id.tvDate, "(" + item.date + ")")
            .addOnClickListener(R.id.rlItem)
    }

}
