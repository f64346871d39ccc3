/*
 * Builds the bottom-sheet dialogs for IELTS reading texts: a study dialog loaded from the reading
 * service, a review dialog filled from a result bean, and a confirm-to-leave dialog.
 * showTextDialog, showTextStatusDialog and showDetailDialog all lead to either the study dialog or
 * the review dialog, and showHistoryDetailDialog fetches a past record and reuses the same review
 * dialog. Each network path shows a loading dialog first and dismisses it in both the error and
 * the success callback. The confirm dialog reports the user's choice through one listener field
 * held by this singleton, so only the caller that set it last receives the result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading.IeltsReadingProcessActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.FlexTagRenderer
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import java.util.Random

//阅读的弹窗
object ReadDialogUtils {

    //语句
    val quotes = arrayListOf<String>(
            "A journey of a thousand miles begins with a single step.",
            "You can do whatever you put your mind to.",
            "Life is like riding a bicycle. To keep your balance you must keep moving.",
            "When we step on the battlefield, I will be The First Boots On and the Last Boots Off.",
            "Some birds are not meant to be caged, their feathers are just too bright.",
            "Yesterday is history. Tomorrow is mystery. But today is a gift.",
            "Success is the sum of small efforts, repeated day in and day out.",
            "Reserve one meter sunshine and put them in atrium. Elated wind, tap my heart window.",
            "Live as if you were to die tomorrow. Learn as if you were to live forever. -- Mahatma Gandhi",
            "I'm inclined to think there's more to the best kind of life than just having pleasure and avoiding pain.",
            "And happier people are more successful, because they have more energy and work harder.",
            " It's important to take responsibilities, because no one else is going to do it for you.",
            " Sometimes you need to look back, otherwise you will never know what you have lost in the way of forever searching."
    )

    //状态监听
    interface StatusListener {
        // showConfirmDialog calls this with true when tvConfirm is tapped and with false when
        // tvDismiss is tapped.
        fun onStatusChanged(status: Boolean)
    }

    /**
     * This field belongs to the object, so it is shared by every caller and keeps the last
     * listener assigned until another one replaces it.
     */
    private var statusListener: StatusListener? = null

    /**
     * This does the same assignment as setStatusListener, but it takes a nullable listener, so it
     * is the only way to clear the field.
     */
    fun setMOnStatusListener(listener: StatusListener?) {
        ReadDialogUtils.statusListener = listener
    }

    fun setStatusListener(onEtListener: StatusListener) {
        statusListener = onEtListener
    }

    //开始学习
    fun showStudyDialog(mContext: Context, textId: String, btn: Int) {
        // The loading dialog stays up until the request ends, because both onError and onSuccess
        // dismiss it before doing anything else.
        LoadingDialogHelper.show(mContext)
        // On success the button reads 开始学习 only when btn is 0, and any other value shows 继续学习. The
        // quote index is drawn from 0 until quotes.size. The tag rows are looked up on the dialog
        // only after setDialogType, and the !! throws if getDialog() or the view is null at that
        // point.
        mContext.sendRequestFull(IeltsReadingService::class.java,
                { it.getStartLearningPageInfo(textId) },
                onError = {
                    LoadingDialogHelper.dismiss()
                },
                onSuccess = {
                    LoadingDialogHelper.dismiss()
                    val builder = BottomDialogBuilder()
                    builder.setContext(mContext)
                    builder.setLayoutRes(R.layout.dialog_ielts_reading_study)
                    builder.setText(R.id.tvSource, it.source)
                    builder.setText(R.id.tvTitle, it.title)
                    builder.setText(R.id.tvContent, it.firstParagrath)
                    builder.setText(R.id.tvText1, "本篇大约${it.realQuesInfo.wordsCount}字，难度${it.realQuesInfo.difficulty}")
                    builder.setText(R.id.tvText2, quotes[Random().nextInt(quotes.size)])
                    builder.setText(R.id.tvGoto, if (btn == 0) "开始学习" else "继续学习")
                    builder.setClickListener(R.id.tvGoto) { view ->
                        mContext.startActivity(
                                Intent(
                                        mContext,
                                        IeltsReadingProcessActivity::class.java
                                ).putExtra("textId", textId)
                        )
                        // The dialog closes after the reading activity is started with the same
                        // textId.
                        builder.dismiss()
                    }
                    builder.setCloseViewId(R.id.ivClose)
                    builder.setDialogType("dialog_type_bottom")
                    FlexTagRenderer.renderTags(
                            builder.getContext()!!,
                            it.realQuesInfo.quesGroupTypes,
                            builder.getDialog()?.findViewById<FlexboxLayout>(R.id.fblTags)!!
                    )
                    FlexTagRenderer.renderTags(
                            builder.getContext()!!,
                            it.realQuesInfo.abilityNames,
                            builder.getDialog()?.findViewById<FlexboxLayout>(R.id.fblTags2)!!
                    )

                }
        )


    }

    /** A text of the real question list: its study dialog, to start it. */
    fun showTextDialog(mContext: Context, textId: String) {
        // Passing 0 makes the button read as a fresh start.
        showStudyDialog(mContext, textId, 0)
    }

    /** A text by its state, as on the recommended list: 0 start, 1 continue, 2 its review. Other states open nothing. */
    fun showTextStatusDialog(mContext: Context, textId: String, status: Int) {
        // Status 1 is passed on as btn, so it shows the continue label. Status 2 fetches the page
        // info and shows its reviewInfo. For example, status 3 matches no branch and nothing
        // happens.
        when (status) {
            0, 1 -> showStudyDialog(mContext, textId, status)
            2 -> showDetailDialog(mContext, textId)
        }
    }

    //本篇测评
    fun showReviewDialog(mContext: Context, it: HistoryetailBean, textId: String) {
        val builder = BottomDialogBuilder()
        builder.setContext(mContext)
        builder.setLayoutRes(R.layout.dialog_ielts_reading_review)
        builder.setText(R.id.tvSource, it.source)
        builder.setText(R.id.tvTitle, it.title)
        builder.setText(R.id.tvContent, it.firstParagrath)
        builder.setText(R.id.tvDate, it.date)
        // Prefixing with "" turns the number into a string, so a rightRate of 85 shows as "85%".
        builder.setText(R.id.tvRate, "" + it.rightRate + "%")
        builder.setText(R.id.tvAbility, formatAbilityChange(it.abilityIndexChange))
        builder.setText(R.id.tvText3, "" + it.total)
        builder.setText(R.id.tvText4, "" + it.right)
        builder.setText(R.id.tvText5, "" + it.error)
        builder.setText(R.id.tvText6, "" + it.empty)
        builder.setText(R.id.tvText7, "本篇文章累计学习 ${it.studyTime}分钟")
        // The !! requires abilityListChange to be non-null, and any index past its end shows "0".
        // For example, [3, -1] gives tvText9 "+3", tvText10 "-1", and tvText11 and tvText12 "0".
        builder.setText(
                R.id.tvText9,
                formatAbilityChange(
                        if (it.abilityListChange?.size!! > 0) it.abilityListChange[0] else 0
                )
        )
        builder.setText(
                R.id.tvText10,
                formatAbilityChange(
                        if (it.abilityListChange?.size!! > 1) it.abilityListChange[1] else 0
                )
        )
        builder.setText(
                R.id.tvText11,
                formatAbilityChange(
                        if (it.abilityListChange?.size!! > 2) it.abilityListChange[2] else 0
                )
        )
        builder.setText(
                R.id.tvText12,
                formatAbilityChange(
                        if (it.abilityListChange?.size!! > 3) it.abilityListChange[3] else 0
                )
        )
        builder.setCloseViewId(R.id.ivClose)
        // tvGoto reopens the reading process for the same textId and then closes this dialog.
        builder.setClickListener(R.id.tvGoto) {
            mContext.startActivity(
                    Intent(
                            mContext,
                            IeltsReadingProcessActivity::class.java
                    ).putExtra("textId", textId)
            )
            builder.dismiss()
        }
        builder.setDialogType("dialog_type_bottom")
        // As in the study dialog, the rates row is looked up only after setDialogType, and it
        // throws if the dialog or the view is missing.
        FlexTagRenderer.renderRightRates(
                builder.getContext()!!,
                it.quesTypeRightRate,
                builder.getDialog()?.findViewById<FlexboxLayout>(R.id.fblRates)!!
        )
        // If either the dialog or tvText8 is null, highlighting is skipped without an error.
        builder.getDialog()?.findViewById<TextView>(R.id.tvText8)?.apply {
            highlightAppraise(it.appraiseDesc, this@apply)
        }
    }

    //显示详情
    fun showDetailDialog(mContext: Context, textId: String) {
        LoadingDialogHelper.show(mContext)
        // This uses the same request as the study dialog, but only its reviewInfo is used to build
        // the review dialog.
        mContext.sendRequestFull(IeltsReadingService::class.java,
                { it.getStartLearningPageInfo(textId) },
                onError = {
                    LoadingDialogHelper.dismiss()
                },
                onSuccess = { bean ->
                    LoadingDialogHelper.dismiss()
                    val it = bean.reviewInfo
                    showReviewDialog(mContext, it, textId)

                }
        )
    }

    //历史详情
    fun showHistoryDetailDialog(
            mContext: Context,
            textId: String,
            date: String
    ) {
        LoadingDialogHelper.show(mContext)
        // The history request returns a HistoryetailBean directly, which goes to the same review
        // layout as a current text.
        mContext.sendRequestFull(IeltsReadingService::class.java,
                { it.getHistoryDetail(date, textId) },
                onError = {
                    LoadingDialogHelper.dismiss()
                },
                onSuccess = {
                    LoadingDialogHelper.dismiss()
                    showReviewDialog(mContext, it, textId)
                }
        )

    }

    //显示确认弹窗
    fun showConfirmDialog(mContext: Context) {
        // No request is made here. Each button notifies the listener before it closes the dialog,
        // and if no listener is set, the buttons only close it.
        val builder = BottomDialogBuilder()
        builder.setContext(mContext)
        builder.setLayoutRes(R.layout.dialog_ielts_confirm_leave)
        builder.setClickListener(R.id.tvDismiss) {
                    statusListener?.onStatusChanged(false)
                    builder.dismiss()
                }
        builder.setClickListener(R.id.tvConfirm) {
                    statusListener?.onStatusChanged(true)
                    builder.dismiss()
                }
        builder.setDialogType("dialog_type_bottom")
    }

    //增加减少
    fun formatAbilityChange(change: Int): String {
        // Only positive values get a sign added: 5 gives "+5", 0 gives "0", and -3 keeps its own
        // minus as "-3".
        return if (change > 0) "+$change" else "$change"
    }

    //高亮
    fun highlightAppraise(
            appraiseDesc: String,
            tv: TextView
    ) {
        var s = appraiseDesc
        // Each bracket is replaced by a single space, so the displayed text keeps the same length
        // and the offsets found in the original string still point to the same places.
        val builder = SpannableStringBuilder(
                s.replace(
                        "【",
                        " "
                ).replace(
                        "】",
                        " "
                )
        )
        // offset of the remaining text within the whole text
        var b = 0
        // Each pass bolds one bracketed part and cuts the text after its 】. For example, "a【bc】d"
        // displays as "a bc d": the first pass bolds offsets 1 to 4, sets b to 5 and leaves "d",
        // so the loop stops. Each 【 is expected to have its 】 after it.
        while (s.contains("【")) {
            Log.i(
                    "tag",
                    "s============${s.indexOf("【")}....$b"
            )
            // The span starts at the space that replaced 【, and it ends just before the space that
            // replaced 】 because the end offset is exclusive.
            builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    b + s.indexOf("【"),
                    b + s.indexOf("】"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // b moves past the closing bracket, so the indexes taken in the shorter remaining
            // string are turned back into offsets in the whole text.
            b += 1 + s.indexOf("】")
            s = s.substring(
                    1 + s.indexOf("】"),
                    s.length
            )
            Log.i(
                    "tag",
                    "s===========$s"
            )
        }
        // Passing the SpannableStringBuilder keeps the bold spans, which a plain string would
        // lose.
        tv.setText(builder)
    }

}
