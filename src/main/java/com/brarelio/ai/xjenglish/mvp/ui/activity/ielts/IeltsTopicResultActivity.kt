/*
 * Shows the results for one IELTS topic. Each time the screen resumes, it requests the topic
 * overview for the incoming questionId and type. The response refills the shared questions list
 * behind the adapter and rebuilds the index-aligned id, part and done-state lists. Tapping a row
 * asks for storage and audio permissions. It then requests the next question for that row's part
 * and the screen title as theme, and opens the practice screen with request code 1001. If that
 * screen returns both a theme and a part, they are handed on to this screen's caller with result
 * code 1002.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTopicOverviewBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsTopicResultAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_ielts_topic_result.*
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class IeltsTopicResultActivity : TitleActivity() , ScreenAutoTracker {

    private var title: String? = null
    /**
     * Same list instance the adapter is built on, so loadData changes it in place and notifies the
     * adapter instead of replacing it.
     */
    val questions = ArrayList<IeltsTopicOverviewBean.QuestionsInTopicBean>()
    var questionId = "0"
        private set
    var questionType = "0"
        private set
    private var partNumber = "0"
    /**
     * questionIds, questionParts and questionDoneStates are filled in one loop over the overview's
     * questions, so index n in each refers to the same question.
     */
    val questionIds = ArrayList<Int>()
    val questionParts = ArrayList<String>()
    val questionDoneStates = ArrayList<Boolean>()
    var adapter: IeltsTopicResultAdapter? = null
        get() = field
        private set
    var type = 0
        private set
    var isVip = false
        get() = field
        private set
    var targetDate: String? = null
        get() = field
        private set
    var isHistory = false
        get() = field
        private set


    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_topic_result, null)
    }

    override fun initData() {
        title = intent.getStringExtra("title")
        // Missing string extras fall back to "0", and that value is sent as-is in the overview and
        // next-question requests.
        questionId = intent.getStringExtra("questionId") ?: "0"
        partNumber = intent.getStringExtra("partNumber") ?: "0"
        questionType = intent.getStringExtra("questionType") ?: "0"
        // Forwarded to the practice screen only when isHistory is false; in history mode the
        // practice screen always receives false.
        isVip = intent.getBooleanExtra("isVIP", false)
        targetDate = intent.getStringExtra("targetDate")
        isHistory = intent.getBooleanExtra("History", false)
        type = intent.getIntExtra("type", 0)
        // INVISIBLE hides the left title icon but keeps its space in the title bar.
        iv_title_left.visibility = View.INVISIBLE
        tv_title_view.setText(title)
        rl_title_activity.setBackgroundColor(Color.parseColor("#F7F7F7"))
        initRecyclerView()
    }

    fun getThemeTitle(): String? {
        return title
    }


    private fun initRecyclerView() {
        rcy_topic_result.layoutManager = LinearLayoutManager(this)
        rcy_topic_result.isNestedScrollingEnabled = false
        // The adapter is created here, so loadData's adapter?.notifyDataSetChanged() does nothing
        // until initData has run.
        adapter = IeltsTopicResultAdapter(R.layout.item_rcy_ielts_topic_result, questions)
        rcy_topic_result.adapter = adapter
        adapter?.onItemClickListener = ItemClickListener()
        // The study button simply closes this screen and sets no result of its own.
        tv_study.setOnClickListener {
            finish()
        }
    }

    private inner class ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        /**
         * i is the tapped adapter position; the row's partNum and questionId are read from
         * adapter.data[i] both when the request is built and again when the response arrives.
         */
        override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
            PermissionUtil.requestPermission(object :
                PermissionUtil.RequestPermission {
                // Runs only after the requested permissions are granted, then chains the
                // next-question request and the practice screen launch.
                override fun onRequestPermissionSuccess() {
                    // start intent to KingPracticeActivity
                    CommonUtils.requestService(
                        this@IeltsTopicResultActivity,
                        IeltsService::class.java,
                        { service ->
                            service.getNextQuestionByPartTheme(
                                MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("partNumber",  (adapter!!.data[i] as IeltsTopicOverviewBean.QuestionsInTopicBean).partNum)
                                    .addFormDataPart("theme", getThemeTitle() ?: "")
                                    .addFormDataPart("questionId", (adapter!!.data[i] as IeltsTopicOverviewBean.QuestionsInTopicBean).questionId)
                                    .addFormDataPart("questionType", questionType)
                                    .build())
                        }
                    ) { data: IeltsQuestionData ->
                        CommonUtils.runSafely(this@IeltsTopicResultActivity) {
                            data.questionIds = data.questionIds
                            data.questionParts = data.questionParts
                            data.questionStatus = data.questionStatus
                            // Request code 1001 is the one onActivityResult checks to forward
                            // theme and part to this screen's caller.
                            startActivityForResult(
                                Intent(this@IeltsTopicResultActivity, IeltsKeyKingPractiseActivity::class.java)
                                    .putExtra("part", (adapter!!.data[i] as IeltsTopicOverviewBean.QuestionsInTopicBean).partNum)
                                    .putExtra("theme", getThemeTitle() ?: "")
                                    .putExtra("data", data as? Serializable)
                                    .putExtra("isInterceptError", true)
                                    .putExtra("questionType", questionType)
                                    .putExtra("isVIP", if (isHistory) false else isVip)
                                    .putExtra("targetDate", targetDate)
                                    .putIntegerArrayListExtra("questionIds", questionIds)
                                    .putStringArrayListExtra("questionParts", questionParts)
                                    .putExtra("questionId", (adapter!!.data[i] as IeltsTopicOverviewBean.QuestionsInTopicBean).questionId),
                                1001
                            )
                        }
                        // Emptied once the practice screen has been started; loadData rebuilds
                        // them on the next onResume.
                        questionIds.clear()
                        questionParts.clear()
                    }

                }

                // A plain denial does nothing, so tapping the row again asks for the permissions
                // again.
                override fun onRequestPermissionFailure(permissions: List<String>) {

                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

                    // Reached when a permission is denied with "never ask again"; the dialog's
                    // setting action dismisses it and opens the app's settings through the helper.
                    val dialog = RequestPermissionDialog(this@IeltsTopicResultActivity)
                    val settingsHelper = PermissionSettingsHelper(this@IeltsTopicResultActivity)
                    dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                        override fun OnCancel() {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }

                        override fun OnSetting() {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                            settingsHelper.openSettings()
                        }
                    })
                    // Denied permissions are checked in list order with a case-insensitive match.
                    // The first one that is RECORD_AUDIO or WRITE_EXTERNAL_STORAGE picks the
                    // dialog type, and the break makes sure only one dialog is shown even if both
                    // were denied.
                    for (s in permissions) {
                        if(s.equals(Manifest.permission.RECORD_AUDIO,true)){
                            dialog.setPermissionType(2)
                            dialog.show()
                            break
                        }
                        if(s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE,true)){
                            dialog.setPermissionType(3)
                            dialog.show()
                            break
                        }
                    }
                }
            }, RxPermissions(this@IeltsTopicResultActivity),
                ArmsUtils.obtainAppComponentFromContext(this@IeltsTopicResultActivity).rxErrorHandler(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }
    /**
     * Requests the overview for questionId and type, then updates the score, the done counter and
     * all list state on the result.
     */
    private fun loadData(){
        CommonUtils.requestService(this, IeltsService::class.java,
                {
                    it.getIeltsTopicOverview(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("questionId", questionId)
                                    .addFormDataPart("type", type.toString())
                                    .build()
                    )
                }
        ) { it ->
            CommonUtils.runSafely(this) {
                // The average score is shown exactly as returned, with no formatting.
                tv_number.setText("${it.getTopicScoreAvg()}")
                // Only getQuesHasDone() == 1 counts as done; any other value counts as not done.
                // For example, 3 done out of 5 questions gives the label "已完成3/5".
                var doneNum = 0
                for (topicBean in it.getQuestionsInTopic()) {
                    if (topicBean.getQuesHasDone() == 1) {

                        ++doneNum
                    }
                }
                tv_finish_number.setText("已完成" + doneNum + "/" + it.getQuestionsInTopic().size)
                // An empty question list gives 0 == 0, so it takes the same colour as a fully
                // finished topic.
                if (doneNum == it.getQuestionsInTopic().size) {
                    tv_number.setTextColor(Color.parseColor("#FF666C"))
                } else {
                    tv_number.setTextColor(Color.parseColor("#999999"))
                }
                // Clearing and then adding keeps the list the adapter holds, so
                // notifyDataSetChanged shows the new rows.
                questions.clear()
                questions.addAll(it.getQuestionsInTopic())

                adapter?.notifyDataSetChanged()

                questionIds.clear()
                questionParts.clear()
                questionDoneStates.clear()
                for (bean in it.getQuestionsInTopic()) {
                    // Question ids must be numeric strings, because toInt() throws on anything
                    // else.
                    questionIds.add(bean.getQuestionId().toInt())
                    questionParts.add(bean.getPartNum())
                    questionDoneStates.add(bean.getQuesHasDone() == 1)
                }
            }
        }
    }

    /**
     * Page identifier that ScreenAutoTracker reports for this screen.
     */
    override fun getScreenUrl(): String {
        return "jingxiaoai://page/machine/topicScore"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return JSONObject()
            .put("\$title", "机经Topic聚合页")
    }

    /**
     * Only requests coded 1001 are handled, and a result is set only when the returned data
     * carries both theme and part.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            val theme = data?.getStringExtra("theme")
            val part = data?.getStringExtra("part")
            Log.d("IeltsJiJingHomeActivity", "========theme: " + data?.getStringExtra("theme") + " ========part: " + data?.getStringExtra("part"))
            if (theme != null && part != null) {
                val resultIntent = Intent().apply {
                    putExtra("theme", theme)
                    putExtra("part", part)
                }
                // Result code 1002 is only staged here, and this screen stays open; the caller
                // receives it when the screen finishes.
                setResult(1002, resultIntent)
            }

        }
    }


    /**
     * Reloads on every resume, including the return from the practice screen, so done counts,
     * colours and the index lists reflect the latest progress.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }
}
