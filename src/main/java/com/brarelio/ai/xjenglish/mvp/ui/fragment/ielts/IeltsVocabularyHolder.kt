/*
 * Binds one word book to a list row and decides what a tap on that row does. bindBook fills in the
 * title, word count, learner count and cover. It also shows or hides the flag badges and
 * study-progress views, depending on whether the book is planned and whether the row is in
 * selecting mode. Finally it installs a BookClickListener that captures the same flag and bean. In
 * selecting mode a tap calls selectWordBook behind a progress dialog, then returns the bookId to
 * the calling activity and finishes it. Otherwise a planned book only shows a toast, and an
 * unplanned one opens IeltsWordsAddPlanActivity2 for a result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsAddPlanActivity2
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

import java.io.Serializable

class IeltsVocabularyHolder(itemView: View) : BaseViewHolder(itemView) {
    fun bindBook(
        activity: Activity?, isSelecting: Boolean,
        bean: IeltsVocabularyOriginBean.BookListBeanX.BookListBean
    ) {
        itemView.findViewById<TextView>(R.id.text_book_name).text = bean.title
        itemView.findViewById<TextView>(R.id.text_book_words_number).text =
            "词汇量：" + bean.quantity.toString()
        // The badges are hidden only for planned books outside selecting mode. In selecting mode
        // they show even for planned books.
        if (bean.isPlanned && !isSelecting) {
            CommonUtils.hideView(itemView.findViewById(R.id.image_book_flag_fg))
            CommonUtils.hideView(itemView.findViewById(R.id.image_book_flag_label))
        } else {
            CommonUtils.showView(itemView.findViewById(R.id.image_book_flag_fg))
            CommonUtils.showView(itemView.findViewById(R.id.image_book_flag_label))
        }

        // The rank text is shown whenever the layout contains it. The isReview block further down
        // may hide it again for the same row.
        val tvRank = itemView.findViewById<TextView>(R.id.text_book_study_count_number_tv)
        if (tvRank != null) {
            CommonUtils.showView(tvRank)
        }

        itemView.findViewById<TextView>(R.id.text_book_study_people_number).text =
            "${bean.wordBookUserCount}人在学"
        // Progress views appear only for planned books. The bar's max is the book's word count, so
        // its progress is measured in words.
        if (bean.isPlanned) {
            CommonUtils.showView(itemView.findViewById(R.id.text_book_study_number_label))
            CommonUtils.showView(itemView.findViewById(R.id.text_book_study_number_tv))
            CommonUtils.showView(itemView.findViewById(R.id.progress_bar_book_study))

            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).max = bean.quantity
            itemView.findViewById<TextView>(R.id.text_book_study_number_tv).text =
                "${bean.learnedBookWordCount ?: 0}/${bean.quantity}"
            // A null learned count counts as 0, both in the "learned/total" label and on the bar.
            val learnedBookWordCount = bean.learnedBookWordCount ?: 0
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study)
                .progress = learnedBookWordCount

            // Posted so that it runs after layout, when the bar's width and height are known. It
            // overrides the progress set just above.
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).post {
                //进度条已填充的长度至少等于进度条的高度
                val progress = learnedBookWordCount
                // This is the progress at which the fill length equals the bar height. For
                // example, height 10, width 200 and quantity 1000 give 50. With that bar, 20
                // learned words are drawn as 50, while 80 are drawn as 80.
                val actualProgress =
                    (itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).height.toFloat() /
                            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).width.toFloat() *
                            bean.quantity).toInt()
                if (progress < actualProgress) {
                    itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).progress =
                        actualProgress
                } else {
                    itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).progress =
                        progress
                }
            }

        } else {
            CommonUtils.hideView(itemView.findViewById(R.id.text_book_study_number_label))
            CommonUtils.hideView(itemView.findViewById(R.id.text_book_study_number_tv))
            CommonUtils.hideView(itemView.findViewById(R.id.progress_bar_book_study))
        }

        // isReview is nullable, so only an explicit true counts. This block runs after the lines
        // above and hides the rank text for reviewed, planned books while selecting.
        if (isSelecting && bean.isPlanned && bean.isReview == true) {
            CommonUtils.showView(itemView.findViewById(R.id.text_book_study_number_label))
            CommonUtils.showView(itemView.findViewById(R.id.text_book_study_number_tv))
            CommonUtils.hideView(itemView.findViewById(R.id.text_book_study_count_number_tv))
        }

        Glide.with(itemView.findViewById<ImageView>(R.id.image_book))
            .load(bean.imageUrl)
            .into(itemView.findViewById<ImageView>(R.id.image_book))
        // A new listener is created on every bind and captures this bean. A recycled row therefore
        // always acts on the book it currently shows.
        itemView.setOnClickListener(
            BookClickListener(
                this,
                isSelecting,
                bean,
                activity
            )
        )
    }

    /**
     * Holds the mode flag, the book and the host activity from the bind that created it. activity
     * may be null, in which case result, finish and navigation calls are skipped.
     */
    private class BookClickListener(private var holder: IeltsVocabularyHolder, private var isSelecting: Boolean,
                                    private var bean: IeltsVocabularyOriginBean.BookListBeanX.BookListBean, private var activity: Activity?) : View.OnClickListener {
        override fun onClick(view: View) {
            if (isSelecting) {
                val context = holder.itemView.context
                ProgressDialogHelper.showProgressDialog(context)
                // The response body is ignored. On success the activity returns RESULT_OK with
                // bookId as a string and finishes. A failure only closes the dialog.
                CommonUtils.requestApi(context,
                    IeltsService::class.java,
                    { service -> service.selectWordBook(bean.userIeltsBookId) },
                    { _: Any? ->
                        activity?.setResult(
                            Activity.RESULT_OK, Intent()
                                .putExtra("bookId", bean.bookId.toString())
                        )
                        activity?.finish()
                        ProgressDialogHelper.dismissProgressDialog()
                    },
                    { _: Throwable ->
                        ProgressDialogHelper.dismissProgressDialog()
                    })
                // Selecting mode never reaches the planned check or the plan screen below.
                return
            }
            // Outside selecting mode, tapping a planned book only shows a toast saying the book is
            // already added.
            if (bean.isPlanned) {
                CommonUtils.showToast(holder.itemView.context, "该词书已添加")
                return
            }
            // Opens the plan screen with request code 100 and type fixed at 0. The cast makes
            // putExtra take its Serializable overload for selectItems.
            activity?.startActivityForResult(
                Intent(holder.itemView.context, IeltsWordsAddPlanActivity2::class.java)
                    .putExtra("bookId", bean.bookId.toString())
                    .putExtra("coverUrl", bean.imageUrl)
                    .putExtra("wordCount", bean.quantity)
                    .putExtra("type", 0)
                    .putExtra("bookName", bean.title)
                    .putExtra("hasFrequency", bean.isHasFrequency)
                    .putExtra("selectItems", bean.selectItems as Serializable?)
                    .putExtra("wordBookUserCount", bean.wordBookUserCount)
                    .putExtra("pronType", bean.pronType), 100
            )
        }
    }
}
