/*
 * Loads a summary of the user's mock exams from HomeNewService and shows them as a list of score,
 * report-status or countdown rows. It also starts a new exam after the required permissions are
 * granted. getData is the one refresh path: it runs on view creation, on resume, when the fragment
 * becomes visible and after each callback. It fills the shared service counters and the adapter's
 * item list, then restarts a one-second Timer that counts down waiting rows. A purchase receiver,
 * registered and unregistered with the view, calls onMessage with an exam id. onMessage ends that
 * exam on the server and then reloads.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.onEvent
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runWithActivity
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamItem
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsExamSelectExaminerActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.receiver.IeltsPurchaseReceiver
import com.brarelio.ai.xjenglish.receiver.TextCallback
import com.tbruyelle.rxpermissions2.RxPermissions

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import okhttp3.MultipartBody

/**
 * Implements TextCallback so the purchase receiver built below can hand exam ids back to
 * onMessage.
 */
class HomeChannelIeltsFragment : Fragment(), TextCallback {

    /**
     * Set only in createTimerTask, which always runs just before the task is scheduled, so
     * schedule never sees it uninitialised.
     */
    lateinit var timerTask: TimerTask
    /**
     * Filled from the server in getData, with unparsable values becoming 0. Both counters are
     * passed on to the exam screen, and the view holder reads them to choose reportType.
     */
    var totalServiceTimes: Int = 0
    var usedServiceTimes: Int = 0
    /**
     * Only getData's success callback writes this, and it only sets it to true. Until a load has
     * succeeded, the start button reloads and shows a toast instead of starting an exam.
     */
    var networkConnected: Boolean = false
    private val purchaseReceiver = IeltsPurchaseReceiver(this)
    /**
     * Starts with an empty list; the 5 is only an initial capacity, and getData replaces the whole
     * list.
     */
    val resultAdapter = IeltsResultAdapter(ArrayList(5))
    /**
     * Replaced by a fresh Timer in createTimerTask, because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    var timer = Timer()
    /**
     * Sends the exam id with isReported set to true as multipart form fields while a progress
     * dialog is shown. Both the second and third callbacks given to requestService dismiss the
     * dialog and call getData, so the list is reloaded whichever one runs.
     */
    override fun onMessage(examId: String) {
        runWithActivity(activity) {
            ProgressDialogHelper.showProgressDialog(activity!!)
            activity.requestService(IeltsService::class.java, {
                it.endExam(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("examId", examId)
                        .addFormDataPart("isReported", true.toString()).build()
                )
            }, {
                runWithActivity(activity) { ProgressDialogHelper.dismissProgressDialog() }
                getData()
            }, {
                ProgressDialogHelper.dismissProgressDialog()
                getData()
            })
        }
    }

    // Counts down the remaining time of reports that are being generated
    private fun createTimerTask() {
        // The old timer is cancelled first so only one countdown task ticks at a time, even when
        // getData finishes several times in a row.
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread. It ticks only rows that are not demos and
                // are reported and waiting, the same rows the holder shows with a countdown text.
                resultAdapter.items.run {
                    filter { ie ->
                        !(ie.isDemo ?: false) && (ie.isReported ?: false) && (ie.isWaiting
                            ?: false)
                    }
                }.forEach { ie ->
                    SimpleDateFormat("mm:ss").parse(ie.leftTime).run {
                        // Once a row reaches 00:00 the list is reloaded, and return@forEach skips
                        // only that row. Other rows keep ticking, and each row at zero triggers
                        // its own getData.
                        if (hours < 1 && minutes < 1 && seconds < 1) {
                            getData()
                            return@forEach
                        }
                        // Date normalises the underflow, so "01:00" becomes "00:59". "00:01"
                        // becomes "00:00" and triggers the reload on the next tick.
                        seconds -= 1
                        ie.leftTime = SimpleDateFormat("mm:ss").format(this)
                    }
                }
                // Adapter notifications must happen on the main thread, so the refresh is posted
                // to the RecyclerView. If the view is gone, nothing is refreshed.
                view?.findViewById<RecyclerView>(R.id.ielts_result_list_recyclerview)?.post {
                    resultAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home_channel_ielts, container, false)
        // The receiver is registered once per created view and unregistered in onDestroyView, so
        // each view lifetime has exactly one registration.
        inflater.context.let { rf ->
            IeltsPurchaseReceiver.register(rf, purchaseReceiver)
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IeltsPurchaseReceiver.unregister(activity, purchaseReceiver)
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while paused; onResume calls getData, which starts a new timer after
        // the load succeeds.
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.context.let { ctx ->
            (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                // This button is the only entry to a new exam. It needs a successful load first,
                // then storage and audio permissions.
                requireView().findViewById<Button>(R.id.goto_ielts).setOnClickListener {
                    onEvent("ImmediateModelExamination")
                    if (!networkConnected) {
                        getData()
                        context.showToast("请检查网络连接")
                    } else {

                        // This dialog appears only after a permission was denied with "never ask
                        // again". Cancel just closes it, while Settings closes it and opens the
                        // app's settings page.
                        RequestPermissionDialog(activity!!).let { dialog ->
                            PermissionSettingsHelper(activity).let { settings ->
                                dialog.setPermissionListener(object :
                                    RequestPermissionDialog.PermissionListener {
                                    override fun OnCancel() {
                                        if (dialog.isShowing) {
                                            dialog.dismiss()
                                        }
                                    }

                                    override fun OnSetting() {
                                        if (dialog.isShowing) {
                                            dialog.dismiss()
                                        }
                                        settings.openAppSettings()
                                    }
                                })

                                PermissionUtil.requestPermission(
                                    object : PermissionUtil.RequestPermission {
                                        override fun onRequestPermissionFailure(permissions: List<String>) {

                                        }

                                        // Checks the denied permissions in order and shows the
                                        // dialog for the first match. Audio selects type 2 and
                                        // storage selects type 3. The return leaves the callback,
                                        // so the dialog is shown at most once per request.
                                        override fun onRequestPermissionFailureWithAskNeverAgain(
                                            permissions: List<String>
                                        ) {
                                            permissions.forEach {
                                                if (it.equals(
                                                        Manifest.permission.RECORD_AUDIO,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    dialog.setPermissionType(2)
                                                    dialog.show()
                                                    return
                                                } else if (it.equals(
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        ignoreCase = true
                                                    )
                                                ) {
                                                    dialog.setPermissionType(3)
                                                    dialog.show()
                                                    return
                                                }
                                            }
                                        }

                                        // Reached only when both permissions are granted. The exam
                                        // screen receives from=1 and the current service counters.
                                        override fun onRequestPermissionSuccess() {
                                            startActivity(
                                                Intent(
                                                    context,
                                                    IeltsExamSelectExaminerActivity::class.java
                                                ).putExtra(
                                                    "from",
                                                    1
                                                ).putExtra(
                                                    "totalServiceTimes",
                                                    totalServiceTimes
                                                ).putExtra(
                                                    "usedServiceTimes",
                                                    usedServiceTimes
                                                )
                                            )
                                        }
                                    }, RxPermissions(activity!!),
                                    ArmsUtils.obtainAppComponentFromContext(activity!!).rxErrorHandler(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO
                                )
                            }
                        }
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.guide_tv)?.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    WebViewActivity::class.java
                ).putExtra(WebViewActivity.EXTRA_URL, "https://guide.example/ieltsGuideNew.html")
                    .putExtra(WebViewActivity.EXTRA_SHOW_TITLE, true))
        }
        // The adapter is attached before the first getData so the result can be shown as soon as
        // it arrives.
        requireView().findViewById<RecyclerView>(R.id.ielts_result_list_recyclerview).adapter =
            resultAdapter
        requireView().findViewById<RecyclerView>(R.id.ielts_result_list_recyclerview).layoutManager =
            LinearLayoutManager(context)
        getData()
    }

    /**
     * Used by a pager parent: becoming visible reloads, which also restarts the countdown, and
     * becoming hidden stops the timer.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getData()
        } else {
            timer.cancel()
        }
    }

    fun getData() {
        // Does nothing when the fragment has no context, for example when it is detached. Only a
        // success callback is given, so a failed load leaves the current list and counters
        // unchanged.
        context?.run {
            requestService(
                HomeNewService::class.java, {
                    it.getGetIeltsMainPageInfo()
                },
                {
                    context?.let { ctx ->
                        runWithContext(ctx) {
                            networkConnected = true
                            // Stops the current countdown before the item list is swapped, so the
                            // old task does not tick rows from the previous list.
                            timer.cancel()
                            // For example, "3" gives 3, while null or "abc" gives 0.
                            totalServiceTimes = it.totalServiceTimes?.toIntOrNull() ?: 0
                            usedServiceTimes = it.usedServiceTimes?.toIntOrNull() ?: 0
                            // The first-time-free label is shown only when usedServiceTimes is 0
                            // or less; any recorded use hides it.
                            if (usedServiceTimes > 0) {
                                view?.findViewById<TextView>(R.id.first_time_free_textview)
                                    ?.hide()
                            } else {
                                view?.findViewById<TextView>(R.id.first_time_free_textview)
                                    ?.show()
                                view?.findViewById<TextView>(R.id.first_time_free_textview)
                                    ?.text =
                                    Html.fromHtml("<font color = '#888888'>模考报告服务</font><font color = '#FF374E'>首次免费</font>")
                            }
                            (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                                val width = defaultDisplay.width
                                // The banner takes the screen width minus 16dp on each side and a
                                // height of fullWidth*584/1340. For example, width 1080 with 16dp
                                // = 48px gives 984 wide and 574656/1340 = 428 high after integer
                                // division.
                                val fullWidth =
                                    width - DensityUtils.dp2px(context, 16f) * 2
                                view?.findViewById<ImageView>(R.id.ielts_title_view)?.layoutParams?.width =
                                    fullWidth
                                view?.findViewById<ImageView>(R.id.ielts_title_view)?.layoutParams?.height =
                                    fullWidth * 584 / 1340

                                // A missing examList becomes an empty list, which clears the rows
                                // instead of keeping stale ones.
                                resultAdapter.items = it.examList ?: ArrayList()
                                resultAdapter.notifyDataSetChanged()
                            // The new timer is started from a post on the RecyclerView, after the
                            // refresh above. The first tick comes one second later and repeats
                            // every second. With no view, the countdown stays stopped.
                            view?.findViewById<RecyclerView>(R.id.ielts_result_list_recyclerview)
                                ?.post {
                                    createTimerTask()
                                    timer.schedule(timerTask, 1000, 1000)
                                }
                            }

                        }
                    }
                })
        }
    }

    /**
     * Binding also writes item.reportType, which the click listener later sends to the report
     * screen. Rebinding therefore recomputes it from the current counters.
     */
    inner class IeltsResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: IeltsExamItem, size: Int, position: Int) {
            // Demo rows always get reportType 0 and show their score, whatever their reported or
            // waiting flags are.
            if (item.isDemo == true) {
                item.reportType = 0
                itemView.findViewById<RelativeLayout>(R.id.rl_generate).hide()
                itemView.findViewById<RelativeLayout>(R.id.rl_score).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.score).text = item.score
                TypefaceHelper.applyFont(
                    itemView.findViewById(R.id.score),
                    Font.poppins_medium
                )
                itemView.findViewById<RelativeLayout>(R.id.rl_tag)
                    .setBackgroundResource(R.drawable.bg_radius0808_3153d1)
                itemView.findViewById<TextView>(R.id.text_tag).text = "样例"

            } else {
                itemView.findViewById<RelativeLayout>(R.id.rl_tag)
                    .setBackgroundResource(R.drawable.bg_radius0808_0cccbd)
                itemView.findViewById<TextView>(R.id.text_tag).text = "模考"
                // The branches are tested in order. A reported row with a non-zero score gets 0
                // even if isWaiting is true. Scores are compared as strings, so "0.00" counts as
                // non-zero and is shown as a score.
                item.reportType = when {
                    item.isReported == true && item.score != "0" && item.score != "0.0" -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_generate).hide()
                        itemView.findViewById<RelativeLayout>(R.id.rl_score).show()
                        itemView.findViewById<TextView>(R.id.score).text = item.score
                        TypefaceHelper.applyFont(
                            itemView.findViewById(R.id.score),
                            Font.poppins_medium
                        )

                        0


                    }
                    // A waiting row shows the countdown that the timer task decrements each
                    // second, with reportType 2.
                    item.isReported == true && item.isWaiting == true -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_generate).show()
                        itemView.findViewById<RelativeLayout>(R.id.rl_score).hide()
                        itemView.findViewById<TextView>(R.id.generate).text =
                            "生成中${item.leftTime}"
                        itemView.findViewById<TextView>(R.id.generate)
                            .setTextColor(Color.parseColor("#FF374E"))
                        2
                    }

                    // A reported row that is not waiting, has a zero score and has a non-empty
                    // leftTime also gets 2, but with the queue text instead of a countdown.
                    item.isReported == true && item.isWaiting == false && (item.score == "0" || item.score == "0.0") && !TextUtils.isEmpty(
                        item.leftTime
                    ) -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_generate).show()
                        itemView.findViewById<RelativeLayout>(R.id.rl_score).hide()
                        itemView.findViewById<TextView>(R.id.generate).text =
                            "报告排队中"
                        itemView.findViewById<TextView>(R.id.generate)
                            .setTextColor(Color.parseColor("#FF374E"))
                        2
                    }

                    // Unreported rows depend on the remaining services. For example, total 3 and
                    // used 1 leave 2, giving 1; total 3 and used 3 leave 0, giving 3.
                    item.isReported == false -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_generate).show()
                        itemView.findViewById<RelativeLayout>(R.id.rl_score).hide()
                        itemView.findViewById<TextView>(R.id.generate).text =
                            "未生成报告"
                        itemView.findViewById<TextView>(R.id.generate)
                            .setTextColor(Color.parseColor("#515151"))
                        if (totalServiceTimes - usedServiceTimes > 0) 1 else 3
                    }

                    else -> {
                        itemView.findViewById<RelativeLayout>(R.id.rl_score).show()
                        itemView.findViewById<RelativeLayout>(R.id.rl_generate).hide()
                        itemView.findViewById<TextView>(R.id.score).text =
                            "数据错误"
                        -1
                    }
                }


            }
            itemView.findViewById<TextView>(R.id.title).text = item.title
            TypefaceHelper.applyFont(itemView.findViewById(R.id.title), Font.poppins_medium)
            itemView.findViewById<TextView>(R.id.time).text = item.endTime
            // Rows with reportType -1 ignore taps. Otherwise a missing examId is sent as "0" and a
            // missing reportType as 0.
            itemView.setOnClickListener {
                if (item.reportType != -1)
                    itemView.context.startActivity(
                        Intent(itemView.context, IeltsReportActivity::class.java).putExtra(
                            "reportId", item.examId ?: "0"
                        ).putExtra(
                            "reportType", item.reportType ?: 0
                        ).putExtra(
                            "reportTitle", item.title
                        )
                    )
            }

        }
    }

    /**
     * An inner class, so its holders can read the fragment's service counters while binding.
     * getData swaps the whole items list and then calls notifyDataSetChanged; no per-item
     * notifications are used.
     */
    inner class IeltsResultAdapter(data: List<IeltsExamItem>) :
        RecyclerView.Adapter<IeltsResultViewHolder>() {
        var items: List<IeltsExamItem> = data

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): IeltsResultViewHolder =
            IeltsResultViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_ielts_home_list, parent, false
                )
            )


        /**
         * Passes the row's item with the list size and position, so each bind recomputes
         * visibility and reportType from the current item and counters.
         */
        override fun onBindViewHolder(holder: IeltsResultViewHolder, position: Int) {
            holder.bindItem(items[position], items.size, position)
        }

    }

}
