/*
 * Lets the user pick a target speaking score from twelve fixed bands after choosing a current
 * score. initData reads the extras, then initScoreList fills beans, locks the current band and
 * every band below it, and picks a preselection. initData then binds the grid and floats tv_hint
 * over the preselected cell. Tapping an open cell posts both scores through IeltsService,
 * broadcasts the plan-score action and opens the question-range screen. A 102 result from that
 * screen is passed back as 1002.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.CheckedTextView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.receiver.IeltsPlanScoreReceiver

import kotlinx.android.synthetic.main.activity_ielts_plan_target_score.*

import okhttp3.MultipartBody

/**
 * 作用：选择目标分数
 */
class IeltsPlanTargetScoreActivity : TitleActivity() {

    private var adapter: IeltsPlanScoreNewAdapter? = null
    var userScore: String? = null
    private var isEmpired: Boolean = false
    private var targetScore: String? = null
    private val beans = ArrayList<IeltsPlanBean>()
    var selectedIndex = -1
        private set

    override fun getContentView(): View = View.inflate(this, R.layout.activity_ielts_plan_target_score, null)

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
        // 当前分数及以下的分数不可选
        for (b in beans) {
            // Each band is locked until the loop reaches the one equal to userScore, and that band
            // is locked too. For example, "5.5" locks indices 0 to 4 and leaves 6.0 and above
            // open. If no band matches, all twelve stay locked.
            b.isStation = 1
            if (b.getTextDesc().equals(userScore)) {
                break
            }
        }

        var i = 0
        for (b in beans) {
            // A band equal to targetScore becomes the preselection only when isEmpired is set.
            if (isEmpired && b.getTextDesc() == targetScore) {
                selectedIndex = i
            }
            i++
        }

        if (targetScore != null) {
            // A target below 4, other than "0.0", has no band of its own, so it maps to the first
            // cell. For example, "3.5" gives selectedIndex 0.
            if (targetScore!!.toFloat() < 4 && !targetScore.equals("0.0")) {
                selectedIndex = 0
            }
        }
        Log.i("tag", "ctv==========3===$selectedIndex.....$targetScore....$isEmpired")

    }

    override fun initData() {
        userScore = intent.getStringExtra("userScore")
        isEmpired = intent.getBooleanExtra("isEmpired", false)
        targetScore = intent.getStringExtra("targetScore")

        // This must run after the extras are read, because the locking and the preselection depend
        // on them. It must also run before the adapter is built from beans.
        initScoreList()
        if (isEmpired) {
            tv_target.text = "确认目标分是否变化"
        } else {
            val s = SpannableString("你的口语目标分是多少？")
            val span = ForegroundColorSpan(Color.parseColor("#307BFE"))
            // Colors the characters after 语, up to but not including 分.
            s.setSpan(span, s.indexOf("语") + 1, s.indexOf("分"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_target.text = s
        }

        rcy_target.layoutManager = GridLayoutManager(this, 4)
        adapter = IeltsPlanScoreNewAdapter(R.layout.item_user_score_plan, beans)
        rcy_target.adapter = adapter
        // Binding lets getViewByPosition below find the item views through the RecyclerView.
        adapter?.bindToRecyclerView(rcy_target)
        adapter?.onItemClickListener = TargetScoreItemClickListener()
        if (selectedIndex != -1) {
            // Posting defers this until after layout, so the preselected cell exists and has
            // screen coordinates.
            tv_hint.post {
                val ctv = adapter?.getViewByPosition(selectedIndex, com.brarelio.ai.xjenglish.R.id.ctv) as CheckedTextView

                val location = IntArray(2)
                ctv.getLocationOnScreen(location)
                ctv.toggle()
                val x = location[0]
                val y = location[1]
                val params = tv_hint.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(x, y, 0, 0)// 这里最好做屏适配

                // Puts the hint 50 px left of the cell, and the cell's height plus 160 px above
                // its top. These values override the margins set just above.
                params.leftMargin = x - 50
                params.topMargin = y - ctv.height - 160
                tv_hint.layoutParams = params

                tv_hint.visibility = View.VISIBLE
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the question-range screen opened on click. Its 102 result becomes 1002, which
        // makes IeltsPlanUserScoreActivity finish as well.
        if (requestCode == 1001 && resultCode == 102) {
            setResult(1002)
            finish()
        }
    }

    private inner class TargetScoreItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            val ielts = adapter.data[position] as IeltsPlanBean
            val ctv = view.findViewById<CheckedTextView>(R.id.ctv)
            // Locked bands disable their cell and send no request.
            if (ielts.isStation == 1) {
                ctv.isEnabled = false
                return
            }
            ctv.toggle()
            this@IeltsPlanTargetScoreActivity.adapter?.selectedPosition = position

            // The lowest band is sent as "3.5". The new value stays in userScore, so later clicks
            // send it too.
            if (userScore.equals("4分以下")) {
                userScore = "3.5"
            }

            request(IeltsService::class.java, {
                it.setIeltsTarget(
                        MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("currentScore", userScore)
                                .addFormDataPart("targetScore", ielts.getTextDesc())
                                .build()
                )
            }, {
                // This is in the second block handed to request, so the broadcast and the next
                // screen come after setIeltsTarget.
                sendBroadcast(Intent(IeltsPlanScoreReceiver.getAction()))
                startActivityForResult(Intent(this@IeltsPlanTargetScoreActivity, IeltsPlanSetQuestionRangeActivity::class.java)
                        .putExtra("fromPlanDaily", false), 1001)
            })
        }

    }
}
