/*
 * Shows a centred share dialog for a group purchase. It displays how many people are still needed
 * and a live countdown, with buttons that share an invite link carrying the group's assembly id to
 * WeChat chat, QQ or WeChat Moments. Settings go into the ShareDialogBuilder singleton, and
 * build() wraps that same object, so every ShareDialog reads whatever values were set last. show()
 * creates the dialog lazily through createDialog(), and every share or close click ends in
 * dismiss().
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.ShareHelper

/**
 * The Dialog is built on the first show() only. Later show() calls reuse it, along with its
 * countdown and text. The countdown stops for good once the dialog's window goes (dismissed, or
 * its activity destroyed).
 */
class ShareDialog(builder: ShareDialogBuilder) {
    /**
     * Null until the first show(). createDialog() fills it, and nothing resets it afterwards.
     */
    private var dialog: Dialog? = null
    val builder: ShareDialogBuilder = builder
    /**
     * Handed to ShareHelper.shareToQQ on each QQ click, so one instance serves every click.
     */
    val shareHelper = ShareHelper.ShareQQListener()

    private fun createDialog() {
        // setActivity must have been called and the activity must still be alive, because a null
        // context cannot build the Dialog.
        val context = builder.getActivity()
        dialog = Dialog(context, R.style.dialog_bottom_full)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        val window = dialog?.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.share_animation)
        val dialogView = View.inflate(context, R.layout.dialog_share_assemble, null)
        val remainingPerson = dialogView.findViewById<TextView>(R.id.remaining_person_text)
        val text = "还差${builder.getRemainingCount()}人，赶快邀请好友来拼单吧"
        val spannableStringBuilder = SpannableStringBuilder(text)
        // Highlight the number between "差" and "人"
        spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FF666C")), text.indexOf("差") + 1, text.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // With a count of 3 the text starts "还差3人", so the span runs from index 2 to 3 and colours
        // just the "3". An unset count prints and colours "null".
        remainingPerson.text = spannableStringBuilder

        val timeTextView = dialogView.findViewById<TextView>(R.id.time_text)

        // The countdown ticks once per second from the builder's millis. It starts when the dialog
        // is created, so any time before show() already counts. With 0 millis there is no tick,
        // and the time text keeps its layout value. It is cancelled when the view leaves the window.
        val countDownTimer = object : CountDownTimer(builder.getCountdownMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // With 3,723,000 ms left this shows "1:2:3". onFinish is empty, so the last tick's
                // text stays once the time runs out.
                val time = formatDuration(millisUntilFinished)
                timeTextView.text = "人满上课，人不满退款 ${time}后结束"
            }

            override fun onFinish() {
            }
        }.start()
        dialogView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = countDownTimer.cancel()
        })

        window.setContentView(dialogView)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val wechat = dialogView.findViewById<View>(R.id.tv_wechat)
        wechat.setOnClickListener {
            // getActivity()!! throws if the weak reference has been cleared, so the activity must
            // outlive any click. The assembly id goes into the link's query string, and it is -1
            // if setGroupInfo was never called.
            ShareHelper.shareToWeChatSession(builder.getActivity()!!,
                "https://share.example/camp/beshared/?assemblyId=${builder.getAssemblyId()}",
                "示例雅思口语训练营带你告别雅思",
                "",
                "",
                R.mipmap.img_share_pic)
            dismiss()
        }
        val qq = dialogView.findViewById<View>(R.id.tv_qq)
        qq.setOnClickListener {
            ShareHelper.shareToQQ(builder.getActivity()!!,
                "https://share.example/camp/beshared/?assemblyId=${builder.getAssemblyId()}",
                shareHelper,
                "示例雅思口语训练营带你告别雅思",
                "",
                "",
                R.mipmap.img_share_pic)
            dismiss()
        }
        val friendCircle = dialogView.findViewById<View>(R.id.tv_wxfriendcircle)
        friendCircle.setOnClickListener {
            ShareHelper.shareToWeChatTimeline(builder.getActivity()!!,
                "https://share.example/camp/beshared/?assemblyId=${builder.getAssemblyId()}",
                "示例雅思口语训练营带你告别雅思",
                "",
                "",
                R.mipmap.img_share_pic)
            dismiss()
        }

        // -1 is the builder's default and means no close view. Any other id must exist in the
        // share layout, because a null findViewById result would fail on setOnClickListener.
        builder.getCloseViewId().takeIf { it != -1 }?. let {
            dialogView.findViewById<View>(it).setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Splits the milliseconds into whole hours, minutes and seconds, and writes only the non-zero
     * parts, joined by colons with no zero padding. A trailing colon is trimmed. 3,723,000 gives
     * "1:2:3", 3,600,000 gives "1", 65,000 gives "1:5", and anything under 1,000 gives an empty
     * string.
     */
    fun formatDuration(duration: Long): String {
        val stringBuilder = StringBuilder()
        val hours = duration / (1000 * 60 * 60)
        if (hours > 0) {
            stringBuilder.append(hours).append(":")
        }
        val minutes = (duration % (1000 * 60 * 60)) / (1000 * 60)
        if (minutes > 0) {
            stringBuilder.append(minutes).append(":")
        }
        val seconds = (duration % (1000 * 60)) / 1000
        if (seconds > 0) {
            stringBuilder.append(seconds)
        }
        return stringBuilder.toString().trimEnd(':')
    }

    fun show(): ShareDialog {
        // Only the first call builds the dialog, so builder changes made afterwards do not reach
        // this instance.
        dialog ?: let {
            createDialog()
        }
        dialog?.show()
        return this
    }

    fun dismiss() {
        // Does nothing if the dialog was never created or is already hidden.
        if(dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * A single shared object, so values set for one dialog stay for the next until they are
     * overwritten. The activity is held weakly, so the builder alone does not keep it alive.
     */
    object ShareDialogBuilder {
        private var activity: WeakReference<Activity>? = null
        private var closeViewId: Int = -1
        private var remainingCount: Int? = null
        private var countdownMillis: Long = 0L
        /**
         * Defaults are a null remainingCount, a countdownMillis of 0 and an assemblyId of -1,
         * until setGroupInfo sets all three together.
         */
        private var assemblyId: Int? = -1

        fun getActivity(): Activity? {
            return activity?.get()
        }

        fun setActivity(activity: Activity): ShareDialogBuilder {
            this.activity = WeakReference(activity)
            return this
        }

        fun setCloseViewId(closeViewId: Int): ShareDialogBuilder {
            this.closeViewId = closeViewId
            return this
        }

        fun setGroupInfo(remainingCount: Int, countdownMillis: Long, assemblyId: Int): ShareDialogBuilder {
            this.remainingCount = remainingCount
            this.countdownMillis = countdownMillis
            this.assemblyId = assemblyId
            return this
        }

        fun getCloseViewId(): Int {
            return closeViewId
        }

        fun getRemainingCount(): Int? {
            return remainingCount
        }

        fun getCountdownMillis(): Long {
            return countdownMillis
        }

        fun getAssemblyId(): Int? {
            return assemblyId
        }

        fun build(): ShareDialog {
            return ShareDialog(this)
        }
    }
}
