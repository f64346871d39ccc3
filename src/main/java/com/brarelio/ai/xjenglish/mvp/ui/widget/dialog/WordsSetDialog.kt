/*
 * Shows a dialog where the user picks one of two word sets, with an integer mode as the shared
 * state. onViewCreated binds the two option views, bolds the label of the hint text, paints the
 * current mode and wires the clicks. A tap calls chooseWordsSet, which repaints at once and then
 * posts the choice as a multipart form field. On success it reports the mode to selectListener as
 * a string and dismisses the dialog; on failure it only shows a toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.ui.widget.DialogBuilder
import okhttp3.MultipartBody

class WordsSetDialog : DialogBuilder() {
    /**
     * A value of 1 highlights the high option and 2 the entrance option; any other value,
     * including the default 0, makes updateTabStyle change nothing.
     */
    private var mode = 0
    private var entranceLayout: View? = null
    private var entranceText: TextView? = null
    private var entranceImage: ImageView? = null
    private var highLayout: View? = null
    private var highText: TextView? = null
    private var highImage: ImageView? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        entranceLayout = view.findViewById(R.id.ll_entrance_examination)
        entranceText = view.findViewById(R.id.tv_entrance_examination)
        entranceImage = view.findViewById(R.id.img_entrance_examination)
        highLayout = view.findViewById(R.id.ll_high_examination)
        highText = view.findViewById(R.id.tv_high_examination)
        highImage = view.findViewById(R.id.img_high_examination)


        val wordHintText = view.findViewById<TextView>(R.id.word_hint_tv)
        val wordHintLabel = "词汇专项："
        val wordHintDetail = "我们提取出了每季课程中包含的中、高考词汇，重点考核每季课程的前30个高频词汇或短语，考查学习者对词汇及语法点的运用，达到温故知新、举一反三的效果。"
        val wordHintStr = wordHintLabel + wordHintDetail
        val spannableString = SpannableString(wordHintStr)
        // The span runs from 0 to the label's length, so only the five-character label is bold and
        // the detail text stays normal.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), // 设置字体加粗
            0,
            wordHintLabel.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // 前后插入的文字不继承样式
        )
        wordHintText.text = spannableString

        // This runs after the views are bound, so a mode given to setMode before the view exists
        // is shown here.
        updateTabStyle()

        entranceLayout?.setOnClickListener {
            chooseWordsSet(2)
        }
        highLayout?.setOnClickListener {
            chooseWordsSet(1)
        }
    }

    /**
     * setMode only stores the value and does not repaint; once the view exists, call
     * updateTabStyle to show the change.
     */
    fun setMode(value: Int) {
        mode = value
    }

    fun getMode() = mode

    fun chooseWordsSet(mCur: Int) {
        // mode and the highlight change before the request returns, so after an error both still
        // hold the new choice.
        mode = mCur
        updateTabStyle()

        CommonUtils.request(
            context,
            CourseAllService::class.java,
            {
                it.choiseWordsSet(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("wordsSetType", mCur.toString())
                        .build()
                )
            },
            onSuccess = {
                selectListener?.onSelect(mode.toString())
                dismiss()
            },
            onError = { ToastUtils.showCenterToast(context, "选择失败") })
    }

    /**
     * Each branch sets all six views, so only one option looks selected after each call.
     */
    fun updateTabStyle() {
        if (mode == 1) {
            highLayout?.setBackgroundResource(R.drawable.bg_blue_24)
            highText?.setTextColor(Color.parseColor("#FFFFFF"))
            highImage?.visibility = View.VISIBLE
            entranceLayout?.setBackgroundResource(R.drawable.bg_white_22)
            entranceText?.setTextColor(Color.parseColor("#4D4D4D"))
            entranceImage?.visibility = View.GONE
        } else if (mode == 2) {
            entranceLayout?.setBackgroundResource(R.drawable.bg_blue_24)
            entranceText?.setTextColor(Color.parseColor("#FFFFFF"))
            entranceImage?.visibility = View.VISIBLE
            highLayout?.setBackgroundResource(R.drawable.bg_white_22)
            highText?.setTextColor(Color.parseColor("#4D4D4D"))
            highImage?.visibility = View.GONE
        }
    }
}
