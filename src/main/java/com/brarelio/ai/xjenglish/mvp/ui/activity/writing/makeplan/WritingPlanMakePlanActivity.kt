/*
 * Lets the user pick a target score for a writing or reading study plan. onCreate reads the
 * intent's "type" extra to pick reading or writing labels and sets up listeners. It then wraps the
 * content layout in a LoadSir loading/error state, whose retry reruns loadData, and calls
 * loadData. loadData fetches the plan home data, fills the paired chartTitleList and admitDescList
 * from its tips, chooses selectedLevel and hands everything to the chart view. A chart tap stores
 * targetScore, and the next button posts it and finishes with RESULT_OK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing.makeplan

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.CustomChartView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

import okhttp3.MultipartBody

class WritingPlanMakePlanActivity : AppCompatActivity() {

    /**
     * Score labels of the plan tips, in server order; entry i pairs with entry i of admitDescList,
     * and drawChart builds the chart segments from it.
     */
    private var chartTitleList = ArrayList<String>()

    /**
     * Chart colours, assigned inside drawChart right before each Chart is built, so the non-null
     * assertions there hold.
     */
    private var colorLight:Int? =null
    private var colorWhite:Int? =null
    private var colorBlue:Int? =null

    /**
     * Segments handed to CustomChartView, one per entry of chartTitleList.
     */
    private var charts = ArrayList<Chart>()

    fun getChartTitleList(): ArrayList<String> {
        return chartTitleList
    }

    fun getSelectedLevel(): Int {
        return selectedLevel
    }

    fun setSelectedLevel(g: Int) {
        selectedLevel = g
    }

    /**
     * Passed to the chart as its selected level; stays 2 unless loadData finds a current score of
     * at least 6 that matches a label.
     */
    private var selectedLevel = 2

    lateinit var loadService: LoadService<*>


    //返回结果描述
    private var admitDescList = ArrayList<String>()

    fun getAdmitDescList(): ArrayList<String> {
        return admitDescList
    }

    fun setCurScore(value:String?){

    }
    /**
     * Value posted by the next button; stays "6.0" until a chart item is tapped.
     */
    private var targetScore = "6.0"

    fun getTargetScore(): String {
        return targetScore
    }

    fun setTargetScore(value: String) {
        targetScore = value
    }
    //阅读  写作类型
    private var planType = "写作"

    fun getPlanType(): String {
        return planType
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_writing_plan_make_plan)

        // 返回上一页
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        setView()
        Log.i("tag", "on====================")
        val layoutContent = findViewById<LinearLayout>(R.id.content_layout)
        var loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(
                layoutContent
            ) {
                loadData()
            }
        // Must be set before the loadData call below, which reads this lateinit field at once.
        this.loadService = loadService

        // Only 1 selects the reading labels; 0, a missing extra and any other value fall back to
        // writing.
        var type = intent.getIntExtra("type", 0)
        planType =when(type){
            1->{
                "阅读"
            }
            else->{
                "写作"
            }
        }
        findViewById<TextView>(R.id.title_tv).text = "制定${planType}备考计划"
        findViewById<TextView>(R.id.tv_title).text = "Hi，你希望达到的${planType}水平是？"

        loadData()
    }

    private fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)

        sendRequestFullWithDefaults<WritingService, WritingPlanHomeBean>(
            serviceClass = WritingService::class.java,
            request = { service: WritingService ->
                var type = intent.getIntExtra("type", 0)
                when (type) {
                    // Writing and unknown types both call getMainPageInfo; only type 1 uses the
                    // reading endpoint.
                    0 -> {
                        service.getMainPageInfo((2))
                    }

                    1 -> {
                        service.getReadMainPageInfo(2)
                    }
                    else->{
                        service.getMainPageInfo((2))
                    }
                }

            },
            onSuccess = { t ->
                runIfActivityAlive {
                    loadService.showSuccess()

                    // Each tip adds one label and one description, so the two lists stay aligned
                    // by index.
                    for (index in t.cardInfo.planInfo.tips) {
                        this.admitDescList.add("${index.admitDesc}")
                        this.chartTitleList.add("${index.score}")

                    }
                    // Only a non-empty current score of 6 or more moves selectedLevel. A match at
                    // index i gives i+1, but a match on the last label gives size minus one: with
                    // labels 5.5, 6.0, 6.5, 7.0, a score of 6.5 gives 3 and 7.0 gives 4, pulled
                    // back to 3.
                    if(t.curScore.length>0 &&  t.curScore.toFloat()>=6f){
                    for ((index, bean) in chartTitleList.withIndex()) {
                        if (t.curScore.toFloat() ==bean.toFloat()) {
                            this.selectedLevel= index+1
                            if(this.selectedLevel==chartTitleList.size){
                                this.selectedLevel-=1
                            }
                        }

                    }
                    }
                    setCurScore(t.curScore)

                    // The chart's current mark comes from planInfo.curScore, not the top-level
                    // curScore used above.
                    drawChart(getChartTitleList(), t.cardInfo.planInfo?.curScore)
                }

            },
            onError = { e ->
                runIfActivityAlive {
                    loadService.showCallback(ErrorCallback::class.java)
                }


            }
        )
    }

    /**
     * Builds one segment per label, with a last argument rising by 0.1 per step: index 0 gives 0.1
     * and index 4 gives 0.5. currentIndex becomes index+1 of the label equal to currentScore, so 0
     * means currentScore is null or matches no label.
     */
    private fun drawChart(segmentTexts: List<String>, currentScore: String?) {
        //获取大于当前分数的焦点座位号
        var currentIndex =0
        for ((index,bean) in chartTitleList.withIndex()) {
            var content = chartTitleList[index]
            colorLight = Color.parseColor("#EFF6FF")
            colorWhite = Color.parseColor("#FFFFFF")
            colorBlue =  Color.parseColor("#85B2FE")

            var ch = Chart((content),colorLight!!,colorWhite!!,colorBlue!!, (0.1*index+0.1).toFloat())
            charts.add(ch)

            if(currentScore?.toFloat()==bean.toFloat()){
                 currentIndex=index+1
            }
        }
        findViewById<CustomChartView>(R.id.mCustomChartView).setChartData(currentIndex,selectedLevel, charts)


    }

    /**
     * Wires the next button and chart taps; it touches only views and plain fields, so onCreate
     * can call it before loadService is set.
     */
    fun setView() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener { view ->
            sendRequestFullWithDefaults<WritingService, Any>(
                serviceClass = WritingService::class.java,
                request = { service: WritingService ->
                    var type = intent.getIntExtra("type", 0)
                    var planType=intent.getIntExtra("planType", 0)
                    when(type){
                        1->{
                            // Reading plans send only targetScore.
                            service.setReadPlanInfo(
                                MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("targetScore", targetScore)
                                    .build()
                            )
                        }
                        else->{
                            // examType comes from the intent's integer "planType" extra, 0 when
                            // missing, not from the planType string field, which the local shadows
                            // here.
                            service.setPlanInfo(
                                MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("examType", "${planType}")
                                    .addFormDataPart("targetScore", targetScore)
                                    .build()
                            )
                        }
                    }

                },
                onSuccess = { t ->
                    setResult(RESULT_OK)
                    finish()
                }
            )
        }
        if(null!= findViewById<CustomChartView>(R.id.mCustomChartView)){
            findViewById<CustomChartView>(R.id.mCustomChartView).setOnClickListener(object: CustomChartView.OnChartClickListener{
                // Called by the chart for a locked item; the toast says the chosen score is below
                // the current score.
                override fun onLockedItemClick() {
                    ToastUtils.showCenterToast(this@WritingPlanMakePlanActivity,"你选的分数低于你的当前分数")

                }

                // Stores the tapped label as targetScore, then shows the description of each label
                // equal to it. With duplicate labels the last match's text is what stays in
                // tv_conf.
                override fun onItemClick(index: Int) {
                    targetScore=chartTitleList.get(index)
                    for ((i,bean) in chartTitleList.withIndex()) {
                        Log.i("tag", "bean==================${bean}.....${chartTitleList[index]}")
                        if(chartTitleList[index]==bean){
                        findViewById<TextView>(R.id.tv_conf).text ="雅思${planType}${bean}: ${admitDescList.get(i)}"
                    }
                }

                }

            })
        }
    }

}
