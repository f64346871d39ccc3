/*
 * Shows the user's story-contest entry: a list with one row per stage video, stage deadlines, and
 * buttons to record, edit the sign-up details or delete a video. loadData fetches the main-page
 * info, fills the adapter with the server's videos plus placeholder rows for stages 2 to 4, and
 * sets the adapter's lock, hidden rows and stage state from the server's time settings. Upload
 * progress arrives as broadcasts from UploadVideoService and is written into the row at index
 * stage - 1, so the stage field must be set by loadData before those updates land. Recording
 * starts only after the four media and storage permissions are granted.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.Manifest
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View

import android.support.v7.app.AppCompatActivity
import androidx.core.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.getSharedPreferenceInt
import com.brarelio.ai.xjenglish.app.utils.getSharedPreferenceString
import com.brarelio.ai.xjenglish.app.utils.putSharedPreference
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.app.utils.runOnMainThread
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.EnglishStoryService
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryJoinInfo
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryReviewBean
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryReviewBean.InscriptionInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.UploadVideoService
import com.brarelio.ai.xjenglish.mvp.ui.fragment.englishstory.EnglishStoryReviewAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.TimeCompareUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_english_story_review.*

import okhttp3.MultipartBody

class EnglishStoryReviewActivity : AppCompatActivity() {
    /**
     * Built in initRecyclerView before loadData runs; the broadcast receiver and several callbacks
     * dereference it with !!, which relies on that order.
     */
    var adapter: EnglishStoryReviewAdapter? = null
    /**
     * Current stage from the server, 1-based: the row for it is adapter.videoList[stage - 1]. It
     * stays 0 until the first load returns, and the receiver ignores broadcasts while it is 0.
     */
    var stage = 0
    private var title: String? = null
    var coverUrl: String? = null
    /**
     * Sent as the activityId form field in both page requests and passed to the join and record
     * screens.
     */
    var activityId = 1
    var lables: String? = null
    private val userVideoList = ArrayList<UserVideoListBean>()
    /**
     * Both lists are cleared and refilled on each load and handed to EnglishStoryRecordActivity as
     * intent extras.
     */
    val titles = ArrayList<String>()
    val inscriptionInfoList = ArrayList<InscriptionInfoBean>()
    private val videoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Status 0 carries a progress value in extra "i", status 1 carries the uploaded
        // "videoUrl". Any other status, including 1003 and 1008, marks the row -3, which the row
        // click handler treats as restartable by starting UploadVideoService again.
        override fun onReceive(context: Context, intent: Intent) {
            Log.i("tag", "status==========" + intent.extras?.getInt("status") + "......." + if (stage > 0 && (adapter!!.videoList.size >= stage)) true else false)
            // Drops the broadcast when no stage is known yet or the list is shorter than stage, so
            // the stage - 1 indexing below cannot go out of range.
            if (stage <= 0 || adapter!!.videoList.size < stage) return
            when (intent.extras?.getInt("status")) {
                0 -> if (stage > 0
                        && (adapter!!.videoList.size >= stage)) {
                    adapter!!.videoList[stage - 1].setProgress(
                            (intent.extras?.getInt("i") ?: 0)
                    )
                    adapter!!.videoList[stage - 1].setStatus(0)
                }
                1 -> {
                    adapter!!.videoList[stage - 1].setStatus(1)
                    adapter!!.videoList[stage - 1].setVideoUrl(intent.extras?.getString("videoUrl"))
                }
                1008 -> {
                    ToastUtils.showCenterToast(this@EnglishStoryReviewActivity, "上传文件不存在。")
                    adapter!!.videoList[stage - 1].setStatus(-3)
                }
                1003 -> {
                    adapter!!.videoList[stage - 1].setStatus(-3)
                }
                else -> {
                    ToastUtils.showCenterToast(this@EnglishStoryReviewActivity, "错误码为。" + (intent.extras?.getInt("status")))
                    adapter!!.videoList[stage - 1].setStatus(-3)
                }
            }
            // Redraws only the affected row rather than the whole list, which keeps frequent
            // progress updates cheap.
            adapter?.notifyItemChanged(stage - 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_story_review)
        initRecyclerView()
        loadData()
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#D52532")
                .navigationBarEnable(true)
                .init()
        // Records a new entry without the extra metadata (isAgain defaults to false).
        tv_add.setOnClickListener {
            requestPermissionsWithDefault()
        }
        tv_update.setOnClickListener {
            LoadingDialogHelper.show(this)
            // Fetches the saved sign-up details and opens the join form pre-filled with them,
            // using request code 100 and status true. The loading dialog is dismissed on both
            // success and failure.
            requestApi(EnglishStoryService::class.java, {
                it.getJoinInfo(MultipartBody.Builder().addFormDataPart("activityId", "${activityId}").build())
            }, { it1: EnglishStoryJoinInfo ->
                runOnMainThread {
                    LoadingDialogHelper.dismiss()
                    val userActInfo = it1.userActInfo
                    startActivityForResult(Intent(this, EnglishStoryJoinActivity::class.java).putExtra("activityId", activityId).putExtra("name", userActInfo?.name).putExtra("group", userActInfo?.group).putExtra("province", userActInfo?.province).putExtra("city", userActInfo?.city).putExtra("school", userActInfo?.schoolName).putExtra("isNCStudent", userActInfo?.isNCStudent).putExtra("referrer", userActInfo?.referrer).putExtra("institutionProvince", userActInfo?.institutionProvince).putExtra("institutionCity", userActInfo?.institutionCity).putExtra("status", true), 100)
                }
            }, {
                runOnMainThread {
                    LoadingDialogHelper.dismiss()
                }
            })
        }
        // The two tabs switch between the con_one and con_two panes and move the view_one or
        // view_two indicator with them.
        tv_one.setOnClickListener {
            con_two.visibility = View.GONE
            con_one.visibility = View.VISIBLE
            view_one.visibility = View.VISIBLE
            view_two.visibility = View.GONE
        }
        tv_two.setOnClickListener {
            con_two.visibility = View.VISIBLE
            con_one.visibility = View.GONE
            view_one.visibility = View.GONE
            view_two.visibility = View.VISIBLE
        }
        img_back.setOnClickListener {
            onBackPressed()
        }
        // On API 33 and above the receiver is registered as not exported, so it only gets this
        // action from the app itself. It is unregistered in onDestroy.
        val filter = IntentFilter("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(videoReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(videoReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(videoReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent to an instance that is already running reloads everything, because loadData
        // clears its lists before refilling them.
        loadData()
    }

    /**
     * Scans every running service (limit Integer.MAX_VALUE) and matches the fully qualified class
     * name exactly. It returns false when the list is empty.
     */
    private fun checkServiceRunning(s: String): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val services = manager.getRunningServices(Integer.MAX_VALUE)
        return if (services.size <= 0) false else {
            for (service in services) {
                if (s == service.service.className) return true
            }
            false
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        rcy_review.setLayoutManager(layoutManager)
        rcy_review.setNestedScrollingEnabled(false)
        adapter = EnglishStoryReviewAdapter(R.layout.item_review, userVideoList)
        // Stable ids, together with the zero change duration below, let progress updates redraw a
        // row in place without the change animation.
        adapter!!.setHasStableIds(true)
        rcy_review.setAdapter(adapter)
        val animator = rcy_review.itemAnimator
        if (animator != null) animator.changeDuration = 0
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val video = adapter.data[position] as UserVideoListBean
            when (view.id) {
                // Status 0 records, -3 restarts the upload service, 2 offers removal, and 1 or 3
                // plays the stored video. Other statuses do nothing on the status icon.
                R.id.img_status -> when (video.status) {
                    0 -> requestPermissionsWithDefault()
                    -3 -> startService(Intent(this@EnglishStoryReviewActivity, UploadVideoService::class.java))
                    2 -> showUploadDialog(video.stage)
                    3, 1 -> startActivity(Intent(this@EnglishStoryReviewActivity, EnglishStoryVideoActivity::class.java)
                            .putExtra("videoUrl", video.videoUrl))
                }
                // The row button records again, passing title, cover, labels and activityId along
                // with the stage.
                R.id.ll_button -> requestPermissionsWithDefault(true)
                R.id.tv_review_desc -> showUploadDialog(video.stage)
            }
        }
    }

    private fun loadData() {
        // Clears the shared lists and pushes the emptied list to the adapter first, so a reload
        // never shows stale rows while the request is in flight.
        titles.clear()
        inscriptionInfoList.clear()
        userVideoList.clear()
        adapter?.setNewData(userVideoList)
        requestApi(CourseAllService::class.java, {
            it.getEnglishMainPageInfo(MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("activityId", activityId.toString())
                    .build())
        }, { it: EnglishStoryReviewBean ->
            val data = it.userActInfo.userVideoList
            adapter?.addData(data)
            // The local upload path and status live in the english_story_video preferences. Their
            // defaults (null, -1) mean no local upload is known.
            val videoPath = getSharedPreferenceString("english_story_video_path", null, "english_story_video")
            val upStatus = getSharedPreferenceInt("english_story_video_up_status", -1, "english_story_video")
            // With no activity description the empty placeholder is shown; otherwise the
            // description is rendered as HTML.
            if (it.actDesc.isNullOrEmpty()) {
                rl_add_two.visibility = View.VISIBLE
                con_two_show.visibility = View.GONE
            } else {
                rl_add_two.visibility = View.GONE
                con_two_show.visibility = View.VISIBLE
                tv_show.text = Html.fromHtml(it.actDesc)
            }
            titles.addAll(it.actTitleConfig)
            inscriptionInfoList.addAll(it.inscriptionInfo)
            stage = it.userActInfo.currentStage
            // Saves the server's activityId so showUploadDialog can send it with the removal
            // request.
            AppConfig.getInstance().putString("activityId", "${it.userActInfo.activityId}")
            if (it.userActInfo.actTimeSettings.isNotEmpty()) {
                if (!it.userActInfo.actTimeSettings[0].primaryVideoEnd.isNullOrEmpty()) {
                    // Rows are locked once primaryVideoEnd is earlier than the server's own time.
                    // The server time is used instead of the device clock.
                    adapter?.setLocked(TimeCompareUtils.isPassed(it.userActInfo.actTimeSettings[0].primaryVideoEnd, it.userActInfo.actTimeSettings[0].serverTime)
                    )
                }
                // Stages that have no end time configured
                val emptyStageList = ArrayList<Int>()
                // Indices 0 to 3 stand for primary, repechage, shoot-off and final, in the same
                // order as endTimeList below. Any stage without an end time is hidden.
                if (it.userActInfo.actTimeSettings[0].finalEndTime.isNullOrEmpty()) {
                    emptyStageList.add(3)
                }
                if (it.userActInfo.actTimeSettings[0].shootOffEndTime.isNullOrEmpty()) {
                    emptyStageList.add(2)
                }
                if (it.userActInfo.actTimeSettings[0].repechargeEndTime.isNullOrEmpty()) {
                    emptyStageList.add(1)
                }
                if (it.userActInfo.actTimeSettings[0].primaryEndTime.isNullOrEmpty()) {
                    emptyStageList.add(0)
                }
                val serverTime: String = it.userActInfo.actTimeSettings[0].serverTime
                val endTimeList = arrayListOf(
                        it.userActInfo.actTimeSettings[0].primaryEndTime,
                        it.userActInfo.actTimeSettings[0].repechargeEndTime,
                        it.userActInfo.actTimeSettings[0].shootOffEndTime,
                        it.userActInfo.actTimeSettings[0].finalEndTime
                )
                // 1-based position of the last stage whose end time has passed, 0 if none
                var passedStage = 0
                var index = 0
                // Keeps the 1-based position of the last passed deadline. If primary and repechage
                // have passed but shoot-off and final have not, passedStage becomes 2.
                for (endTime in endTimeList) {
                    index++
                    if (TimeCompareUtils.isPassed(endTime, serverTime)) {
                        passedStage = index
                    }
                }
                adapter?.setHiddenPositions(emptyStageList, passedStage)
                Log.i("tag", "tag===========" + adapter?.videoList?.size + "...." + passedStage)
                if (!it.userActInfo.actTimeSettings[0].primaryVideoEnd.isNullOrEmpty()) {
                    if (TimeCompareUtils.isPassed(it.userActInfo.actTimeSettings[0].primaryVideoEnd, it.userActInfo.actTimeSettings[0].serverTime)) {
                        // After the primary video deadline, both the add and the edit-details
                        // buttons are hidden for good on this load.
                        tv_update.visibility = View.GONE
                        tv_add.visibility = View.GONE
                    }
                }
            } else {
                // With no time settings at all, all four stage positions are hidden and -1 is
                // passed as the passed stage.
                adapter?.setHiddenPositions(arrayListOf(3, 2, 1, 0), -1)
            }

            // The add placeholder is shown only when there is neither a locally stored video path
            // nor any video on the server.
            if (videoPath == null && (it.userActInfo.userVideoList.isEmpty() || it.userActInfo.userVideoList.size == 0)) {
                rl_add.visibility = View.VISIBLE
                con_video.visibility = View.GONE
            } else {
                rl_add.visibility = View.GONE
                con_video.visibility = View.VISIBLE
                val isServiceRunning = checkServiceRunning("com.brarelio.ai.xjenglish.mvp.ui.activity.services.UploadVideoService")
                val PostStage = it.userActInfo.userVideoList.size
                // If the last server video is still at status 0 but the upload service is gone or
                // the stored status is -3, the current row is marked -3. This offers a restart
                // instead of a progress bar that would never move.
                if ((!isServiceRunning || (upStatus == -3))
                        && PostStage > 0 && it.userActInfo.userVideoList[PostStage - 1].status == 0) {
                    adapter!!.videoList[stage - 1].setStatus(-3)
                }
            }
            // Adds placeholder rows for stages 2, 3 and 4. When currentStageStat is 3 or 4, stages
            // after currentStage are left out: with currentStage 2 and stat 3, only stage 2 is
            // added.
            var i = 2
            while (i < 5) {
                if ((it.userActInfo.currentStageStat == 3 || it.userActInfo.currentStageStat == 4) && i > it.userActInfo.currentStage) {
                    ++i
                    continue
                }
                val stageVideoBean = UserVideoListBean(i)
                adapter?.addData(stageVideoBean)
                i++
            }
            Log.i("tag", "tag=========1==" + adapter?.videoList?.size)
            // Stage state and certificate data are set after all rows are added, and a single full
            // refresh then redraws everything.
            adapter?.setStageState(it.userActInfo.currentStage, it.userActInfo.currentStageStat)
            adapter?.setCertInfo(it.userActInfo.certInfo, it.userActInfo.certInfoUrl, it.userActInfo.isQuestionnaireHasDone, it.quetsionnaireUrl)
            adapter?.notifyDataSetChanged()
            // Keeps the first video's title, cover and labels so a re-record can pass them to
            // EnglishStoryRecordActivity.
            if (it.userActInfo.userVideoList.isNotEmpty()) {

                title = it.userActInfo.userVideoList[0].title
                coverUrl = it.userActInfo.userVideoList[0].coverUrl
                setVideoUrl(it.userActInfo.userVideoList[0].videoUrl)
                lables = it.userActInfo.userVideoList[0].lables
            }
        })
    }

    /**
     * The stage parameter is sent to the server, but on success the row reset uses the activity's
     * current stage field. Deleting stage 1 shows the add placeholder again.
     */
    fun showUploadDialog(stage: Int) {
        BottomDialogBuilder().apply {
            setActivity(this@EnglishStoryReviewActivity)
            setLayoutRes(R.layout.dialog_remove_video)
            setClickListener(R.id.tv_remove) {
                dismiss()
                this@EnglishStoryReviewActivity.requestApi(CourseAllService::class.java, {
                    it.removeWorks(MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("activityId", AppConfig.getInstance().getString("activityId") ?: "1")
                            .addFormDataPart("stage", stage.toString())
                            .build())
                }, {
                    if (stage == 1) {
                        rl_add.visibility = View.VISIBLE
                        con_video.visibility = View.GONE
                    } else {
                        adapter!!.videoList[this@EnglishStoryReviewActivity.stage - 1].setStatus(0)
                        adapter?.notifyDataSetChanged()
                    }
                    // Clears the stored local video path with a synchronous commit, so the next
                    // loadData no longer treats a local upload as present.
                    this@EnglishStoryReviewActivity.putSharedPreference("english_story_video") {
                        putString("english_story_video_path", null)
                        commit()
                    }
                })
            }
            setCloseViewId(R.id.tv_cancel)
            show("dialog_type_bottom")
        }
    }

    fun setVideoUrl(url: String?) {
    }

    /**
     * The record screen opens only when every requested permission is granted. A denial does
     * nothing. isAgain true adds the metadata extras.
     */
    fun requestPermissionsWithDefault(isAgain: Boolean? = false) {
        RxPermissions(this)
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                )?.subscribe {
                    if (it) {
                        startActivity(if (isAgain == true) {
                            Intent(this, EnglishStoryRecordActivity::class.java)
                                    .putStringArrayListExtra("titles", titles)
                                    .putParcelableArrayListExtra("inscriptionInfo", inscriptionInfoList)
                                    .putExtra("stage", stage).putExtra("lables", lables).putExtra("title", title)
                                    .putExtra("coverUrl", coverUrl)
                                    .putExtra("activityId", activityId)
                        } else {
                            Intent(this, EnglishStoryRecordActivity::class.java)
                                    .putStringArrayListExtra("titles", titles)
                                    .putParcelableArrayListExtra("inscriptionInfo", inscriptionInfoList)
                                    .putExtra("stage", stage)
                        })
                    }
                }
    }
}
