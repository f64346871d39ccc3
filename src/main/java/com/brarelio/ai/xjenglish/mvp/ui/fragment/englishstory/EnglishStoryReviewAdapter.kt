/*
 * Binds each story video of a staged contest into a list row. Shared adapter state decides the
 * row's stage label, review-progress rows, certificate entries and action buttons. The host pushes
 * that state through setStageState, setHiddenPositions, setCertInfo and setLocked. These setters
 * only store fields, so rows change only when they are next bound. convert reads the state by
 * adapter position: position i stands for stage i + 1 and is compared with stageCount and
 * currentPosition. addStatusViews draws the review progress and rebuilds a row's status container
 * from scratch on every call.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.englishstory

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryReviewBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryCertActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryCertWebviewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory.EnglishStoryQuesActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder

/**
 * convert treats the row position as a zero-based stage index, so the list is read as one entry
 * per stage in stage order.
 */
class EnglishStoryReviewAdapter(layoutResId: Int, data: ArrayList<EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean>) : BaseQuickAdapter<EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean, BaseViewHolder>(layoutResId, data) {

    /**
     * This is the same list instance that is passed to the base adapter, exposed so callers can
     * reach the items directly.
     */
    val videoList: ArrayList<EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean> = data
    /**
     * Number of stages reached. Above 1 it replaces each item's own status with one derived from
     * the row position, and index stageCount - 1 marks the row whose outcome comes from
     * reviewState.
     */
    private var stageCount = 0
    /**
     * Review outcome for the row at stageCount - 1. A value of 1 draws two progress rows there, 2
     * to 4 draw three rows plus a result view, and other values add nothing in that block.
     */
    private var reviewState = 0
    /**
     * When true, convert hides the action button and the review description on every row.
     */
    private var locked = false
    /**
     * Adapter positions whose tv_review label is hidden.
     */
    private var hiddenPositions: ArrayList<Int> = arrayListOf()
    /**
     * Position of the stage in progress. Rows before it get the ended label, rows after it the
     * not-yet-open label, and a value of 0 greys every row's backgrounds.
     */
    private var currentPosition: Int = 0
    /**
     * Certificate entries, matched to rows by stage == position + 1.
     */
    private var certInfos: ArrayList<EnglishStoryReviewBean.CertInfoBean> = arrayListOf()
    /**
     * Base URL of the certificate-completion page; a row click appends stage and activityId query
     * parameters to it.
     */
    private var certInfoUrl: String? = null
    /**
     * When true, tapping a certificate opens the certificate screen directly instead of a choice
     * dialog.
     */
    private var certReadOnly: Boolean = false
    /**
     * Course name forwarded to the question screen under the WebViewActivity URL key.
     */
    private var courseName: String = ""

    /**
     * Views are recycled between rows, so each binding resets some defaults and then layers
     * position-based decisions. Later steps override earlier ones: the stageCount block overrides
     * the item status, and the final lock check overrides everything.
     */
    override fun convert(helper: BaseViewHolder, item: EnglishStoryReviewBean.UserActInfoBean.UserVideoListBean) {
        val card_head_tip_view = helper.getView<View>(R.id.card_head_tip_view)
        val ll_review_status = helper.getView<LinearLayout>(R.id.ll_review_status)
        val rel_head_tip = helper.getView<View>(R.id.rel_head_tip)
        val rel_content_tip = helper.getView<View>(R.id.rel_content_tip)
        val tv_review = helper.getView<TextView>(R.id.tv_review)
        val tv_work_name = helper.getView<TextView>(R.id.tv_work_name)
        val tv_review_status = helper.getView<TextView>(R.id.tv_review_status)
        val img_status = helper.getView<ImageView>(R.id.img_status)
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        val tv_status_des = helper.getView<TextView>(R.id.tv_status_des)
        val mProgressBar = helper.getView<ContentLoadingProgressBar>(R.id.mProgressBar)
        val tvProgress = helper.getView<TextView>(R.id.tv_progress)
        val rel_uploading = helper.getView<View>(R.id.rel_uploading)
        val ll_button = helper.getView<View>(R.id.ll_button)
        val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
        val view_line = helper.getView<View>(R.id.view_line)
        val tv_review_desc = helper.getView<TextView>(R.id.tv_review_desc)
        val rlCert = helper.getView<RelativeLayout>(R.id.rlCert)
        val llCertStatus = helper.getView<View>(R.id.llCertStatus)
        val tv_review_desc2 = helper.getView<TextView>(R.id.tv_review_desc2)
        val img_certbg = helper.getView<ImageView>(R.id.img_certbg)
        val img_arrow = helper.getView<ImageView>(R.id.img_arrow)
        // The cover is loaded on every bind, replacing whatever image a recycled row showed.
        Glide.with(iv_icon).load(item.coverUrl).into(iv_icon)
        tv_review_desc.visibility = View.GONE
        // Only the first row shows the header tip; every other row hides both the header tip and
        // the content tip.
        if (helper.layoutPosition == 0) {
            card_head_tip_view.visibility = View.GONE
            rel_head_tip.visibility = View.VISIBLE
        } else {
            rel_head_tip.visibility = View.GONE
            rel_content_tip.visibility = View.GONE
        }
        Log.i("tag", "tag=====" + item.status + "..." + helper.position)
        // Status -1 hides the review container and the content tip. curStatus below may still
        // change, so later steps can set these views again.
        if (item.status == -1) {
            ll_review_status.visibility = View.GONE
            rel_content_tip.visibility = View.GONE
        } else {
            tv_work_name.text = item.title
        }
        // Working status that drives the when block below. It starts from the item but is replaced
        // whenever stageCount > 1.
        var curStatus: Int = item.status
        var status = ""

        if (currentPosition == helper.adapterPosition) {//当前期
            status = "进行中"
            tv_review_status.setBackgroundResource(R.drawable.stage_status_current_bg)
            view_line.setBackgroundResource(R.drawable.line_v_blue_bg)
        } else if (currentPosition < helper.adapterPosition) {//待开放
            status = "待开放"
            tv_review_status.setBackgroundResource(R.drawable.stage_status_yet_bg)
            view_line.setBackgroundResource(R.drawable.line_v_yet_bg)
        } else if (currentPosition > helper.adapterPosition) {//已结束
            status = "已结束"
            tv_review_status.setBackgroundResource(R.drawable.stage_status_yet_bg)
            view_line.setBackgroundResource(R.drawable.line_v_yet_bg)
        }
        // This runs after the position comparison, so with currentPosition 0 row 0 keeps the
        // in-progress text but gets the grey backgrounds.
        if (currentPosition == 0) {
            tv_review_status.setBackgroundResource(R.drawable.stage_status_yet_bg)
            view_line.setBackgroundResource(R.drawable.line_v_yet_bg)
        }
        // Example with stageCount 3: rows 0 and 1 become 5 (three-step review), and row 2 becomes
        // -1. That value matches no branch below and leaves the outcome to the reviewState block.
        // Rows 3 and later become 0 (uploading). With stageCount 0 or 1 the item's own status is
        // kept.
        if (stageCount > 1) {
            if (stageCount > helper.adapterPosition + 1) {
                curStatus = 5
            } else if (stageCount == helper.adapterPosition + 1) {
                curStatus = -1
            } else {
                curStatus = 0
            }
        }

        tv_review.text = status
        // Unknown stages map to an empty string, so tv_review_status is blanked rather than left
        // with a recycled value.
        val stageName: String? = stageName(item.stage)
        tv_review.visibility = View.VISIBLE
        // This check runs after tv_review was made visible above, so only the listed positions end
        // up hidden.
        if (!hiddenPositions.isNullOrEmpty() && hiddenPositions.size > 0) {
            if (hiddenPositions.any { it == helper.adapterPosition }) {
                tv_review.visibility = View.GONE
            }
        }
        mProgressBar.progress = item.progress
        helper.setText(R.id.tv_review_status, stageName).setText(R.id.tv_progress, "${item.progress}%")
        // Certificate views start hidden, so rows outside the range below never show a stale
        // certificate.
        llCertStatus.visibility = View.GONE
        rlCert.visibility = View.GONE
        // The range covers positions 1 to stageCount - 1; with stageCount 3 that is rows 1 and 2.
        // Row 0, and every row when stageCount is 0 or 1, gets no certificate views.
        if (helper.adapterPosition > 0 && helper.adapterPosition <= stageCount - 1) {
            rlCert.visibility = View.VISIBLE
            if (helper.adapterPosition == stageCount - 1) {
                Log.i("tag", "status========5====" + helper.adapterPosition + reviewState + "...." + stageCount)
                if (reviewState == 2 || reviewState == 3) {
                    rlCert.visibility = View.VISIBLE
                } else {
                    rlCert.visibility = View.GONE
                }
            }
            // The certificate-status entry is shown for every row in range. rlCert is then hidden
            // and reappears only when a matching entry below has a non-empty certUrl.
            llCertStatus.visibility = View.VISIBLE
            rlCert.visibility = View.GONE
            // The row at position 1 matches the entry with stage 2. If several entries share a
            // stage, the last one sets the texts and the listener.
            for (certItem in certInfos) {
                if (certItem.stage == (helper.adapterPosition + 1)) {
                    // The label text doubles as state: the llCertStatus listener compares against
                    // the unfinished label to decide whether to open the page.
                    if (certItem.isIsFinished) {
                        llCertStatus.findViewById<TextView>(R.id.tv_review_status).text = "证书信息已完善"
                        llCertStatus.findViewById<TextView>(R.id.tv_review_status).alpha = (0.6f)
                        img_arrow.visibility = View.GONE
                    } else {
                        llCertStatus.findViewById<TextView>(R.id.tv_review_status).text = "完善证书信息"
                        img_arrow.visibility = View.VISIBLE
                        llCertStatus.findViewById<TextView>(R.id.tv_review_status).alpha = (1.0f)
                    }
                    if (!certItem.certUrl.isNullOrEmpty()) {
                        rlCert.visibility = View.VISIBLE
                    }
                    // The listener captures certItem, so both certificate URLs passed on come from
                    // the matched entry.
                    rlCert.setOnClickListener {
                        if (certReadOnly) {
                            mContext.startActivity(Intent(mContext, EnglishStoryCertActivity::class.java).putExtra("certUrl", certItem.certUrl).putExtra("teacherCertUrl", certItem.teacherCertUrl))
                        } else {
                            // Without read-only mode, a centered dialog offers two paths. btn_play
                            // opens the question screen with the course name and certificate URLs,
                            // and btn_submit opens the certificate screen. Each button dismisses
                            // the dialog after starting its activity.
                            val mDialogBuilder = BottomDialogBuilder()
                            mDialogBuilder.setContext(mContext)
                            mDialogBuilder.setLayoutRes(R.layout.dialog_cert_layout)
                            mDialogBuilder.setClickListener(R.id.btn_play) { v: View? ->
                                mContext.startActivity(
                                    Intent(mContext, EnglishStoryQuesActivity::class.java).putExtra(WebViewActivity.urlKey(), courseName).putExtra("certUrl", certItem.certUrl).putExtra("teacherCertUrl", certItem.teacherCertUrl)
                                )
                                mDialogBuilder.dismiss()
                            }
                            mDialogBuilder.setClickListener(R.id.btn_submit) { v: View? ->
                                mContext.startActivity(Intent(mContext, EnglishStoryCertActivity::class.java).putExtra("certUrl", certItem.certUrl).putExtra("teacherCertUrl", certItem.teacherCertUrl))
                                mDialogBuilder.dismiss()
                            }

                            mDialogBuilder.show("dialog_type_center")
                        }
                    }
                }
            }
            // On the final stage row with reviewState 1, the certificate background image is
            // swapped.
            if (stageCount == helper.adapterPosition + 1 && reviewState == 1) {
                img_certbg.setImageResource(R.mipmap.certbg5)
            }
            // Because of the text comparison, the page opens only while the entry is unfinished.
            // The stage parameter is position + 1, read from helper at click time. Example:
            // clicking row 2 appends stage=3 and activityId=1 to certInfoUrl.
            llCertStatus.setOnClickListener {
                if (llCertStatus.findViewById<TextView>(R.id.tv_review_status).text == "完善证书信息") {
                    mContext.startActivity(
                        Intent(mContext, EnglishStoryCertWebviewActivity::class.java).putExtra(
                            WebViewActivity.urlKey(),
                            Uri.parse(certInfoUrl).buildUpon().appendQueryParameter("stage", (helper.adapterPosition + 1).toString())
                                .appendQueryParameter("activityId", "1").toString()
                        )
                    )
                }
            }
        }
        Log.i("tag", "status======1======" + curStatus + reviewState + "...." + stageCount)
        // Values with no branch, such as -1, leave the row's views as the earlier steps set them.
        when (curStatus) {
            -2 -> {
                rel_content_tip.visibility = View.VISIBLE
                if (helper.position != 0) {
                    rel_content_tip.visibility = View.VISIBLE
                }
                ll_review_status.visibility = View.GONE
                rel_head_tip.visibility = View.GONE
            }
            // Upload in progress: shows the uploading panel and hides the icon, status text,
            // content tip, action button and review container.
            0 -> {
                rel_uploading.visibility = View.VISIBLE
                img_status.visibility = View.GONE
                tv_status.visibility = View.GONE
                tv_status_des.text = "上传中..."
                rel_content_tip.visibility = View.GONE
                ll_button.visibility = View.GONE
                ll_review_status.visibility = View.GONE
            }
            1 -> {
                rel_head_tip.visibility = View.VISIBLE
                img_status.setImageResource(R.mipmap.ic_review_status)
                tv_status.visibility = View.VISIBLE
                img_status.visibility = View.VISIBLE
                rel_uploading.visibility = View.GONE
                tv_status.text = "点击播放视频"
                tv_status_des.text = "上传成功"
                ll_button.visibility = View.VISIBLE
            }
            2 -> {
                rel_head_tip.visibility = View.VISIBLE
                img_status.setImageResource(R.mipmap.ic_word_fail)
                tv_status.text = "请点击删除，重新上传"
                tv_status_des.text = "作品涉嫌内容违规，请重新上传"
            }
            -3 -> {
                img_status.setImageResource(R.mipmap.delete)
                tv_status.visibility = View.VISIBLE
                img_status.visibility = View.VISIBLE
                rel_uploading.visibility = View.GONE
                tv_status.text = "点击重新上传"
                tv_status_des.text = "上传失败请重新上传"
                ll_button.visibility = View.VISIBLE
                ll_button.visibility = View.VISIBLE
            }
            // Cases 4, 3 and 5 pass 2, 1 and 3 progress rows to addStatusViews; only three rows
            // add a result view. nowStage names the stage after the item's, so item.stage 1 gives
            // the name for stage 2.
            4 -> {
                img_status.setImageResource(R.mipmap.ic_review_status)
                ll_review_status.visibility = View.VISIBLE
                ll_button.visibility = View.VISIBLE
                val isNext = stageCount > helper.adapterPosition + 1
                val nowStage = stageName(item.stage + 1)
                addStatusViews(ll_review_status, 2, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
            }
            // Status 3 also shows the review description, which the final lock check hides again
            // when locked or multi-stage.
            3 -> {
                img_status.setImageResource(R.mipmap.ic_review_status)
                ll_review_status.visibility = View.VISIBLE
                ll_button.visibility = View.VISIBLE
                tv_review_desc.visibility = View.VISIBLE
                val isNext = stageCount > helper.adapterPosition + 1
                val nowStage = stageName(item.stage + 1)
                addStatusViews(ll_review_status, 1, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
            }
            // Status 5 is what every row before the final stage gets when stageCount > 1.
            5 -> {
                img_status.setImageResource(R.mipmap.ic_review_status)
                ll_review_status.visibility = View.VISIBLE
                ll_button.visibility = View.VISIBLE
                val isNext = stageCount > helper.adapterPosition + 1
                val nowStage = stageName(item.stage + 1)
                addStatusViews(ll_review_status, 3, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
            }
        }

        // This runs after the status switch, so on the final stage row these views replace
        // whatever the switch added, since addStatusViews clears the container first. isNext is
        // always false here because stageCount equals position + 1, so reviewState alone picks the
        // result view.
        if (stageCount == helper.adapterPosition + 1) {
            when (reviewState) {
                1 -> {
                    img_status.setImageResource(R.mipmap.ic_review_status)
                    ll_review_status.visibility = View.VISIBLE
                    ll_button.visibility = View.VISIBLE
                    val isNext = stageCount > helper.adapterPosition + 1
                    val nowStage = stageName(item.stage + 1)
                    addStatusViews(ll_review_status, 2, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
                }
                2 -> {
                    img_status.setImageResource(R.mipmap.ic_review_status)
                    ll_review_status.visibility = View.VISIBLE
                    ll_button.visibility = View.VISIBLE
                    val isNext = stageCount > helper.adapterPosition + 1
                    val nowStage = stageName(item.stage + 1)
                    addStatusViews(ll_review_status, 3, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
                }
                3 -> {
                    img_status.setImageResource(R.mipmap.ic_review_status)
                    ll_review_status.visibility = View.VISIBLE
                    ll_button.visibility = View.VISIBLE
                    val isNext = stageCount > helper.adapterPosition + 1
                    val nowStage = stageName(item.stage + 1)
                    addStatusViews(ll_review_status, 3, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
                }
                4 -> {
                    img_status.setImageResource(R.mipmap.ic_review_status)
                    ll_review_status.visibility = View.VISIBLE
                    ll_button.visibility = View.VISIBLE
                    val isNext = stageCount > helper.adapterPosition + 1
                    val nowStage = stageName(item.stage + 1)
                    addStatusViews(ll_review_status, 3, isNext, nowStage, helper.adapterPosition, currentPosition == helper.adapterPosition, stageCount)
                }
            }
        }

        // Taps on these child views are delivered to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_button)
            .addOnClickListener(R.id.img_status)
            .addOnClickListener(R.id.tv_review_desc)
        // Applied last, so it wins over every branch above. Locked or multi-stage rows never show
        // the action button or the description, and failed statuses -3 and 2 also lose their icon
        // and prompt.
        if (locked || stageCount > 1) {
            ll_button.visibility = View.GONE
            tv_review_desc.visibility = View.GONE
            if (curStatus == -3 || curStatus == 2) {
                img_status.visibility = View.GONE
                tv_status.visibility = View.GONE
            }
        }
    }

    /**
     * Maps stage numbers 1 to 4 to their names. Any other number, including the stage + 1 past the
     * last, yields an empty string.
     */
    fun stageName(stage: Int): String {
        return when (stage) {
            1 -> {
                "初选"
            }
            2 -> {
                "复选"
            }
            3 -> {
                "决选"
            }
            4 -> {
                "终选"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The position is used as the id, so an item's id changes whenever the item moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The list is cast to ArrayList and stored as is, so later changes the caller makes to it show
     * up here. A null courseName becomes the text "null".
     */
    fun setCertInfo(certInfo: List<EnglishStoryReviewBean.CertInfoBean>, certInfoUrl: String, readOnly: Boolean, courseName: String?) {
        certInfos = certInfo as ArrayList<EnglishStoryReviewBean.CertInfoBean>
        this.certInfoUrl = certInfoUrl
        certReadOnly = readOnly
        this.courseName = courseName.toString()
    }

    /**
     * Stores the hidden list by reference together with the current stage position; neither setter
     * triggers a rebind.
     */
    fun setHiddenPositions(positions: ArrayList<Int>, current: Int) {
        hiddenPositions = positions
        currentPosition = current
    }

    /**
     * Both values feed convert and addStatusViews; rows are not refreshed here.
     */
    fun setStageState(stageCount: Int, reviewState: Int) {
        this.stageCount = stageCount
        this.reviewState = reviewState

    }

    /**
     * Used by addStatusViews, whose stageCount parameter shadows the field while reviewState is
     * read from the field.
     */
    fun getReviewState(): Int {
        return reviewState
    }

    /**
     * statusCount is the number of progress rows (1 to 3), and isNext says a later stage exists.
     * nowStage names the next stage, position is the row's adapter position, and nowStageIndex
     * says the row is the current stage.
     */
    fun addStatusViews(reviewStatusLayout: LinearLayout,
                       statusCount: Int, isNext: Boolean, nowStage: String, position: Int, nowStageIndex: Boolean, stageCount: Int) {
        //可能有多个状态，动态添加状态view
        reviewStatusLayout.removeAllViews()

        // Row labels follow i: 1 is waiting, 2 is in review and 3 is the result, and the third row
        // also hides its connector line. With statusCount 2, only the first two labels appear.
        for (i in 1..statusCount) {
            val statusView = LayoutInflater.from(Application.appContext).inflate(R.layout.item_review_status, null, false)
            when (i) {
                1 -> statusView.findViewById<TextView>(R.id.tv_review_status).text = "等待评审..."
                2 -> statusView.findViewById<TextView>(R.id.tv_review_status).text = "评审中..."
                3 -> {
                    statusView.findViewById<TextView>(R.id.tv_review_status).text = "评审结果"
                    statusView.findViewById<View>(R.id.view_line).visibility = View.GONE
                }
            }
            // Highlights the last progress row only on the final stage row, and not when a
            // multi-stage contest has reviewState 1. Example: with stageCount 3, position 2,
            // reviewState 2 and statusCount 3, the third row gets the highlight image.
            if ((stageCount <= 1 || getReviewState() != 1) && stageCount == position + 1 && i == statusCount) {
                statusView.findViewById<ImageView>(R.id.view_review_status).setImageResource(R.mipmap.certbg5)
            }
            if (statusCount == 1) {
                statusView.findViewById<TextView>(R.id.tv_review_status).text = "等待评审..."
            }
            //添加到父View
            reviewStatusLayout.addView(statusView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        Log.i("tag", "status======3====" + isNext + "...." + reviewState + "...." + nowStageIndex)
        // Only three-row calls append a result view. With isNext the row always reads as promoted;
        // otherwise reviewState picks promoted, not promoted or not taken part.
        if (statusCount == 3) {
            var view: View?
            if (isNext) {
                view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_review_status2, null, false)
                view.findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.guanjun)
                view.findViewById<TextView>(R.id.tv_status).text = "恭喜你，成功晋级$nowStage！"
            } else {
                when (reviewState) {
                    2 -> {
                        view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_review_status2, null, false)
                        if (nowStageIndex) {
                            view.findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.ic_status)
                        } else {
                            view.findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.guanjun)
                        }
                        view.findViewById<TextView>(R.id.tv_status).text = "恭喜你，成功晋级$nowStage！"
                        // Position 3 is the fourth stage. Its promoted text becomes the award
                        // message instead of naming a next stage, for which stageName would return
                        // an empty string.
                        if (position == 3) {
                            view.findViewById<TextView>(R.id.tv_status).text = "恭喜你，获得一等奖！"
                        }
                    }
                    3 -> {
                        view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_review_status_fail, null, false)
                        view.findViewById<TextView>(R.id.tv_status).text = "未晋级$nowStage，再接再厉！"
                        if (position == 3) {
                            view.findViewById<TextView>(R.id.tv_status).text = "终选未能获奖，再接再厉！"
                        }
                    }
                    // This names the stage of the row itself, position + 1, not the next stage.
                    4 -> {
                        view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_review_status3, null, false)
                        view.findViewById<TextView>(R.id.tv_status).text = "很遗憾，你未参与${stageName(position + 1)}！"
                    }
                    else -> {
                        view = LayoutInflater.from(Application.appContext).inflate(R.layout.item_review_status2, null, false)
                        if (nowStageIndex) {
                            view.findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.ic_status)
                        } else {
                            view.findViewById<ImageView>(R.id.img_status).setImageResource(R.mipmap.guanjun)
                        }
                        view.findViewById<TextView>(R.id.tv_status).text = "恭喜你，成功晋级$nowStage！"
                        if (position == 3) {
                            view.findViewById<TextView>(R.id.tv_status).text = "恭喜你，获得一等奖！"
                        }
                    }
                }
            }
            // view is assigned on every branch above, so exactly one result view is appended after
            // the progress rows.
            reviewStatusLayout.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))

        }
    }

    /**
     * Stored only; rows pick the value up the next time they are bound.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
    }
}
