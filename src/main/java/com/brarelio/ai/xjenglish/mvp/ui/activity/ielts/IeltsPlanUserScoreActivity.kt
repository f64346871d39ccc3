/*
 * Lets the user pick or confirm a current speaking score from the same twelve bands before
 * choosing a target. onCreate reads the extras, and initScoreList picks a preselected band from
 * userScore. initView then sets the prompt and image according to whether a band was preselected,
 * binds the grid and floats tv_hint over that cell. Tapping a cell opens
 * IeltsPlanTargetScoreActivity with that band as the current score. A 1002 result from it closes
 * this screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckedTextView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBean

import kotlinx.android.synthetic.main.activity_ielts_plan_user_score.*

/**
 * 作用：选择用户分数
 */
class IeltsPlanUserScoreActivity : AppCompatActivity() {

    private var adapter: IeltsPlanScoreNewAdapter? = null
    private var isEmpired: Boolean = false
    private var userScore: String? = null
    private var isResetPlan = false
    var targetScore: String? = null
        private set
    private val beans = ArrayList<IeltsPlanBean>()
    var selectedIndex = -1
        private set

    private fun initScoreList() {
        beans.add(IeltsPlanBean("4分以下", 0))
        beans.add(IeltsPlanBean("4.0", 0))
        beans.add(IeltsPlanBean("4.5", 0))
        beans.add(IeltsPlanBean("5.0", 0))
        beans.add(IeltsPlanBean("5.5", 0))
        beans.add(IeltsPlanBean("6.0", 0))
        beans.add(IeltsPlanBean("6.5", 0))
        beans.add(IeltsPlanBean("7.0", 0))
        beans.add(IeltsPlanBean("7.5", 0))
        beans.add(IeltsPlanBean("8.0", 0))
        beans.add(IeltsPlanBean("8.5", 0))
        beans.add(IeltsPlanBean("9.0", 0))

        // 选中与当前分数相同或第一个高于当前分数的选项
        var i = 0
        for (b in beans) {

            // Takes the band equal to userScore, or else the first band from index 1 on whose
            // value is higher. Index 0 is skipped because its text is not a number. For example,
            // "5.2" has no exact match and stops at "5.5", index 4.
            if (b.getTextDesc().equals(userScore) || (i > 0 && !AppRouter.isFreePrice(userScore) && userScore?.toDouble()!! < b.getTextDesc().toDouble())) {
                selectedIndex = i
                break
            }
            i++
        }

        // When AppRouter.isFreePrice(userScore) is true, the below-4 check is skipped.
        if (AppRouter.isFreePrice(userScore)) {
            return
        }

        // A score below 4 belongs to the first cell. For example, "3.5" first stops at "4.0",
        // index 1, and is then moved to index 0.
        if (userScore!!.toFloat() < 4) {
            selectedIndex = 0
        }
    }

    private fun initView() {
        var s: SpannableString
        var span: ForegroundColorSpan
        // Without a preselection the screen shows one image and prompt, and with one it shows a
        // different pair.
        if (selectedIndex == -1) {
            img_message.setImageResource(R.mipmap.img_score_message)
            s = SpannableString("你的当前口语分数是多少？")
            span = ForegroundColorSpan(Color.parseColor("#307BFE"))
            // Colors the characters after 的, up to but not including 口.
            s.setSpan(span, s.indexOf("的") + 1, s.indexOf("口"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            img_message.setImageResource(R.mipmap.img_reset_score_message)
            s = SpannableString("请确认当前分数")
            span = ForegroundColorSpan(Color.parseColor("#307BFE"))
            // Colors the characters after 认, up to but not including 分.
            s.setSpan(span, s.indexOf("认") + 1, s.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_how.text = s

        rcy.layoutManager = GridLayoutManager(this, 4)
        adapter = IeltsPlanScoreNewAdapter(R.layout.item_user_score_plan, beans)
        rcy.adapter = adapter
        adapter?.bindToRecyclerView(rcy)

        // The hint is not shown when AppRouter.isFreePrice(userScore) is true, even if a band was
        // preselected.
        if (selectedIndex != -1 && !AppRouter.isFreePrice(userScore))
            tv_hint.post {
                val ctv = adapter?.getViewByPosition(selectedIndex, R.id.ctv) as CheckedTextView

                val location = IntArray(2)
                ctv.getLocationOnScreen(location)
                ctv.toggle()
                val x = location[0]
                val y = location[1]
                val params = tv_hint.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(x, y, 0, 0)// 这里最好做屏适配

                // Puts the hint at the cell's left edge, and the cell's height plus 50 px above
                // its top. These values override the setMargins call above.
                params.leftMargin = x
                params.topMargin = y - ctv.height - 50
                tv_hint.layoutParams = params

                tv_hint.visibility = View.VISIBLE
            }

        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val ctv = view.findViewById<CheckedTextView>(com.brarelio.ai.xjenglish.R.id.ctv)
            ctv.toggle()
            this.adapter?.selectedPosition = position
            val ielts = adapter.data[position] as IeltsPlanBean
            // The tapped band, not the preselected one, becomes userScore for the next screen.
            // targetScore and isEmpired are passed through unchanged.
            startActivityForResult(Intent(this@IeltsPlanUserScoreActivity, IeltsPlanTargetScoreActivity::class.java)
                    .putExtra("userScore", ielts.getTextDesc())
                    .putExtra("targetScore", targetScore)
                    .putExtra("isEmpired", isEmpired), 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // IeltsPlanTargetScoreActivity returns 1002 only after its question-range screen returns
        // 102.
        if (requestCode == 1001 && resultCode == 1002) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_plan_user_score)
        isResetPlan = intent.getBooleanExtra("isResetPlan", false)
        userScore = intent.getStringExtra("userScore")
        isEmpired = intent.getBooleanExtra("isEmpired", false)
        targetScore = intent.getStringExtra("targetScore")

        // This must run before initView, which chooses the prompt and the hint from selectedIndex.
        initScoreList()

        initView()
    }
}
