/*
 * Feeds a list that mixes date rows and word rows into a multi-type adapter, choosing each row's
 * layout from the item's itemType. Date rows get review and test buttons, handled by their own
 * listeners. Word rows show text and, for type "2", a collect icon handled by
 * CollectClickListener, which flips the entity and asks this adapter to redraw that row. The type,
 * bookId and title given here are read back by those listeners.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DateUtils2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordVocabularyDateBean
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class IeltsWordsVocabularyAdapter(private val dataList: ArrayList<MultiItemEntity>,
                                  val type: String,
                                  val bookId: String,
                                  val title: String?
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    /**
     * Called by convert for each row. The view type decides which entity class the item is cast
     * to, so an item whose itemType disagrees with its class throws.
     */
    protected fun bindItem(helper: BaseViewHolder, ieltsWordBean: MultiItemEntity) {
        when (helper.itemViewType) {
            ITEM_DATE -> {
                val dateTv = helper.itemView.findViewById<View>(R.id.date_text_view) as TextView
                val bean = ieltsWordBean as IeltsWordVocabularyDateBean
                // Parses the stored date with the dash pattern and reformats it as year, month and
                // day, without zero padding.
                dateTv.text = DateUtils2.formatDate(DateUtils2.parseDate(bean.date, "yyyy-MM-dd"), "yyyy年M月d日")
                // Visibility is decided from the raw date string, not from the formatted text.
                if (bean.date == null || bean.date!!.isBlank()) {
                    CommonUtils.hide(dateTv)
                } else {
                    CommonUtils.show(dateTv)
                }
                val gotoReviewTv = helper.itemView.findViewById<View>(R.id.goto_review_view) as TextView
                SensorsDataAPI.sharedInstance().setViewID(gotoReviewTv, "已学单词列表页_复习点击")
                // Listeners are replaced on every bind; otherwise recycled views would keep the
                // entity of an earlier row.
                gotoReviewTv.setOnClickListener(ReviewClickListener(gotoReviewTv, this, ieltsWordBean))
                // Only types "0", "2" and "3" show the review button. The test button below uses
                // the same rule.
                when (type) {
                    "0", "2", "3" -> CommonUtils.show(gotoReviewTv)
                    else -> CommonUtils.hide(gotoReviewTv)
                }
                val gotoTestingTv = helper.itemView.findViewById<View>(R.id.goto_test_view) as TextView
                SensorsDataAPI.sharedInstance().setViewID(gotoTestingTv, "出错单词列表页_测试点击")
                gotoTestingTv.setOnClickListener(TestClickListener(gotoTestingTv, this, ieltsWordBean))
                when (type) {
                    "0", "2", "3" -> CommonUtils.show(gotoTestingTv)
                    else -> CommonUtils.hide(gotoTestingTv)
                }
            }
            ITEM_WORD -> {
                val wordNameTv = helper.itemView.findViewById<View>(R.id.word_name) as TextView
                val wordBean = ieltsWordBean as IeltsWordVocabularyBean
                wordNameTv.text = wordBean.text
                val descriptionTv = helper.itemView.findViewById<View>(R.id.word_description) as TextView
                // Definitions are joined with four spaces, so two entries give "n. x    v. y". A
                // null list leaves the text null.
                descriptionTv.text = wordBean.chnText?.joinToString("    ") {
                    it.pos + " " + it.chineseDefinition
                }
                // Routes taps on the row layout to the adapter's item child click listener.
                helper.addOnClickListener(R.id.item_layout_vocabulary_list)
                val rightIconView = helper.itemView.findViewById<View>(R.id.right_icon) as ImageView
                when (type) {
                    "2" -> {
                        rightIconView.setImageResource(R.drawable.ic_ielts_words_collect)
                        // The selected state mirrors the collected flag. After
                        // CollectClickListener flips the flag and notifies the adapter, this
                        // rebind updates the icon.
                        rightIconView.isSelected = wordBean.collected
                        rightIconView.setOnClickListener(CollectClickListener(rightIconView, this, ieltsWordBean))
                    }
                    else -> {
                        rightIconView.setImageResource(R.mipmap.ic_arrow_right_narrow)
                        // Clearing the listener means this adapter does not handle taps on the
                        // arrow icon.
                        rightIconView.setOnClickListener(null)
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * The count and view type read the constructor list directly, and that list is the one handed
     * to the base class.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].itemType
    }

    companion object Type {
        const val ITEM_DATE = 0
        const val ITEM_WORD = 1
    }

    /**
     * Registers one layout for each item type, so the itemType value of every entity must be 0 or
     * 1 to match.
     */
    init {
        addItemType(ITEM_DATE, R.layout.item_ielts_words_vocabulary_date)
        addItemType(ITEM_WORD, R.layout.item_ielts_words_vocabulary)
    }
}
