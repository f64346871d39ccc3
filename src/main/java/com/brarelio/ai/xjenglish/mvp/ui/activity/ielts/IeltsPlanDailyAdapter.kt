/*
 * Binds a list of question-theme beans to one of three row layouts, chosen by each bean's item
 * type. Type 1 rows are full theme cards: `convert` sets the button text and background from the
 * finished and total counts and gives each position a card background that it keeps across
 * rebinds. It also builds the theme-id list for the collect star and fills in the progress, score
 * and tags. Types 2 and 3 only register a clickable child view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.support.constraint.ConstraintLayout
import android.support.v4.widget.ContentLoadingProgressBar
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanInfoBeanNew
import com.brarelio.ai.xjenglish.mvp.ui.widget.TagViewBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog
import java.util.ArrayList
import java.util.Random

class IeltsPlanDailyAdapter(private val questionThemes: ArrayList<IeltsPlanInfoBeanNew.QuestionThemesBean>) : BaseMultiItemQuickAdapter<IeltsPlanInfoBeanNew.QuestionThemesBean, BaseViewHolder>(questionThemes) {
    /**
     * Background choice for each adapter position, each value 0 to 3; the list only grows, so an
     * entry stays tied to its position index.
     */
    private val colorIndexes = arrayListOf<Int>()

    /**
     * Each bean's item type selects one of these layouts.
     */
    init {
        addItemType(2, R.layout.item_plan_exam)
        addItemType(1, R.layout.item_plan_push_title)
        addItemType(3, R.layout.item_plan_error_title)
    }

    override fun convert(helper: BaseViewHolder, bean: IeltsPlanInfoBeanNew.QuestionThemesBean) {
        when (helper.itemViewType) {
            1 -> {
                // Defaults cover the not-started case; they change only when finishedCount parses
                // above 0.
                var bgButton = R.drawable.bg_45e6a3_32
                var buttonTxt = "开始"
                val themeInfo = bean.themeInfo
                if (!CommonUtils.isEmpty(themeInfo.finishedCount) && themeInfo.finishedCount.toInt() > 0) {
                    // Example: 5/5 gives "已完成", 2/5 gives "继续", and an empty totalCount also gives
                    // "继续"; 0/5 keeps "开始".
                    buttonTxt = if (!CommonUtils.isEmpty(themeInfo.finishedCount) && !CommonUtils.isEmpty(themeInfo.totalCount)) {
                        if (themeInfo.finishedCount.toInt() == themeInfo.totalCount.toInt()) {
                            "已完成"
                        } else {
                            "继续"
                        }

                    } else {
                        "继续"
                    }
                    bgButton = R.drawable.bg_ffffff_32
                }

                val tvStart = helper.getView<TextView>(R.id.tv_plan_start)
                tvStart.setBackgroundResource(bgButton)

                val mainLayout = helper.getView<ConstraintLayout>(R.id.main_layout)
                val random = Random()
                var color = random.nextInt(4)

                // Keep the background picked for a position so it stays the same when the row is rebound
                val position = helper.adapterPosition
                // Position p reads index p; random colours are appended until the list covers p,
                // so position 3 reads colorIndexes[3].
                while (colorIndexes.size <= position) {
                    colorIndexes.add(random.nextInt(4))
                }
                color = colorIndexes[position]
                // The `bgButton` variable is reused here for the card background, because the
                // button background was already applied above.
                bgButton = when (color) {
                    0 -> {
                        R.drawable.bg_plan_start
                    }
                    1 -> {
                        R.drawable.bg_plan_finish
                    }
                    2 -> {
                        R.drawable.bg_15567b_18
                    }
                    3 -> {
                        R.drawable.bg_f75551_18
                    }
                    else -> {
                        R.drawable.bg_plan_start
                    }
                }
                mainLayout.setBackgroundResource(bgButton)

                // Collects distinct theme ids in question order; for example, ids a, b, a build
                // "a,b," before trimming.
                var themeId = ""
                (bean.questions).forEach { question ->
                    if (!themeId.split(",").contains(question.themeId)) {
                        themeId += question.themeId + ","
                    }
                }
                // Drops only the trailing comma, so "a,b," becomes "a,b"; if nothing was appended,
                // the string stays empty.
                if (themeId.contains(",")) {
                    themeId = themeId.substring(0, themeId.length - 1)
                }
                val imgStar = helper.itemView.findViewById<ImageView>(R.id.img_collect)
                // The star shows as collected when the first question's themeCollSetId is
                // non-zero; the callback does nothing.
                IeltsKeyKingQuestionListDialog.bindCollectStar(imgStar, bean.questions[0].themeCollSetId != 0, themeId) {}

                // The count text joins the raw strings, so an empty value shows up as-is around
                // the slash.
                helper.setText(R.id.tv_plan_number, themeInfo.finishedCount + "/" + themeInfo.totalCount)
                        .setText(R.id.tv_plan_title, themeInfo.theme)
                        .setText(R.id.tv_plan_score, themeInfo.scoreAvg)
                        .setText(R.id.tv_plan_start, buttonTxt)
                        .addOnClickListener(R.id.img_close)
                        .addOnClickListener(R.id.tv_plan_start)

                // A missing or zero total sets the progress to 0 instead of dividing by zero.
                if (CommonUtils.isEmpty(themeInfo.totalCount) || themeInfo.totalCount.toInt() == 0) {
                    helper.getView<ContentLoadingProgressBar>(R.id.progress_bar).progress = 0
                } else {
                    // Integer percentage truncated toward zero, so 2 of 3 gives 66; a null
                    // finishedCount counts as 0.
                    helper.getView<ContentLoadingProgressBar>(R.id.progress_bar).progress = (themeInfo.finishedCount ?: "0").toInt() * 100 / themeInfo.totalCount.toInt()
                }
                // The score is hidden when it is empty or exactly "0".
                helper.setVisible(R.id.tv_plan_score, !(CommonUtils.isEmpty(themeInfo.scoreAvg) || themeInfo.scoreAvg == "0"))

                val flexLabels = helper.getView<FlexboxLayout>(R.id.item_flag)
                // Label rendering into the flexbox is left to `TagViewBuilder`.
                TagViewBuilder.renderExamTags(mContext, themeInfo.labels, flexLabels)
            }
            2 -> {
                // This row binds no data; it only exposes the start view for child-click handling.
                helper.addOnClickListener(R.id.tv_plan_start)
            }
            3 -> {
                // This row only exposes the error image for child-click handling.
                helper.addOnClickListener(R.id.img_error)
            }
        }
    }
}
