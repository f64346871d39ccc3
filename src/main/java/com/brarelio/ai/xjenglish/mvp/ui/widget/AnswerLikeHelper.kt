/*
 * Sends like, unlike and report requests for a user answer and updates the calling screen's views
 * once a request succeeds. toggleLike picks the endpoint from the status the caller passes and
 * throttles taps through lastClickTime. On success it swaps the icon, rewrites the count through
 * formatCount and tells the registered AnswerStatusListener the new status. showReportDialog leads
 * from a confirmation dialog into a reason picker, and the chosen reason is posted with the answer
 * id. All state lives in this object, so every screen that uses it shares one listener and one
 * throttle.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReportReasonDialog
import okhttp3.MultipartBody

object AnswerLikeHelper {

    /**
     * Every toggleLike call shares this value, so a tap on any answer within the interval after
     * the last accepted tap is ignored. It is set before the request is sent, so a failed request
     * still uses up the interval.
     */
    private var lastClickTime: Long = 0
    // minimum time between two like requests, in milliseconds
    private const val CLICK_INTERVAL = 1000L
    /**
     * Only one listener is held, and registering another replaces it. The like callbacks read it
     * when the request succeeds, not when the user taps.
     */
    internal var statusListener: AnswerStatusListener? = null

    fun getListener(): AnswerStatusListener? {
        return statusListener
    }

    /**
     * Counts above 1000 are shown in thousands with one truncated decimal: 1250 gives remainder 2
     * and "1.2k", 1999 gives "1.9k", and 2050 gives remainder 0 and "2k". Exactly 1000 stays
     * "1000", and negative values pass through unchanged.
     */
    fun formatCount(count: Int): String {
        return if (count > 1000) {
            val remainder = count % 1000 / 100
            if (remainder == 0) {
                (count / 1000).toString() + "k"
            } else {
                (count / 1000).toString() + "." + remainder + "k"
            }
        } else {
            count.toString()
        }
    }

    fun showReportDialog(context: Context?, userAnswerId: Int) {
        val middleDialog = DialogBuilder()
        middleDialog.apply {
            this.context = context
            layoutId = R.layout.dialog_ielts_report_middle
            // Confirming opens the reason dialog and then closes this one. The close button id is
            // set after this listener but before the dialog is shown at the end.
            setClickListener(R.id.tv_sure, View.OnClickListener {
                ReportReasonDialog().apply {
                    this.context = context
                    layoutId = R.layout.dialog_ielts_report
                    closeId = R.id.tv_close
                    show("dialog_type_bottom")
                    // The listener is attached after show, so the reason dialog is already visible
                    // when it starts taking selections.
                    setSelectListener(object : DialogBuilder.OnSelectListener {
                        override fun onSelect(str: String) {
                            // this@apply refers to the reason dialog, whose context was set from
                            // the same context argument. That dialog is dismissed only on success,
                            // so after a failed report it stays open for another pick.
                            CommonUtils.request(
                                this@apply.context,
                                IeltsService::class.java,
                                { service ->
                                    val body = MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addFormDataPart("userAnswerId", userAnswerId.toString())
                                        .addFormDataPart("reason", str)
                                        .build()
                                    service.reportIeltsUAnswer(body)
                                },
                                { _ ->
                                    ToastUtils.showCenterToast(context, "举报成功")
                                    this@apply.dismiss()
                                }
                            )
                        }
                    })
                }
                middleDialog.dismiss()
            })
            closeId = R.id.tv_close
        }
        middleDialog.show("dialog_type_bottom")
    }

    /**
     * likeNum and status describe the state before the tap, and the method keeps neither new
     * value. The caller must pass the updated count and status on the next call, for example by
     * tracking onStatusChanged.
     */
    fun toggleLike(
        mContext: Context?,
        view: ImageView,
        tvNumber: TextView,
        likeNum: Int,
        status: Int,
        userAnswerId: Int
    ) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = currentTime
            // status 1 means the answer is already liked, so the like is withdrawn
            if (status == 1) {
                CommonUtils.request(mContext, IeltsService::class.java, { service ->
                    val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("userAnswerId", userAnswerId.toString())
                        .build()
                    service.resetLikeToIeltsUAnswer(body)
                }, {
                    // With a null context the request is still sent, but no view, count or
                    // listener is updated.
                    if (mContext != null) {
                        CommonUtils.runWithContext(mContext, {
                            ToastUtils.showCenterToast(mContext, "取消成功")
                            view.setImageResource(R.mipmap.img_ielts_unlike_answer)
                            getListener()?.onStatusChanged(0)
                            // The count shown is one less than likeNum, so 1001 becomes "1000".
                            tvNumber.text = formatCount(likeNum - 1)
                        })
                    }
                })
            } else {
                CommonUtils.request(mContext, IeltsService::class.java, { service ->
                    val body = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("userAnswerId", userAnswerId.toString())
                        .build()
                    service.giveLikeToIeltsUAnswer(body)
                }, {
                    if (mContext != null) {
                        CommonUtils.runWithContext(mContext, {
                            ToastUtils.showCenterToast(mContext, "点赞成功")
                            view.setImageResource(R.mipmap.img_ielts_like_answer)
                            getListener()?.onStatusChanged(1)
                            // The count shown is one more than likeNum, so 999 becomes "1000" and
                            // 1000 becomes 1001, shown as "1k".
                            tvNumber.text = formatCount(likeNum + 1)
                        })
                    }
                })
            }
        }
    }

    /**
     * Accepts null, which clears the listener. setStatusListener makes the same assignment but
     * requires a non-null listener.
     */
    fun setMOnStatusListener(listener: AnswerStatusListener?) {
        statusListener = listener
    }

    fun setStatusListener(onEtListener: AnswerStatusListener) {
        statusListener = onEtListener
    }

    /**
     * Receives 0 after a successful unlike and 1 after a successful like.
     */
    interface AnswerStatusListener {
        fun onStatusChanged(status: Int)
    }
}
