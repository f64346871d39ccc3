/*
 * Shows the chapter map of a study book. On every resume it fetches the main-page info from
 * RedBookService and copies the chapters into chapterInfos. The inner adapter renders that same
 * list object, so loadData must call notifyDataSetChanged after changing it. Rows are laid out in
 * reverse, with a blank 80dp header at the bottom, a zero-size footer at the top, and chapter rows
 * alternating between two layouts. On the first successful load the list scrolls to the furthest
 * open chapter; tapping an open chapter asks for storage and audio permissions before opening it,
 * and tapping a locked one shows a toast.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runWithContext
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.api.service.RedBookService
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookChapterInfo
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_redbook_home.*
import kotlinx.android.synthetic.main.item_redbook_home_start.view.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Reports itself to the analytics SDK's auto-tracking through getScreenUrl and getTrackProperties;
 * page timing begins in onResume and ends in onPause.
 */
class RedBookHomeActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Shared with RedBookHomeAdapter by reference: loadData clears and refills it, and the adapter
     * reads it by index. 36 is only the initial capacity; the list grows past it.
     */
    val chapterInfos = ArrayList<RedBookChapterInfo>(36)
    /**
     * Kept as the server sent it, or "0" when absent, and forwarded as the jingdou extra when a
     * review session starts.
     */
    var jingdouCount: String = "0";

    /**
     * Screen identifier and title property that the analytics auto-tracker attaches to this page's
     * view events.
     */
    override fun getScreenUrl(): String {
        return "exampleapp://page/redBook"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("\$title", "红宝书")
        return properties
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redbook_home)
        back.setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The third argument reverses the layout, so adapter position 0, the header, sits at the
        // bottom and later chapters stack upward; positions used in loadData are adapter positions
        // counted this way.
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        var redBookHomeAdapter = RedBookHomeAdapter(chapterInfos)
        // A blank 80dp square header that pads the bottom of the reversed list; it is why loadData
        // adds one to chapter indexes and subtracts 80dp in its deferred scroll.
        val headerView = View(this)
        headerView.layoutParams =
            ViewGroup.LayoutParams(DensityUtils.dpToPx(headerView.context, 80f), DensityUtils.dpToPx(headerView.context, 80f))
        redBookHomeAdapter.setHeaderView(headerView)

        // A zero-size footer whose only effect is one extra adapter position at the end, which
        // getItemCount, getItemViewType and bindItem account for.
        val footerView = View(this)
        footerView.layoutParams =
            ViewGroup.LayoutParams(DensityUtils.dpToPx(footerView.context, 0f), DensityUtils.dpToPx(footerView.context, 0f))
        redBookHomeAdapter.setFooterView(footerView)
        recycler_view.adapter = redBookHomeAdapter
        recycler_view.adapter?.notifyDataSetChanged()
        type_hint.setOnClickListener { view ->
            startActivity(Intent(this, WebViewActivity::class.java).putExtra(WebViewActivity.urlKey(), "https://www.apps.example/lrbIntroduce.html").putExtra(WebViewActivity.flagExtraKey(), true));
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Replaces the stored intent so later getIntent calls see the newest one when this activity is
     * reused.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this,
            javaClass.simpleName)
    }

    /**
     * Data is reloaded on every resume, so returning from a chapter refreshes the counters, stars
     * and lock states.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        AnalyticsTracker.beginPageTrack(this,
            javaClass.simpleName)
    }

    /**
     * Set after the first non-empty load; it limits the automatic scroll to that load, so later
     * reloads from onResume leave the user's scroll position alone.
     */
    var dataLoaded = false
    /**
     * Passes the request extension three lambdas: the service call, the success handler that
     * updates the counters and the list, and a third, empty lambda.
     */
    fun loadData() {
        this.request(
            RedBookService::class.java, {
                it.getLRBMainPageInfo()
            }, {
                // The text view gets the raw jingdouCount, while the stored copy falls back to "0"
                // when it is null.
                jingdouCount = it.jingdouCount ?: "0"
                tv_diamond_number?.text = it.jingdouCount
                // Drops a trailing ".0" from the star count, e.g. "12.0" becomes "12"; "12.5"
                // contains no ".0" and is shown unchanged.
                tv_star_number?.text = it.starCount?.substringBefore(".0") ?: "0";
                // A chapter whose number parses to 0 is always marked allowed and unlocked. Elvis
                // binds tighter than ==, so a null or non-numeric number becomes 1 and the chapter
                // keeps the flags the server sent.
                it.chapterInfo?.filter { it ->
                    it.number?.toIntOrNull() ?: 1 == 0
                }?.forEach { it ->
                    it.isAllowed = true
                    it.isLocked = false
                }
                // Cleared before the emptiness check, so a missing or empty chapter list also
                // empties the backing list.
                chapterInfos.clear()
                if (it.chapterInfo != null && it.chapterInfo!!.isNotEmpty()) {
                    chapterInfos.addAll(it.chapterInfo!!)
                    recycler_view.adapter?.notifyDataSetChanged()
                    // These visible positions reflect the layout from before the notify above,
                    // because notifyDataSetChanged only schedules a new layout pass.
                    val layoutManager = recycler_view.layoutManager as LinearLayoutManager
                    val firstCompletelyVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    if (!dataLoaded) {
                        // The scroll target is the last chapter that is both allowed and not
                        // locked, i.e. the furthest one the user can open.
                        // The header row sits at adapter position 0, so one is added to turn the
                        // chapter index into an adapter position.
                        val indexOfLast = (it.chapterInfo?.indexOfLast {
                            it.isLocked == false && it.isAllowed == true
                        } ?: 0) + 1;
                        // If no chapter is open, indexOfLast returns -1 and the target becomes
                        // position 0, the header; the ?: 0 fallback is reached only when
                        // chapterInfo is null. needScroll marks that the placement must wait for a
                        // scroll callback.
                        var needScroll = false;
                        // Example with first visible 2 and last visible 6: a target of 1 is jumped
                        // to directly; a target of 4 is on screen, so child 2 is taken and the
                        // list scrolls by its top; a target of 9 is jumped to and adjusted later.
                        if (indexOfLast <= firstCompletelyVisibleItemPosition) {
                            recycler_view.scrollToPosition(indexOfLast)
                        } else if (indexOfLast <= lastVisibleItemPosition) {
                            // Child indexes count from the first visible position, so subtracting
                            // that position selects the target row's view.
                            val childAt =
                                recycler_view.getChildAt(indexOfLast - firstCompletelyVisibleItemPosition)
                            val top = childAt.top
                            recycler_view.scrollBy(0, top)
                        } else {
                            // scrollToPosition only brings the row into view; its exact placement
                            // is left to the listener below, which acts on the next onScrolled
                            // callback.
                            recycler_view.scrollToPosition(indexOfLast)
                            needScroll = true
                        }
                        val scrollTarget = indexOfLast;
                        // The listener acts only while needScroll is set. It clears the flag
                        // before scrolling, so its own scrollBy cannot trigger a second
                        // adjustment, and it unregisters itself only after acting.
                        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                if (needScroll) {
                                    needScroll = false
                                    // Converts the target's adapter position into a child index of
                                    // the current layout. The bounds check skips the adjustment
                                    // when the row is not laid out, and the 80dp subtracted
                                    // matches the header's size.
                                    val i = scrollTarget - layoutManager.findFirstVisibleItemPosition()
                                    if (i >= 0 && i < recyclerView!!.childCount) {
                                        val childAt = recyclerView.getChildAt(i)
                                        recyclerView.scrollBy(0,
                                            childAt.top - DensityUtils.dpToPx(this@RedBookHomeActivity,
                                                80f))
                                    }
                                    recycler_view.removeOnScrollListener(this);
                                }
                            }
                        });
                    }
                    dataLoaded = true
                }
            }, {

            })
    }

    /**
     * Binds one chapter row; the same holder type also wraps the header and footer views, which
     * bindItem never passes to bind.
     */
    inner class RedBookHomeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * isFirst comes from bindItem and only hides background_wave. Both branches set the score,
         * progress and locked layouts and reset both click listeners, because a recycled row keeps
         * whatever an earlier chapter set on it.
         */
        fun bind(chapterInfo: RedBookChapterInfo, isFirst: Boolean) {
            itemView.chapter_title_tv.text = chapterInfo.title
            itemView.background_wave?.apply {
                visibility = if (isFirst) View.INVISIBLE else View.VISIBLE
            }
            // A chapter counts as open only when isAllowed is true and isLocked is false; a null
            // in either field sends it to the locked branch.
            if (chapterInfo.isAllowed == true && chapterInfo.isLocked == false) {
                //没有被锁
                if (chapterInfo.isReview == true) {
                    itemView.chapter_title_tv.text = "回顾复习"
                    itemView.chapter_cover.setImageResource(R.mipmap.redbook_chapter_cover_review)
                } else {
                    Glide.with(itemView.context).load(chapterInfo.imageUrl).transition(
                        DrawableTransitionOptions().crossFade()
                    ).into(itemView.chapter_cover)
                }
                itemView.chapter_title_tv.setGradientParams(true,
                    Color.parseColor("#24AED6"),
                    Color.parseColor("#1FC29B"),
                    Color.parseColor("#37C992"))
                itemView.chapter_title_tv.applyGradient()
                itemView.locked_layout.hide()
                if (chapterInfo.isFinished == true) {
                    itemView.score_layout.show()
                    itemView.score_layout.apply {
                        rating = chapterInfo.starCount?.toFloatOrNull() ?: 0.0f

                        // Shows the chapter's starCount out of 3 and is disabled so it only
                        // displays; an unparsable count shows 0.
                        numStars = 3
                        isEnabled = false

                    }
                    itemView.progress_layout.hide()
                } else {
                    itemView.score_layout.hide()
                    itemView.progress_layout.show()
                    // Max and progress are parsed from the string counts, with 0 for unparsable
                    // values; e.g. "3" of "10" fills three tenths of the bar.
                    itemView.progress_bar.apply {
                        setMax(chapterInfo.totalTopicCount?.toIntOrNull() ?: 0)
                        progress = chapterInfo.finishedTopicCount?.toIntOrNull() ?: 0
                    }
                    // Review chapters get a fixed label here instead of the finished/total count.
                    itemView?.progress_text_view?.apply {
                        if (chapterInfo.isReview == true) {
                            text = "未完成"
                        } else
                            text = "完成" + chapterInfo.finishedTopicCount + "/" +
                                    chapterInfo.totalTopicCount
                    }

                }
                // The same listener goes on the status layout and the cover. Nothing opens until
                // the permission request below reports success.
                var click = object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(it: View) {
                        val permissionCallback: PermissionUtil.RequestPermission =
                            object : PermissionUtil.RequestPermission {
                                override fun onRequestPermissionSuccess() {
                                    // A review chapter first fetches its topics by chapterId and
                                    // number, then opens IeltsRedBookActivity with chapterId sent
                                    // as both topicId and chapterId and fromType 1. Any other
                                    // chapter opens NodeListActivity directly with fromType 0.
                                    if (chapterInfo.isReview == true) {
                                        itemView?.context?.request(
                                            RedBookService::class.java, {
                                                it.getReviewTopicsByChapterId(chapterInfo.chapterId,
                                                    chapterInfo.number)
                                            }, {
                                                itemView?.context?.runWithContext {
                                                    itemView.context.startActivity(Intent(itemView.context,
                                                        IeltsRedBookActivity::class.java).putExtra("currentNumber",
                                                        it.currentNumber)
                                                        .putParcelableArrayListExtra("questionInfo",
                                                            it.questionInfo)
                                                        .putExtra("topicId",
                                                            chapterInfo.chapterId)
                                                        .putExtra("chapterId",
                                                            chapterInfo.chapterId)
                                                        .putExtra("title", "回顾复习")
                                                        .putExtra("topicTitle", "回顾复习")
                                                        .putExtra("jingdou",
                                                            jingdouCount)
                                                        .putExtra("number",
                                                            chapterInfo.number)
                                                        .putExtra("fromType",
                                                            1));
                                                }
                                            })
                                    } else
                                        itemView?.context?.startActivity(Intent(itemView.context,
                                            NodeListActivity::class.java).putExtra("chapterId",
                                            chapterInfo.chapterId)
                                            .putExtra("number", chapterInfo.number)
                                            .putExtra("title", chapterInfo.title)
                                            .putExtra("fromType", 0))
                                }

                                // A plain denial is ignored, so nothing opens.
                                override fun onRequestPermissionFailure(
                                    permissions: MutableList<String>,
                                ) {

                                }

                                //用户勾选了“不再提醒”
                                override fun onRequestPermissionFailureWithAskNeverAgain(
                                    permissions: MutableList<String>,
                                ) {
                                    // Declared before the listener so its callbacks can reach the
                                    // dialog and helper assigned just below; those callbacks only
                                    // run after show, when both are set.
                                    var permissionDialog: RequestPermissionDialog? = null
                                    var permissionSettingsHelper: PermissionSettingsHelper? = null
                                    val permissionListener: RequestPermissionDialog.PermissionListener =
                                        object : RequestPermissionDialog.PermissionListener {
                                            override fun OnCancel() {
                                                if (permissionDialog!!.isShowing) {
                                                    permissionDialog?.dismiss()
                                                }
                                            }

                                            override fun OnSetting() {
                                                if (permissionDialog!!.isShowing) {
                                                    permissionDialog?.dismiss()
                                                }
                                                permissionSettingsHelper?.openSettings()
                                            }
                                        }
                                    permissionDialog = RequestPermissionDialog(it.context)
                                    permissionDialog?.setPermissionListener(permissionListener)
                                    permissionSettingsHelper = PermissionSettingsHelper(it.context)
                                    // Only the first matching permission in the denied list gets a
                                    // dialog: audio uses type 2 and storage type 3. The loop is
                                    // the method's last statement, so return and break end it
                                    // alike, and a list with neither permission shows nothing.
                                    for (perm in permissions) {
                                        if (perm.equals(Manifest.permission.RECORD_AUDIO,
                                                ignoreCase = true)
                                        ) {//录音
                                            permissionDialog?.setPermissionType(2)
                                            permissionDialog?.show()
                                            return
                                        } else if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                ignoreCase = true)
                                        ) {//读写
                                            permissionDialog?.setPermissionType(3)
                                            permissionDialog?.show()
                                            break
                                        }
                                    }
                                }
                            }
                        // RxPermissions is built from the row's context, which must be an Activity
                        // for the cast to succeed.
                        val rxPermissions =
                            RxPermissions((itemView.context as Activity))
                        // Asks for both storage and audio in one request; results arrive through
                        // permissionCallback, and errors in the permission stream go to the app
                        // component's rxErrorHandler.
                        PermissionUtil.requestPermission(permissionCallback,
                            rxPermissions,
                            ArmsUtils.obtainAppComponentFromContext(itemView.context).rxErrorHandler(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)

                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
                itemView?.status_layout?.setOnClickListener(click)
                itemView?.chapter_cover?.setOnClickListener(click)
            } else {
                // Locked rows get a locked cover, with a separate image for review chapters, grey
                // title text and the locked layout.
                val coverIv = itemView.chapter_cover
                if (chapterInfo.isReview == true) {
                    itemView.chapter_title_tv.text = "回顾复习"
                    coverIv.setImageResource(R.mipmap.redbook_chapter_cover_review_locked)
                } else
                    coverIv.setImageResource(R.mipmap.redbook_chapter_locked)
                itemView.chapter_title_tv.setGradientParams(false,
                    Color.parseColor("#999999"),
                    Color.parseColor("#999999"),
                    Color.parseColor("#999999"))
                itemView.chapter_title_tv.setTextColor(Color.parseColor("#999999"))
                // Clearing the paint shader removes any gradient that an open chapter bound
                // earlier left on this recycled view, so the plain grey color shows.
                itemView.chapter_title_tv.paint.setShader(null)

                itemView.score_layout.hide()
                itemView.progress_layout.hide()
                itemView.locked_layout.show()
                var click = object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View?) {
                        // Builds a centered custom toast from layout_redbook_toast that tells the
                        // user to finish the previous chapter first.
                        val toast = Toast(itemView?.context)
                        val toastView =
                            this@RedBookHomeActivity.layoutInflater.inflate(R.layout.layout_redbook_toast,
                                null)

                        (toastView.findViewById<View>(R.id.toast_tv) as TextView).text = "请先完成前一章！"
                        toast.view = toastView
                        toast.duration = Toast.LENGTH_SHORT
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
                itemView?.status_layout?.setOnClickListener(click)
                itemView?.chapter_cover?.setOnClickListener(click)
            }
        }
    }


    /**
     * Wraps the chapter list with an optional header at position 0 and an optional footer at the
     * last position; chapter rows sit between them and alternate between two layouts.
     */
    inner class RedBookHomeAdapter(private var chapters: ArrayList<RedBookChapterInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var headerView: View? = null
        private var footerView: View? = null
        /**
         * Negative ids keep the header and footer types apart from the chapter types 0 and 1.
         */
        private val headerViewType: Int = -0x1
        private val footerViewType: Int = -0x2

        /**
         * 给ItemView绑定数据
         *
         * @param position 位置
         */
        fun bindItem(holder: RedBookHomeViewHolder, position: Int) {
            if (getItemViewType(position) == headerViewType) {
                return
            }
            if (getItemViewType(position) == footerViewType) {
                return
            }
            // offset is 1 when a header exists. Example with header, footer and 5 chapters:
            // itemCount is 7, position 3 binds chapters[2], and isFirst is true only at position
            // 5, the last chapter.
            val offset = headerView?.run { 1 } ?: 0
            val chapterInfo = chapters[position - offset]
            holder.bind(chapterInfo, position == itemCount - 1 - offset)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        /**
         * Header and footer views are reused as they are for their holders; every other type
         * inflates a new row.
         */
        fun createHolder(viewGroup: ViewGroup, viewType: Int): RedBookHomeViewHolder {
            if (headerView != null && viewType == headerViewType) {
                return RedBookHomeViewHolder(headerView!!)
            }
            if (footerView != null && viewType == footerViewType) {
                return RedBookHomeViewHolder(footerView!!)
            }

            // Type 0 inflates the start layout and type 1 the end layout.
            return RedBookHomeViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(if (viewType == 0) R.layout.item_redbook_home_start else R.layout.item_redbook_home_end,
                    viewGroup,
                    false))
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            bindItem(viewHolder as RedBookHomeViewHolder, pos)
        }

        /**
         * Adds one position for the header and one for the footer when each is set.
         */
        override fun getItemCount(): Int {
            return when {
                headerView == null && footerView == null -> {
                    chapters.size
                }
                headerView == null && footerView != null || headerView != null && footerView == null -> {
                    chapters.size + 1
                }
                else -> {
                    chapters.size + 2
                }
            }
        }


        /**
         * Header and footer are checked first. Other positions alternate by chapter index, e.g.
         * with a header, position 1 (chapter 0) is type 0 and position 2 is type 1.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0 && headerView != null) {
                return headerViewType
            }
            if (position == itemCount - 1 && footerView != null) {
                return footerViewType
            }
            val offset = headerView?.run { 1 } ?: 0
            return if (headerView == null && footerView == null) {
                position % 2
            } else (position - offset) % 2


        }

        /**
         * Notifies an insert at position 0 so an attached list picks up the header.
         */
        fun setHeaderView(headerView: View) {
            this.headerView = headerView
            notifyItemInserted(0)
        }

        /**
         * itemCount already counts the new footer here, so itemCount - 1 is the footer's own
         * position.
         */
        fun setFooterView(footerView: View) {
            this.footerView = footerView
            notifyItemInserted(itemCount - 1)
        }

    }
}
