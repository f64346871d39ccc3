/*
 * Shows the history of test results: it sets the title, gives the RecyclerView a vertical
 * LinearLayoutManager, adds an empty-state view whose button opens ListenMakePlanActivity, then
 * requests the history from ListenPlanService.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity

class ListenPlanHistoryActivity : TitleActivity() {

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_plan_history, null)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_title_view).text = "历史测试结果"
        initRecyclerView()
        getData()
    }

    /**
     * 初始化列表和空布局按钮
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcy_listen_history).run {
            layoutManager = LinearLayoutManager(this@ListenPlanHistoryActivity)
        }//空布局按钮
        // The empty-state layout is put below the list, and its button sends the user to make a new plan.
        LayoutInflater.from(this).inflate(R.layout.empty_listne_plan_history, findViewById<RecyclerView>(R.id.rcy_listen_history).parent as ViewGroup, true).run {
            findViewById<TextView>(R.id.tv_make_plan).setOnClickListener {
                // Opens the plan screen on top of this one; this activity is not finished here.
                startActivity(Intent(this@ListenPlanHistoryActivity, ListenMakePlanActivity::class.java))
            }
        }
    }

    /**
     * 加载历史测试结果
     */
    private fun getData() {
        requestApi(ListenPlanService::class.java, {
            it.getInTestReportHistoryInfo()
        }, {


        })
    }

}
