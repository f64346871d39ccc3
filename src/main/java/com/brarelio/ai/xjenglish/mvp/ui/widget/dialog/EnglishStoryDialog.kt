/*
 * Shows a bottom dialog where the user picks one of two word sets and saves the choice on the
 * server. The `state` field links the parts: clicks, `setState` and `selectWordsSet` write it, and
 * `refreshStyle` reads it to highlight one option. Tapping an option sets the state, restyles at
 * once, then posts the chosen type as a multipart form. On success the listener gets the state as
 * text and the dialog closes. On failure a toast appears and the dialog stays open.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import okhttp3.MultipartBody

class EnglishStoryDialog : BottomDialogBuilder() {
    private var optionOneLayout: View? = null
    private var optionOneText: TextView? = null
    private var optionOneIcon: ImageView? = null

    private var optionTwoLayout: View? = null
    private var optionTwoText: TextView? = null
    private var optionTwoIcon: ImageView? = null

    /**
     * A value of 0 highlights nothing, because `refreshStyle` only reacts to 1 or 2. A value
     * passed to `setState` shows only when `refreshStyle` next runs, such as in `initView`.
     */
    private var state: Int = 0

    override fun initView(view: View) {
        super.initView(view)

        optionOneLayout = view.findViewById(R.id.bottom_choice_one_option_layout)
        optionOneText = view.findViewById(R.id.bottom_choice_one_option_text)
        optionOneIcon = view.findViewById(R.id.bottom_choice_one_option_icon)

        optionTwoLayout = view.findViewById(R.id.bottom_choice_two_option_layout)
        optionTwoText = view.findViewById(R.id.bottom_choice_two_option_text)
        optionTwoIcon = view.findViewById(R.id.bottom_choice_two_option_icon)

        val tx_describe = view.findViewById<TextView>(R.id.bottom_choice_describe_text)
        val ss1 = SpannableString("词汇专项：我们提取出了每季课程中包含的中、高考词汇，" +
                "重点考核每季课程的前30个高频词汇或短语，考查学习者对词汇及语法点的运用，达到温故知新、举一反三的效果。")
        val colorSpan1 = StyleSpan(Typeface.BOLD);
        // The range 0 to 5 bolds the four-character heading and its full-width colon, leaving the
        // rest of the description in normal weight.
        ss1.setSpan(colorSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tx_describe.text = ss1


        refreshStyle()

        // The mapping is crossed: option one sends type 2 and option two sends type 1. This
        // matches `refreshStyle`, where state 2 highlights option one.
        optionOneLayout?.setOnClickListener { selectWordsSet(2) }

        optionTwoLayout?.setOnClickListener { selectWordsSet(1) }
    }
    fun getState(): Int{
        return state
    }
    fun setState(state: Int) {
        this.state = state
    }

    /**
     * State 1 highlights option two and resets option one, state 2 does the reverse, and any other
     * value leaves the views untouched.
     */
    fun refreshStyle(){
        if(state == 1){
            optionTwoLayout?.setBackgroundResource(R.drawable.english_story_option_selected_bg)
            optionTwoText?.setTextColor(Color.parseColor("#FFFFFF"))
            optionTwoIcon?.visibility = View.VISIBLE

            optionOneLayout?.setBackgroundResource(R.drawable.english_story_option_default_bg)
            optionOneText?.setTextColor(Color.parseColor("#4D4D4D"))
            optionOneIcon?.visibility = View.GONE
        }else if(state == 2){
            optionOneLayout?.setBackgroundResource(R.drawable.english_story_option_selected_bg)
            optionOneText?.setTextColor(Color.parseColor("#FFFFFF"))
            optionOneIcon?.visibility = View.VISIBLE

            optionTwoLayout?.setBackgroundResource(R.drawable.english_story_option_default_bg)
            optionTwoText?.setTextColor(Color.parseColor("#4D4D4D"))
            optionTwoIcon?.visibility = View.GONE

        }
    }

    /**
     * The highlight changes before the server answers. The body has the single form field
     * `wordsSetType`, so tapping option one posts "2".
     */
    fun selectWordsSet(type: Int) {
        state = type
        refreshStyle()
        sendRequestFullWithDefaults(getContext(), CourseAllService::class.java, {
            it.choiseWordsSet(
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("wordsSetType", type.toString())
                    .build()
            )
        },
            {
                // The listener receives the current state as a string, for example "2". With no
                // listener set, the dialog only dismisses.
                getListener()?.onSelected(getState().toString())
                dismiss()
            },
            {
                ToastUtils.show(getContext(), "选择失败")
            }
        )
    }
}
