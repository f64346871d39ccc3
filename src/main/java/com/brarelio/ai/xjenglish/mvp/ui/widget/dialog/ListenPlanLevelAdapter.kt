/*
 * Binds each test-report row of a listening plan: the title, test date and score as text, and the
 * row's ability scores as a chart. fillChart turns each score string into one Chart entry labelled
 * by position from abilityLabels. It picks a blue palette for scores of 60 or more and a red one
 * below that, then hands the list to the row's CustomChartView. The charts list is a single field
 * that is cleared at the start of each bind, so every row reuses it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.graphics.Color
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningCardListBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView

class ListenPlanLevelAdapter(i:Int, data: ArrayList<ListeningCardListBean.GradeTestBean.GradePopInfoBean.testReportListBean>): BaseQuickAdapter<ListeningCardListBean.GradeTestBean.GradePopInfoBean.testReportListBean,BaseViewHolder>(i,data) {

    /**
     * Colors for the current entry; they are overwritten for each score before its Chart is built.
     */
    private  var backgroundColor=0
    private var contentColor=0
    private var borderColor=0
    private val abilityLabels = listOf(
            "词汇",
            "干扰信息排除",
            "语义理解",
            "审题定位",
            "辨音"
    )
    private val charts = ArrayList<Chart>()

    /**
     * Scores pair with abilityLabels by position. More than five scores throws
     * IndexOutOfBoundsException. A null score throws. An empty score stops the filling, and the
     * row shows only the scores before it.
     */
    private fun fillChart(bean: List<String?>, lineChartView: CustomChartView) {
        charts.clear()
        if (!bean.isEmpty() && bean.size!=0) {
            for ((index, item) in bean.withIndex()) {
                (abilityLabels[index]).apply {
                    if (item!!.isEmpty()){
                        lineChartView.setChart(charts)
                        return
                    }else{
                        // Scores of 60 and above take the blue palette and lower ones the red
                        // palette, so "75" is blue and "45" is red.
                        if(item.toFloat()>=60){
                            backgroundColor=Color.parseColor("#EFF6FF")
                            contentColor=Color.parseColor("#FFFFFF")
                            borderColor=Color.parseColor("#85B2FE")
                        }else{
                            backgroundColor=Color.parseColor("#FFEFEF")
                            contentColor=Color.parseColor("#FFFFFF")
                            borderColor=Color.parseColor("#FFABAB")
                        }
                    Log.i("tag","bean=========" + bean.size)
                    val chart =
                            Chart(this, backgroundColor, contentColor , borderColor,item.toFloat() /100)
                    charts.add(chart)
                }
                }
            }
        }
        lineChartView.setChart(charts)
    }
    override fun convert(helper: BaseViewHolder, item: ListeningCardListBean.GradeTestBean.GradePopInfoBean.testReportListBean) {
        Log.i("tag", "re=====1=${item.title}")
        helper
                .setText(R.id.tv_name_cn, item.title)
                .setText(R.id.tv_testDate, "测试时间：${item.testDate}")
                .setText(R.id.tv_score, "${item.score.toString()}分")

        val bean= item.abilityList
        val lineChartView:CustomChartView=helper.getView(R.id.cpv_main)
        fillChart(bean,lineChartView)

        // The see button is registered as a child click, so the screen that owns the adapter
        // handles it.
        helper.addOnClickListener(R.id.tv_see)
    }
}
