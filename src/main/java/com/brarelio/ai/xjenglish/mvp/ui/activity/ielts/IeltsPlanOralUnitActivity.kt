/*
 * Shows one unit of an oral-practice plan as a horizontal list of question themes, each with
 * progress, average score, tags and a state button. getData posts the lecture and unit IDs,
 * refills the shared questionThemeList in place and refreshes UnitAdapter, which binds each theme
 * through UnitViewHolder. Tapping a theme's state button asks for storage and audio permissions,
 * then opens the practice screen for a result. When that screen returns with REQUEST_CODE, getData
 * runs again so counts and states refresh. A flag in the response can also open the unit finish
 * screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import android.support.v7.widget.LinearLayoutManager
import com.google.android.flexbox.FlexboxLayout
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.FontUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanInfoBeanNew.QuestionThemesBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.FlexTagRenderer
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.Serializable
import java.util.Random
import kotlinx.android.synthetic.main.activity_ielts_plan_oral_unit.*
import okhttp3.MultipartBody

class IeltsPlanOralUnitActivity : AppCompatActivity() {
    /**
     * Switches content_layout between the loading view, the error view and the content; it is
     * lateinit, so it must be built in onCreate before the first getData call.
     */
    lateinit var mLoadService: LoadService<*>
    private var unitAdapter: UnitAdapter? = null
    /**
     * Question set ID from the latest response (0 when absent), passed on to the practice screen.
     */
    var quesSetId = 0
    /**
     * The adapter holds this same list object, so getData must clear and refill it rather than
     * assign a new list, or the adapter would keep showing stale items.
     */
    var questionThemeList = ArrayList<QuestionThemesBean>()
    var questionIds = ""
    /**
     * Both default to "1", are replaced from the launching intent in onCreate, and are sent as
     * form fields with every request.
     */
    var lectureId = "1"
    var unitId = "1"

    companion object {
        /**
         * Ties the practice launch in UnitViewHolder to the reload in onActivityResult.
         */
        const val REQUEST_CODE = 0x3E9
    }

    fun setSelectedPosition(position: Int) {
    }

    /**
     * Shows the loading view, then sends a multipart form with lecture and unit; the success and
     * error callbacks touch the UI only through runIfActivityAlive.
     */
    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        sendRequestFull(IeltsService::class.java, {
            it.getJijingPracQuesThemeInfo(
                MultipartBody.Builder()
                    .addFormDataPart("lecture", lectureId)
                    .addFormDataPart("unit", unitId)
                    .build()
            )
        }, {
            this.runIfActivityAlive {
                mLoadService.showSuccess()
                // Every returned theme is marked with itemType 1 before it enters the list.
                it.questionThemes?.forEach { it.itemType = 1;  }
                // Committed count over total count, e.g. "3/10".
                tv_number.text = "${it.commitedCount}/${it.totalCount}"
                quesSetId = it.quesSetId ?: 0
                questionThemeList.clear()
                // A null theme list from the server empties the screen instead of leaving the
                // previous items.
                questionThemeList.addAll(it.questionThemes ?: emptyList())
                unitAdapter?.notifyDataSetChanged()
                // Only an explicit true opens the finish screen, while null and false do nothing;
                // that screen gets the unit ID and the total question count.
                if (it.showJijingEndPop == true) {
                    startActivity(
                        Intent(this, IeltsPlanOralUnitFinishActivity::class.java).putExtra(
                            "unit",
                            unitId
                        ).putExtra("questionNum", it.totalCount)
                    )
                }
            }
        }, {
            this.runIfActivityAlive {
                // From the error view, the reload listener set in onCreate calls getData again.
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, including a cancel, reloads when the request code matches, so progress made
        // on the practice screen shows up.
        if (requestCode == REQUEST_CODE) {
            getData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_plan_oral_unit)
        // Missing extras fall back to "1", the same defaults as the fields.
        lectureId = intent.getStringExtra("lecture") ?: "1"
        unitId = intent.getStringExtra("unit") ?: "1"
        back.setOnClickListener {
            onBackPressed()
        }
        // Must come before the getData call below, because getData uses mLoadService at once.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(
                content_layout,
                object : Callback.OnReloadListener {
                    override fun onReload(v: View) {
                        getData()
                    }
                })
        FontUtils.applyFont(tv_number, Font.anton)
        tv_push.text = "Unit${unitId} 当季机经练习"
        title_tv.text = "Unit${unitId} 当季机经练习"
        rcy_push.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is given the field list itself, which getData later refills.
        unitAdapter = UnitAdapter(questionThemeList)
        rcy_push.setAdapter(unitAdapter)
        val header = LayoutInflater.from(this).inflate(R.layout.item_ielts_plan_oral_course, null, false)

        val footer = LayoutInflater.from(this).inflate(R.layout.item_ielts_plan_oral_course, null, false)
        // Only the header is attached; it uses the course item layout.
        unitAdapter!!.setHeaderView(header);
        getData()
    }

    /**
     * Builds card holders from the push-title layout; header handling comes from the base adapter
     * and item binding from UnitViewHolder.
     */
    inner class UnitAdapter(courseList: List<QuestionThemesBean>) :
        RecyclerViewHeaderFooterAdapter<UnitViewHolder, QuestionThemesBean>(courseList) {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
            return UnitViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_ielts_plan_push_title,
                    parent,
                    false
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }



    /**
     * Binds one theme card: the state label and background from the finished and total counts, a
     * color kept per theme, progress, score, tags, and the click path into practice.
     */
    inner class UnitViewHolder (itemView: View) : RecyclerViewHeaderFooterViewHolder<QuestionThemesBean>(itemView) {
        override fun bindData(bean: QuestionThemesBean, position: Int) {
            var part: String?
            if ("part1" == bean.themeInfo.labels?.getOrNull(2) || "part 1" == bean.themeInfo.labels?.getOrNull(2)) {
                part = "1"
            } else {
                part = "2"
            }
            val themeInfo = bean.themeInfo
            val thumbnailIv: ImageView = itemView.findViewById(R.id.iv_plan_thumbnail)
            val state_tv: TextView = itemView.findViewById(R.id.tv_state)
            var title = ""

           // A finished count above zero shows the continue label, or the completed label when it
           // equals the total (e.g. 4 of 4), on background 1; a zero or empty count shows the
           // start label on background 2.
           if (!themeInfo.finishedCount.isEmptyText() &&
               themeInfo.finishedCount.toInt() > 0) {
               if (themeInfo.finishedCount.isEmptyText() ||
                   themeInfo.totalCount.isEmptyText() ) {
                   title = "继续"
               } else if (themeInfo.finishedCount.toInt() == themeInfo.totalCount.toInt()) {
                   title = "已完成"
               } else {
                   title = "继续"

               }
               state_tv.setBackgroundResource(R.drawable.shape_plan_state_bg_1)
            } else {
               state_tv.setBackgroundResource(R.drawable.shape_plan_state_bg_2)
               title = "开始"
           }


            val root_layout: ConstraintLayout = itemView.findViewById(R.id.root_layout)

            // A random color from 0 to 3 is drawn on every bind but stored only while colorId is
            // -1, so each theme keeps its first color across rebinds.
            val rand = Random().nextInt(4)
            if (themeInfo.colorId == -1) {
                themeInfo.colorId = rand
            }
            if (themeInfo.colorId == 0) {
                root_layout.setBackgroundResource(R.drawable.plan_bg_1)
            } else if (themeInfo.colorId == 1) {
                root_layout.setBackgroundResource(R.drawable.plan_bg_2)
            } else if (themeInfo.colorId == 2) {
                root_layout.setBackgroundResource(R.drawable.plan_bg_3)
            } else if (themeInfo.colorId == 3) {
                root_layout.setBackgroundResource(R.drawable.plan_bg_4)
            }
            // Collects theme IDs into a comma list, e.g. questions with theme IDs 7, 7, 9 give
            // "7,9," and then "7,9" once the trailing comma is cut.
            var allId = ""
            bean.questions.forEach {
                if (!allId.contains(it.themeId)) {
                    allId += it.themeId + ","
                }
            }
            if (allId.contains(",")) {
                allId = allId.substring(0, allId.length - 1)
            }
            // The collected flag is read from the first question only, so this needs a theme with
            // at least one question.
            IeltsKeyKingQuestionListDialog.bindCollectStar(
                itemView.findViewById<ImageView>(R.id.img_collect),
                bean.questions.get(0).getThemeCollSetId() != 0,
                allId
            ) { }

            itemView.findViewById<TextView>(R.id.tv_plan_number).text = "${themeInfo.finishedCount}/${themeInfo.totalCount}"

            itemView.findViewById<TextView>(R.id.tv_plan_title).text =themeInfo.theme
            itemView.findViewById<TextView>(R.id.tv_plan_score).text =themeInfo.scoreAvg

            itemView.findViewById<TextView>(R.id.tv_start).text =title

            // The star and close icons are hidden right after the star is bound.
            itemView.findViewById<ImageView>(R.id.img_collect).makeGone()
            itemView.findViewById<ImageView>(R.id.img_close).makeGone()

           // Progress is an integer percentage: finished "3" of total "4" gives 3*100/4 = 75, and
           // a null finished count counts as 0.
           if (themeInfo.totalCount.isEmptyText()) {
               itemView.findViewById<ContentLoadingProgressBar>(R.id.loading_pb).progress = 0
           } else {

               itemView.findViewById<ContentLoadingProgressBar>(R.id.loading_pb)
                   .setProgress((themeInfo.finishedCount?:"0").toInt()*100/ themeInfo.totalCount.toInt())
           }
            // An empty or "0" average hides only the score caption, which keeps its space in the
            // layout.
            if (themeInfo.scoreAvg.isEmptyText() || themeInfo.scoreAvg.equals("0")) {
                itemView.findViewById<View>(R.id.tv_plan_score_title).makeInvisible()
            } else {
                itemView.findViewById<View>(R.id.tv_plan_score_title).makeVisible()
            }
            val tags = themeInfo.labels
            val flexBoxLayout = itemView.findViewById<FlexboxLayout>(R.id.flexbox_layout)
            FlexTagRenderer.renderTags(
                this@IeltsPlanOralUnitActivity, tags, flexBoxLayout
            )
            // Launch needs both storage and audio permissions; a plain denial does nothing.
            itemView.findViewById<View>(R.id.tv_state).setOnClickListener {
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        // Rebuilds the comma-joined question ID list for this theme in the same
                        // way as allId above.
                        questionIds = ""
                        for (questionBean in bean.questions) {
                            if (!questionIds.contains(questionBean.getQuestionId())) {
                                questionIds += questionBean.getQuestionId() + ","
                            }
                        }
                        if (questionIds.contains(",")) {
                            questionIds = questionIds.substring(0, questionIds.length - 1)
                        }
                        setSelectedPosition(this@UnitViewHolder.position)
                        val data = IeltsKeyKingPractiseActivity.fromQuestionList(bean.questions)
                        // The practice screen starts at index 0 of this theme's questions and
                        // comes back to onActivityResult with REQUEST_CODE.
                        startActivityForResult(
                            Intent(
                                this@IeltsPlanOralUnitActivity,
                                IeltsKeyKingPractiseActivity::class.java
                            )
                                .putExtra("part", part)
                                .putExtra("theme", bean.themeInfo.theme ?: "")
                                .putExtra("data", data as? Serializable)
                                .putExtra("isInterceptError", true)
                                .putExtra("questionType", "0")
                                .putExtra("isVIP", true)
                                .putExtra("isIeltsPlanOralUnit", true)
                                .putExtra("quesSetId", quesSetId)
                                .putExtra("position", 0),
                            REQUEST_CODE
                        )
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {}
                    // For permanently denied permissions, the first one in list order that matches
                    // audio (type 2) or storage (type 3) picks the dialog; if none match, nothing
                    // is shown.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        val dialog = RequestPermissionDialog(this@IeltsPlanOralUnitActivity)
                        val settingsHelper = PermissionSettingsHelper(this@IeltsPlanOralUnitActivity)
                        dialog.setPermissionListener(PermissionResultListener(dialog, settingsHelper))
                        for (permission in permissions) {
                            if (Manifest.permission.RECORD_AUDIO.equals(permission, ignoreCase = true)) {
                                dialog.setPermissionType(2)
                                dialog.show()
                                return
                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission, ignoreCase = true)) {
                                dialog.setPermissionType(3)
                                dialog.show()
                                return
                            }
                        }
                    }
                },
                    RxPermissions(this@IeltsPlanOralUnitActivity),
                    com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(this@IeltsPlanOralUnitActivity).rxErrorHandler(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            }
        }

    }
}
