/*
 * Handles liking, unliking and reporting of an IELTS user answer, plus compact formatting of like
 * counts. setIeltsLike drops repeated taps using a shared timestamp, posts a multipart form
 * carrying userAnswerId to IeltsService, and on success swaps the icon, rewrites the count through
 * formatCount and notifies the one stored StatusListener. setReportDialog chains two bottom
 * dialogs: the report item of the options dialog opens a ReportDialog, and the reason picked there
 * is posted along with the answer id. Because this is a singleton object, the tap timestamp and
 * the listener are shared by every caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLikeStatusBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ReportDialog
import okhttp3.MultipartBody

object IeltsUtil {
    /**
     * One value for all like buttons, so an accepted tap on any answer blocks taps on every other
     * answer for the interval.
     */
    private var lastClickTime: Long = 0
    private const val CLICK_INTERVAL_MS: Long = 1000
    /**
     * Only one listener is held; a later setStatusListener call replaces the earlier one.
     */
    var mOnStatusListener: StatusListener? = null //1 点赞，0 取消点赞

    fun interface StatusListener {
        fun onStatus(status: Int)
    }

    fun setIeltsLike(
        mContext: Context?,
        view: ImageView,
        tvNumber: TextView,
        likeNum: Int,
        likeType: Int,
        userAnswerId: Int
    ) {
        val currentTime = System.currentTimeMillis()
        // A tap up to 1000 ms after the last accepted tap, boundary included, is ignored. The
        // timestamp moves only on accepted taps, so repeated tapping does not extend the lockout.
        if (currentTime - lastClickTime <= CLICK_INTERVAL_MS) {
            return
        }
        lastClickTime = currentTime
        // likeType 为 1 时取消点赞，否则点赞
        sendRequestFullWithDefaults(
            mContext,
            IeltsService::class.java,
            request = { service ->
                    if (likeType == 1) service.resetLikeToIeltsUAnswer(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("userAnswerId", userAnswerId.toString()).build()
                        )
                    else service.giveLikeToIeltsUAnswer(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("userAnswerId", userAnswerId.toString()).build()
                        )
            },
            onSuccess = {
                    if (mContext != null) {
                        // UI changes run only while the context is still alive; with a null
                        // context the success callback changes nothing.
                        mContext.runIfContextAlive {
                            if (likeType == 1) {
                                ToastUtils.show(mContext, "取消成功")
                                view.setImageResource(R.drawable.ic_re_like)
                                mOnStatusListener?.onStatus(0)
                                // The new count comes from the likeNum the caller passed, not from
                                // the response, so likeNum must be the count shown before this
                                // tap.
                                tvNumber.text = formatCount(likeNum - 1)
                            } else {
                                ToastUtils.show(mContext, "点赞成功")
                                view.setImageResource(R.drawable.ic_like)
                                mOnStatusListener?.onStatus(1)
                                tvNumber.text = formatCount(likeNum + 1)
                            }
                        }
                    }
                }
        )
    }

    /**
     * Sets up an options dialog whose re_report item opens a report dialog; choosing a reason
     * there posts the report for userAnswerId.
     */
    fun setReportDialog(mContext: Context?, userAnswerId: Int) {
        val mDialog = BottomDialogBuilder()
        mDialog.setContext(mContext)
        mDialog.setLayoutRes(R.layout.dialog_oral_more)
        mDialog.setClickListener(
            R.id.re_report
        ) {
            val reportDialog = ReportDialog()
            reportDialog.setContext(mContext)
            reportDialog.setLayoutRes(R.layout.dialog_report)
            reportDialog.setCloseViewId(R.id.view_dismiss)
            reportDialog.setDialogType("dialog_type_bottom")
            reportDialog.setSelectListener(object : BottomDialogBuilder.OnResultListener {
                override fun onSelected(str: String) {
                    // The request uses the report dialog's own context, and that dialog is
                    // dismissed only after the request succeeds.
                    sendRequestFullWithDefaults(
                        reportDialog.getContext(),
                        IeltsService::class.java,
                        request = { it.reportIeltsUAnswer(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("userAnswerId", userAnswerId.toString())
                                .addFormDataPart("reason", str).build()
                        ) },
                        onSuccess = { _: IeltsLikeStatusBean ->
                                ToastUtils.show(
                                    mContext,
                                    "举报成功"
                                )
                                reportDialog.dismiss()
                            }
                    )
                }
            })
            // The options dialog is dismissed right after the report dialog is set up.
            mDialog.dismiss()
        }
        mDialog.setCloseViewId(R.id.view_dismiss)
        mDialog.setDialogType("dialog_type_bottom")
    }

    /**
     * Counts above 1000 keep one truncated decimal: 1234 gives f = 234 / 100 = 2 and "1.2k", 2050
     * gives f = 0 and "2k". Exactly 1000 prints as "1000".
     */
    fun formatCount(count: Int): String {
        if (count > 1000) {
            val f = count % 1000 / 100
            if (f == 0) {
                return "" + count / 1000 + "k"
            } else {
                return "" + count / 1000 + "." + f + "k"
            }
        } else {
            return count.toString()
        }
    }

    fun setStatusListener(onEtListener: StatusListener) {
        mOnStatusListener = onEtListener
    }
}
