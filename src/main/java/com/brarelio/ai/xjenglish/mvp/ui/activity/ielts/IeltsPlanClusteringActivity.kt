/*
 * Reads a score string and a group number from the launching intent and uses them to pick one of
 * four plan messages, which are shown in the title and subtitle views with some phrases coloured
 * blue. Group 1 gets message 0 or 1, and any other group gets message 2 or 3 plus a new hint line.
 * A score of 6.5 or more takes the first message of each pair. The start button opens the oral
 * home screen and finishes this one.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brarelio.ai.xjenglish.R

class IeltsPlanClusteringActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_plan_clustering)


        // A missing score falls back to "0", which takes the lower branch. toFloat throws
        // NumberFormatException on a non-numeric string.
        val score = intent.getStringExtra("userScore") ?: "0"
        // A missing userType defaults to 1, the first group.
        val group = intent.getIntExtra("userType", 1)

        if (group == 1) {
            // 6.5 itself counts as high: "6.5" gives message 0, while "6.0" gives message 1.
            if (score.toFloat() >= 6.5){
                setPlanMessage(0)
            }else
                setPlanMessage(1)
        }
        else{
            // Only groups other than 1 replace the hint, so group 1 keeps the layout's own text.
            findViewById<TextView>(R.id.tv_hint).text ="根据你的情况"
            if (score.toFloat() >= 6.5){
                setPlanMessage(2)
            }else
                setPlanMessage(3)
        }


        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            startActivity(Intent(this@IeltsPlanClusteringActivity, IeltsPlanOralHomeActivity::class.java))
            // Finishing after startActivity drops this screen from the back stack, so Back from
            // the oral home does not return here.
            finish()
        }

    }

    /**
     * Types 0 and 2 share a title, and so do 1 and 3. Any other value leaves the views unchanged.
     * Every span bound comes from indexOf on the same literal, so edited text must keep its marker
     * substrings. A missing marker gives -1, and setSpan then throws.
     */
    private fun setPlanMessage( type: Int){

        val text1: SpannableStringBuilder
        val text2: SpannableStringBuilder

        when(type){
            0->{
                text1 = SpannableStringBuilder("我们为你解锁了全部课程，你可以自由学习每个阶段的内容。")
                // Start of 自由学习 up to the start of 每个 colours exactly those four characters.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
                text1.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text1.indexOf("自由学习"),
                    text1.indexOf("每个"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_title).text = text1

                text2 = SpannableStringBuilder("你可以在课程大纲-狂暴模式中找到之前的刷题页面和历史记录。")
                // The +1 skips 在 itself, so the blue run is 课程大纲-狂暴模式 and ends before the first 中.
                text2.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text2.indexOf("在")+1,
                    text2.indexOf("中"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_subtitle).text = text2

            }
            1->{
                text1 = SpannableStringBuilder("我们为你规划了课程大纲，建议你跟随课程内容循序渐进，完成当前章节内容以解锁下一节内容。")
                // This span colours 课程大纲, between 了 and the full-width comma. The next span
                // colours 完成当前章节内容.
                text1.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text1.indexOf("了")+1,
                    text1.indexOf("，"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text1.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text1.indexOf("完成"),
                    text1.indexOf("以"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_title).text = text1

                text2 = SpannableStringBuilder("你可以在课程大纲-狂暴模式中找到之前的刷题页面和历史记录。")
                text2.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text2.indexOf("在")+1,
                    text2.indexOf("中"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_subtitle).text = text2
            }
            2->{
                text1 = SpannableStringBuilder("我们为你解锁了全部课程，你可以自由学习每个阶段的内容。")
                text1.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text1.indexOf("自由学习"),
                    text1.indexOf("每个"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_title).text = text1

                text2 = SpannableStringBuilder("也可以直接到狂暴模式中，进行自适应刷题。")
                // This span colours 狂暴模式, which is directly followed by the first 中.
                text2.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text2.indexOf("狂暴模式"),
                    text2.indexOf("中"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_subtitle).text = text2
            }
            3->{
                text1 = SpannableStringBuilder("我们为你规划了课程大纲，建议你跟随课程内容循序渐进，完成当前章节内容以解锁下一节内容。")
                text1.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text1.indexOf("了")+1,
                    text1.indexOf("，"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text1.setSpan(ForegroundColorSpan(Color.parseColor("#307BFE")),
                    text1.indexOf("完成"),
                    text1.indexOf("以"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_title).text = text1
                // Type 3 sets no subtitle text, and GONE hides the view so it takes no layout
                // space.
                findViewById<TextView>(R.id.tv_subtitle).visibility = View.GONE
            }

        }

    }
}
