/*
 * Fills a FlexboxLayout with one styled TextView per tag, clearing the layout first so repeated
 * calls replace the tags rather than append to them. Each render function turns its items into
 * text with toString. They differ in background, text colour, sizes, margins and which items they
 * show. renderJsonTags parses a JSON array string, renderLabels takes a list, and renderExamTags
 * takes a list, skips empty entries and stops after an ellipsis. Horizontal padding and margins
 * are converted from dp, while the vertical padding of 5 is in raw pixels.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.cardstackview.internal.DensityUtil
import org.json.JSONArray

object TagViewBuilder {

    fun renderJsonTags(context: Context, sign: String, view: FlexboxLayout) {
        // Parsing happens before the views are cleared, so malformed JSON throws JSONException and
        // leaves the previous tags in place. Every element, including JSON null, becomes text
        // through toString.
        val jsonArray = JSONArray(sign)
        view.removeAllViews()
        for (i in 0 until jsonArray.length()) {
            val string = jsonArray.get(i).toString()
            val textView = TextView(context)
            textView.setBackgroundResource(R.drawable.bg_text_white)
            textView.text = string
            textView.setTextColor(context.resources.getColor(R.color.white))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
            textView.setPadding(DensityUtil.dp2px(context, 12.0f), 5, DensityUtil.dp2px(context, 12.0f), 5)
            textView.gravity = Gravity.CENTER
            val layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Margins go only on the right and bottom, so wrapped rows keep a gap without
            // indenting the first tag of a row.
            layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 5.0f), DensityUtil.dp2px(context, 5.0f))
            textView.layoutParams = layoutParams
            view.addView(textView)
        }
    }

    fun renderLabels(context: Context, list: List<Any>?, view: FlexboxLayout) {
        // The layout is cleared before the null and empty checks, so a null or empty list leaves
        // it empty.
        view.removeAllViews()
        if (list != null) {
            if (list.isEmpty()) {
                return
            }
            for (i in list.indices) {
                val string = list[i].toString()
                val textView = TextView(context)
                textView.setBackgroundResource(R.drawable.bg_ai_course_label)
                textView.text = string
                textView.setTextColor(Color.parseColor("#8197F7"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f)
                textView.setPadding(DensityUtil.dp2px(context, 8.0f), 5, DensityUtil.dp2px(context, 8.0f), 5)
                textView.gravity = Gravity.CENTER
                val layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 8.0f), DensityUtil.dp2px(context, 5.0f))
                textView.layoutParams = layoutParams
                view.addView(textView)
            }
        }
    }

    fun renderExamTags(context: Context, list: List<Any>?, view: FlexboxLayout) {
        view.removeAllViews()
        if (list != null) {
            if (list.isEmpty()) {
                return
            }
            for (i in list.indices) {
                val string = list[i].toString()
                // Empty strings are skipped but still advance i, so the cutoff counts list
                // positions, not shown tags.
                if (string.isNotEmpty()) {
                    val textView = TextView(context)
                    textView.text = string
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                    // only the first three tags are shown, the fourth becomes an ellipsis
                    if (i >= 3) {
                        // The ellipsis view gets white text but no background.
                        textView.text = "..."
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_exam_finish)
                        // A tag equal to this literal gets bg_ielts_label in place of
                        // bg_exam_finish.
                        if ("新题" == string) {
                            textView.setBackgroundResource(R.drawable.bg_ielts_label)
                        }
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                    textView.setPadding(DensityUtil.dp2px(context, 10.0f), 5, DensityUtil.dp2px(context, 10.0f), 5)
                    textView.gravity = Gravity.CENTER
                    val layoutParams = FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 10.0f), DensityUtil.dp2px(context, 5.0f))
                    textView.layoutParams = layoutParams
                    view.addView(textView)
                    // For example, ["A", "", "B", "C", "D"] shows A and B, then C at index 3 is
                    // replaced by "..." and the method returns, so D is never read. If index 3
                    // were empty, index 4 would become the ellipsis instead.
                    if (i >= 3) {
                        return
                    }
                }
            }
        }
    }
}
