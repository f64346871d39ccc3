/*
 * Shows the detail screen of one listening-plan card. It reads cardId and type from the launching
 * Intent, titles the page by type, and posts both values to ListenPlanService to fill the keyword
 * list, the time hint and the review or practice labels. Tapping next asks for storage and
 * audio-recording permission. On success, any type other than 0 opens
 * ListeningPlanExerciseActivity at once. Type 0 first fetches the question items, downloads the
 * audio of the first item that has one into the external cache, and only then opens
 * ListenPlanExercisePreviousYearQuestionActivity with the local path and the question data.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.Manifest
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.PracQuesSetMainPageInfoBean
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListenPlanExercisePreviousYearQuestionActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.liulishuo.okdownload.core.cause.EndCause
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_listen_plan_learn_detail.*
import okhttp3.MultipartBody
import java.io.File
import java.io.Serializable

class ListenPlanLearnDetailActivity : TitleActivity() {
    /**
     * Stays 0 until initData reads the "cardId" extra, and also when that extra is absent.
     */
    var cardId: Int = 0
        private set
    /**
     * Null only before initData runs; afterwards it holds the "type" extra, or 0 when the extra is
     * absent.
     */
    var type: Int? = null
        private set
    /**
     * Given empty to the adapter when it is created; the loaded keywords arrive later through
     * setNewData in loadData.
     */
    private var keywords = ArrayList<PracQuesSetMainPageInfoBean.KeywordsBean>()
    var adapter: ListenPlanLearnDetailAdapter? = null
        private set

    /**
     * Maps type to a heading. Type 0 and any unlisted value keep the default. Only type 1 also
     * reveals the keyword section, so this must run after type is read.
     */
    private fun initTitle() {
        var title = "真题小练"
        when (type) {
            0 -> {
                title = "真题小练"
            }
            1 -> {
                title = "重点词汇"
                kotlin.run {
                    // loadData may later set this section back to INVISIBLE when the server
                    // returns no keywords.
                    val ll_key_word = findViewById<LinearLayout>(R.id.ll_key_word)
                    ll_key_word.visibility = View.VISIBLE
                }
            }
            2 -> {
                title = "精听跟读"
            }
            3 -> {
                title = "精听听写"
            }
            else -> {
            }
        }
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = title
    }

    private fun initKeywordList() {
        rcy_key_word.layoutManager = LinearLayoutManager(this)
        rcy_key_word.isNestedScrollingEnabled = false
        // The adapter must exist before loadData's callback, which reaches it only through
        // adapter?.setNewData.
        adapter = ListenPlanLearnDetailAdapter(R.layout.item_listen_plan_key_word, keywords)
        rcy_key_word.adapter = adapter
    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_listen_plan_learn_detail, null)
    }

    /**
     * Order matters: the adapter is built first, and cardId and type are read before initTitle and
     * loadData use them.
     */
    override fun initData() {
        initKeywordList()
        cardId = intent.getIntExtra("cardId", 0)
        tv_title_view.text = "听力备考计划"
        type = intent.getIntExtra("type", 0)
        initTitle()
        loadData()

        tv_next.setOnClickListener(NextClickListener())
    }

    /**
     * Sends cardId and setType as multipart form fields; the callback then fills the labels from
     * the result.
     */
    private fun loadData() {
        CommonUtils.requestService(this, ListenPlanService::class.java, {
            it.getPracQuesSetMainPageInfo(
                MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("cardId", cardId.toString())
                    .addFormDataPart("setType", type.toString())
                    .build()
            )
        }, { result ->
            if (result.keywords.isEmpty()) {
                // Hides the section only when the list is empty; this callback never makes it
                // VISIBLE, so its visibility otherwise comes from initTitle or the layout.
                ll_key_word.visibility = View.INVISIBLE
            }
            adapter?.setNewData(result.keywords)
            // needMinutes is inserted as it comes, so 15 shows as 预计15.
            tv_hint.text = "预计${result.needMinutes}"
            // The rate gets a percent sign appended, so 80 shows as 【80%】.
            tv_suggest.text = "你上一次学习这课的掌握程度【${result.lastPracSetRightRate}%】，为了达到更高水平，再强化学习一次"
            // 判断是否重复学习
            if (result.isHasFinishedOnce) {
                // Only the repeat-study path reveals ll_suggest, which holds the mastery
                // suggestion set above.
                tv_course.text = "复习课"
                ll_suggest.visibility = View.VISIBLE
            } else {
                tv_course.text = "练习课"
            }
        })
    }

    private inner class NextClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Both permissions are requested together; the outcome goes to PermissionCallback, and
            // stream errors go to the app component's rxErrorHandler.
            PermissionUtil.requestPermission(PermissionCallback(), RxPermissions(this@ListenPlanLearnDetailActivity), ArmsUtils.obtainAppComponentFromContext(this@ListenPlanLearnDetailActivity).rxErrorHandler(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }

        private inner class PermissionCallback : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                // The dialog is shown before the branch. Each later exit dismisses it: the
                // non-zero branch at once, a failed request in its error callback, and the
                // download when it completes or ends uncancelled.
                ProgressDialogHelper.showProgressDialogWithStyle(this@ListenPlanLearnDetailActivity, R.style.ProcessDialogStyleWithoutDim)

                // Only type 0 needs the question data and audio download; every other type opens
                // the exercise screen straight away.
                if (type == null || type != 0) {
                    ProgressDialogHelper.dismissProgressDialog()

                    val intent = Intent(this@ListenPlanLearnDetailActivity, ListeningPlanExerciseActivity::class.java).putExtra("cardId", cardId)
                    startActivity(intent.putExtra("type", type ?: 0))
                    return
                }

                // Runs only for type 0 and asks for the question items of this card.
                CommonUtils.requestService(this@ListenPlanLearnDetailActivity, ListenPlanService::class.java, {
                    it.getPracQuesItem(
                        MultipartBody.Builder()
                            .addFormDataPart("cardId", cardId.toString())
                            .addFormDataPart("setType", type.toString())
                            .build()
                    )
                }, { quesData->
                    CommonUtils.runOnUiThread(this@ListenPlanLearnDetailActivity) {
                        if (type == 0) {
                            // Takes the first item with a non-blank audioUrl. `first` throws
                            // NoSuchElementException when no item has one.
                            val audioInfo = quesData.realQuesInfo!!.first { !it.audioUrl.isNullOrBlank() }
                            val audioUrl = audioInfo.audioUrl!!
                            // The path lies under the external cache directory; mkdirs also
                            // creates any missing parent folders.
                            val fileDir = "$externalCacheDir/listenPlan/zenExercise/"
                            val destFileDir = File(fileDir)
                            if (!destFileDir.exists()) {
                                destFileDir.mkdirs()
                            }
                            // For example, setId 12, sectionNum 3 and textId 45 give
                            // "12.3.45.mp3", so the same ids always map to the same file.
                            val fileName = "${audioInfo.setId}.${audioInfo.sectionNum}.${audioInfo.textId}.mp3"
                            // Held in a var so that the callbacks can clear the reference once the
                            // download finishes or fails.
                            var downloader: ZipDownloadPresenter? = null

                            // The bearer token comes from the stored "token" string. No checksum
                            // is passed, so the file is not verified.
                            downloader = ZipDownloadPresenter(
                                token = "Bearer ${getString2(this@ListenPlanLearnDetailActivity, "token", "")}",
                                url = audioUrl,
                                parentPath = fileDir,
                                fileName = fileName,
                                checksum = null,
                                onComplete = {
                                    downloader = null

                                    CommonUtils.runOnUiThread(this@ListenPlanLearnDetailActivity) {
                                        ProgressDialogHelper.dismissProgressDialog()

                                        // fileDir ends with a slash, so appending fileName forms
                                        // the full local path handed to the next screen.
                                        val intent = Intent(this@ListenPlanLearnDetailActivity, ListenPlanExercisePreviousYearQuestionActivity::class.java).putExtra("cardId", cardId).putExtra("audioUrl", "$fileDir$fileName")
                                        startActivity(intent.putExtra("type", type ?: 0).putExtra("questionData", quesData as Serializable))
                                    }
                                },
                                onEnd = { _, endCause, exception ->
                                    if (endCause == EndCause.CANCELED) {

                                    } else {
                                        // Any end other than a cancel shows the exception message
                                        // (or nothing after the line break) and removes the
                                        // progress dialog.
                                        CommonUtils.runOnUiThread(this@ListenPlanLearnDetailActivity) {
                                            CommonUtils.showToast(this@ListenPlanLearnDetailActivity, "音频下载失败\n ${exception?.message ?: ""}", 1)
                                            ProgressDialogHelper.dismissProgressDialog()
                                        }
                                        downloader = null
                                    }
                                },
                                onProgress = { _, _ ->
                                },
                                onStart = {

                                }
                            )
                            // Starts the download; navigation happens only in onComplete.
                            downloader?.start()
                        }
                    }
                }, {
                    // A failed question request only removes the progress dialog, leaving the user
                    // on this screen.
                    ProgressDialogHelper.dismissProgressDialog()
                })
            }

            /**
             * A plain denial does nothing, so the user can tap next again to be asked once more.
             */
            override fun onRequestPermissionFailure(permissions: MutableList<String>) {
            }

            /**
             * Shows at most one dialog. It goes through the denied list in order: RECORD_AUDIO
             * sets type 2, storage sets type 3, any other permission is skipped, and the loop
             * stops after the first match.
             */
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                val dialog = RequestPermissionDialog(this@ListenPlanLearnDetailActivity)
                val settingsHelper = PermissionSettingsHelper(this@ListenPlanLearnDetailActivity)
                dialog.setPermissionListener(SettingsDialogListener(dialog, settingsHelper))
                for (permission in permissions) {
                    val permissionType = if (permission.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                        2
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                        3
                    } else {
                        continue
                    }
                    dialog.setPermissionType(permissionType)
                    dialog.show()
                    break
                }
            }

            /**
             * Both buttons dismiss the dialog only while it is showing; only OnSetting then opens
             * the app's system settings.
             */
            private inner class SettingsDialogListener(
                private val dialog: RequestPermissionDialog,
                private val settingsHelper: PermissionSettingsHelper
            ) : RequestPermissionDialog.PermissionListener {

                override fun OnCancel() {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

                override fun OnSetting() {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    settingsHelper.openAppSettings()
                }
            }
        }
    }
}
