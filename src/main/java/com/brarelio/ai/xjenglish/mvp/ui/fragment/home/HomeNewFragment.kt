/*
 * Drives the home chat screen. It shows a RecyclerView of conversation items fed by the CUI
 * endpoint, a Lottie header that asks for a new reply when tapped, and a row of action buttons
 * that either open another screen or echo a user message and request the next reply.
 * requestCuiInfo sends the request, and startRequest adds a waiting bubble if no reply arrives
 * within 2.5 s. showConversation then replaces that bubble by adding the reply's items one by one
 * from a pool thread, with optional delays and voice playback, and then posts the new buttons.
 * Course-progress callbacks and source intents update matching items in place and redraw the
 * adapter. threadPool is lateinit and is set in onViewCreated, so a reply can only be shown once
 * the view exists.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.animation.Animator
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.CommonService
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.ButtonBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationList
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationSystemCourseItem
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesByLevelBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder
import com.brarelio.ai.xjenglish.mvp.ui.ConversationItemAnimator
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeConversationAdapter
import com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation.ConversationStudyStatusItem
import com.brarelio.ai.xjenglish.receiver.CourseCallback
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver
import com.shuyu.gsyvideoplayer.GSYVideoManager

import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

import okhttp3.MultipartBody

/**
 * 首页
 */
class HomeNewFragment : Fragment(), CourseCallback {

    /**
     * Holds the values and keys of the "FROM" and "SOURCE" intent extras used here. MAX_DELAY caps
     * the retry wait, counted in seconds.
     */
    private companion object {
        private const val SOURCE_COURSE_LIST = "SOURCE_COURSE_LIST"
        private const val SOURCE_MAINACTIVITY = "SOURCE_MAINACTIVITY"
        private const val SOURCE_SYSTEM_COURSE = "system_course"
        private const val SOURCE_EVALUATION = "evaluation"
        private const val SOURCE_PAY_VIP = "pay_vip"
        private const val COURSE_PART_NUM = "CoursePartNum"
        private const val STUDY_PROGRESS = "CourseProgress"
        private const val MAX_DELAY = 10
    }

    /**
     * Shared with the adapter. isConversationReady invokes its callback and answers false while
     * none is set.
     */
    private var callbackHolder = BooleanCallbackHolder()

    /**
     * The adapter holds this same list, so adding or removing here changes what it displays. Each
     * such change here is followed by an adapter notify call.
     */
    var items = arrayListOf<IEntity>()
    var adapter = HomeConversationAdapter(items, callbackHolder)
    /**
     * True from subscription until a reply or an error is handled. The delayed check in
     * startRequest adds the waiting bubble only while this is still true.
     */
    var isRequesting = false

    /**
     * Takes this fragment as its CourseCallback. It is registered in onCreateView and unregistered
     * in onDestroyView.
     */
    private val progressReceiver = CourseProgressUpdatedReceiver(this)

    private val random = Random()
    /**
     * Index into imageFolders and animationFiles. It flips between 0 and 1 each time the header's
     * short animation ends.
     */
    var headerIndex = 0
    val imageFolders = arrayOf(
        "cuistart/images",
        "cuichange/images"
    )

    val animationFiles = arrayOf(
        "cuistart/data.json",
        "cuichange/data.json"
    )

    /**
     * Copies progress, access, status and score from each level's courses into the matching
     * courses, by courseId, of the last system-course item. Courses with an empty courseId are
     * skipped. With no such item, only the learning-data refresh and the redraw happen.
     */
    override fun onCoursesByLevel(coursesByLevelBean: CoursesByLevelBean) {
        // Fetches learning statistics asynchronously, and that callback redraws again when the
        // data arrives.
        refreshStudyStatus()
        val item = items.filterIsInstance<ConversationSystemCourseItem>().lastOrNull()
        if (item != null) {
            coursesByLevelBean.courseList?.forEach { levelBean ->
                levelBean.courses?.forEach { courseBean ->
                    if (!CommonUtils.isEmpty(courseBean.courseId)) {
                        // Several entries can share one courseId, and each of them is updated.
                        item.course?.filter { it.courseId == courseBean.courseId }?.forEach {
                            it.studyProgress = courseBean.studyProgress
                            it.isAllowVisited = courseBean.isAllowVisited
                            it.studyStatus = courseBean.studyStatus
                            it.courseScore = courseBean.courseScore
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Does the same merge as onCoursesByLevel for a flat list, but without the empty-courseId
     * check, so a null id matches entries whose id is also null.
     */
    override fun onCourses(courseBeanList: List<CourseBean>) {
        refreshStudyStatus()
        val item = items.filterIsInstance<ConversationSystemCourseItem>().lastOrNull()
        if (item != null) {
            courseBeanList.forEach {
                item.course?.filter { subItem -> subItem.courseId == it.courseId }
                        ?.forEach { courseBean ->
                            courseBean.studyProgress = it.studyProgress
                            courseBean.isAllowVisited = it.isAllowVisited
                            courseBean.studyStatus = it.studyStatus
                            courseBean.courseScore = it.courseScore
                        }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Reacts to the screen the user came back from, named by the "FROM" extra. A missing extra
     * returns at once, and an unknown value does nothing.
     */
    fun handleSourceIntent(intent: Intent) {
        when (intent.getStringExtra("FROM") ?: return) {
            SOURCE_EVALUATION -> refreshEvaluationStatus(intent)
            SOURCE_COURSE_LIST -> {
            }
            SOURCE_PAY_VIP -> requestCuiInfo(ButtonBean().set("支付会员", "10"))
            SOURCE_SYSTEM_COURSE -> {
                refreshStudyStatus()

                val partNum = intent.getStringExtra(COURSE_PART_NUM)
                val progress = intent.getStringExtra(STUDY_PROGRESS)
                // Both extras must be non-empty. The progress is then written to every course
                // whose courseId equals the part number, in every system-course item and not only
                // the last one.
                if (!CommonUtils.isEmpty(partNum) && !CommonUtils.isEmpty(progress)) {
                    items.filterIsInstance<ConversationSystemCourseItem>().forEach { item ->
                        item.course?.filter { it.courseId == partNum }?.forEach {
                            it.studyProgress = progress
                        }
                    }
                }
                adapter.notifyDataSetChanged() // 刷新UI
            }
        }
    }

    /**
     * Returns null when the host activity is gone, invalid or not a MainActivity, so callers chain
     * with ?. and do nothing in those cases.
     */
    fun getMainActivity(): MainActivity? =
        if (!CommonUtils.isActivityValid(activity) || activity !is MainActivity) null else activity as MainActivity

    /**
     * Reloads course progress by level, which is merged through onCoursesByLevel. At the same time
     * it asks for the reply that follows an evaluation. The button sent carries "8" when the
     * "evaluation_complete" extra is true, and "9" when it is false or absent.
     */
    fun refreshEvaluationStatus(intent: Intent) {
        // 刷新UI的数据
        CommonUtils.request(
            context, CommonService::class.java,
            { it.getCourseMoreNew() },
            { onCoursesByLevel(it) })

        // 设置动作
        val isComplete = intent.getBooleanExtra("evaluation_complete", false)
        requestCuiInfo(ButtonBean().set("测评退出", if (isComplete) "8" else "9"))
    }

    /**
     * Requests nothing without a context. The reply overwrites the four counters on the last
     * study-status item only, copying nulls when the bean is null, and then redraws the whole
     * list.
     */
    fun refreshStudyStatus() {
        context?.let {
            CommonUtils.request(
                it, UserService::class.java, {
                    it.getUserLearningData()
                }, { bean ->
                    items.filterIsInstance<ConversationStudyStatusItem>().lastOrNull()?.let {
                        it.state?.learningCourses = bean?.learningCourses
                        it.state?.learningDays = bean?.learningDays
                        it.state?.learningTime = bean?.learningTime
                        it.state?.rank = bean?.rank
                    }
                    adapter.notifyDataSetChanged() // 刷新UI
                })
        }
    }

    /**
     * Does the same learning-data refresh as refreshStudyStatus, but also replaces the course list
     * of the last system-course item with the one in the reply.
     */
    override fun onEmpty() {
        context?.let {
            CommonUtils.request(
                it, UserService::class.java, {
                    it.getUserLearningData()
                }, { bean ->
                    items.filterIsInstance<ConversationStudyStatusItem>().lastOrNull()?.let {
                        it.state?.learningCourses = bean?.learningCourses
                        it.state?.learningDays = bean?.learningDays
                        it.state?.learningTime = bean?.learningTime
                        it.state?.rank = bean?.rank
                    }
                    items.filterIsInstance<ConversationSystemCourseItem>().lastOrNull()?.course =
                        bean.courseList
                    adapter.notifyDataSetChanged() // 刷新UI
                })
        }
    }

    /**
     * Seconds to sleep before the next retry. It grows by one per failure up to MAX_DELAY, so
     * starting from 0 the waits are 1 s, 2 s, 3 s and so on, then 10 s each. A successful reply
     * sets it to 1.
     */
    var retryDelay: Int = 0
    lateinit var threadPool: ThreadPoolExecutor
    /**
     * Set by the first successful reply and never cleared in this class. Until then every failed
     * request is retried; afterwards a failure ends the request and shows the buttons again.
     */
    var retryExhausted = false
    /**
     * Read from the host activity's intent in onCreateView. It picks type "0" instead of "1" for a
     * button without a type, and it is cleared after the first successful reply.
     */
    var isFirstLogin = false

    /**
     * Clears isRequesting, so a pending startRequest check adds no waiting bubble.
     */
    fun finishRequest() {
        synchronized(isRequesting) {
            isRequesting = false
        }

        if (items.size < 1) {
        }
    }

    /**
     * Runs on subscription. After 2500 ms, if the request is still outstanding, it adds one
     * waiting bubble on the main activity and scrolls to it. The bubble is type "7" and flagged
     * isCancelled, which lets deleteLastWaitItem find it. It then clears the flag, so the bubble
     * is added at most once per request.
     */
    fun startRequest() {
        synchronized(isRequesting) {
            isRequesting = true
        }

        view?.findViewById<RecyclerView>(R.id.recycler_view)?.postDelayed({
            synchronized(isRequesting) {
                getMainActivity()?.let {
                    CommonUtils.runOnActivity(it) {
                        if (isRequesting) {
                            items.add(
                                ConversationItem().apply {
                                    type = "7"
                                    gifEnabled = true
                                    interruptLastVoice = true
                                    isCancelled = true // 加入删除逻辑
                                    from = IEntity.From.Xiaojing.ordinal
                                }
                            )
                            adapter.notifyItemRangeInserted(adapter.itemCount, 1)
                            view?.findViewById<RecyclerView>(R.id.recycler_view)
                                ?.smoothScrollToPosition(
                                    adapter.itemCount + 1
                                )

                            isRequesting = false
                        }
                    }
                }
            }

        }, 2500)
    }

    /**
     * Removes only the last item, and only when it is a waiting bubble. An empty list is left
     * alone. The check and the removal run on the main thread, posted in call order with the items
     * showConversation adds there, and the adapter is told at once.
     */
    private fun deleteLastWaitItem() {
        synchronized(this) {
            Handler(Looper.getMainLooper()).post {
                if (items.size > 0) {
                    // Within this block, this is the index of the last item.
                    with(items.size - 1) {
                        val item = adapter.getItem(this)
                        // Only the last position is checked, so a waiting bubble that has later
                        // items after it stays in the list.
                        if (item is ConversationItem && item.isCancelled == true) {
                            items.removeAt(this)
                            adapter.notifyItemRemoved(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * 向服务器请求首页大鲸或点击快捷按钮。
     */
    fun requestCuiInfo(buttonBean: ButtonBean) {
        if (!CommonUtils.isContextValid(context)) {
            return
        }

        // The last lambda moves observation to the io scheduler and hooks startRequest to
        // subscription.
        CommonUtils.request(
            context,
            HomeNewService::class.java,
            {
                // Sends a single "type" form field. It is the button's type or, for a button
                // without a type, "0" on first login and "1" otherwise; the first request from
                // onViewCreated uses this fallback.
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "type",
                        buttonBean.type ?: if (isFirstLogin) "0" else "1"
                    )
                    .build()
                it.getCUIInfo(requestBody)
            },
            {
                // The first success turns retries off for the rest of the fragment's life.
                retryExhausted = true
                retryDelay = 1

                // Marks every reply item as coming from Xiaojing, so showConversation applies
                // delays and playback to it.
                it.content?.forEach { conversationItem ->
                    conversationItem.from = IEntity.From.Xiaojing.ordinal
                }
                showConversation(it)
                isFirstLogin = false
            },
            {
                // Once a reply has succeeded, an error only ends the request, removes a waiting
                // bubble and shows the buttons again.
                if (retryExhausted) {
                    finishRequest()
                    deleteLastWaitItem()
                    showControllerView()
                } else { // 重试
                    // Blocks the handling thread for the delay, then calls itself again with the
                    // same button. For example, the third failure in a row sleeps min(2 + 1, 10) =
                    // 3 s.
                    retryDelay = Math.min(retryDelay + 1, MAX_DELAY)
                    Thread.sleep((1000 * retryDelay).toLong())
                    finishRequest()
                    deleteLastWaitItem()
                    requestCuiInfo(buttonBean)
                }
            },
            { it.observeOn(Schedulers.io()).doOnSubscribe { startRequest() } }
        )
    }

    /**
     * Items are revealed one by one from a pool thread, each added to the list on the main
     * thread. The lock on the fragment keeps two replies from interleaving their items, and it is
     * the same lock deleteLastWaitItem takes. A null content is treated as an empty list.
     */
    fun showConversation(response: ConversationList) {
        val resources = ArrayList<ConversationItem>()
        resources.addAll(response.content ?: emptyList())

        // Clears isRequesting before any item is shown, so a startRequest check that fires later
        // adds no waiting bubble.
        finishRequest()

        CommonUtils.runOnPool(threadPool) {
            synchronized(this) {
                for (item in resources) {
                    // time is a delay in milliseconds, and a null time counts as 0.
                    val delay = item.time ?: 0
                    // Only non-user items with a positive delay and waited exactly false sleep.
                    // Setting waited keeps an item from sleeping twice, and an item whose waited
                    // is null does not sleep.
                    if (item.from != IEntity.From.User.ordinal && delay > 0 && item.waited == false) {
                        Thread.sleep(delay.toLong())
                        item.waited = true // 标识该插句已进入过wait方法
                    }

                    // Removes a waiting bubble before each item, so a bubble posted by
                    // startRequest is replaced by the reply.
                    deleteLastWaitItem()
                    // Added on the main thread, where the adapter reads the list; posted from this
                    // one thread, the items keep their order.
                    Handler(Looper.getMainLooper()).post { items.add(item) }

                    // 刷新UI
                    CommonUtils.runOnPool(threadPool) {
                        // These posts come from a later pool task, so they are queued on the main
                        // thread after the add posted just before them.
                        Handler(Looper.getMainLooper()).post {
                            adapter.notifyItemRangeInserted(adapter.itemCount, 1)
                            view?.findViewById<RecyclerView>(R.id.recycler_view)
                                ?.smoothScrollToPosition(
                                    adapter.itemCount + 1
                                )
                            // Items already marked finished are shown without sound.
                            if (item.finished == true) {
                                return@post
                            }

                            // 播放语音
                            CommonUtils.runOnActivity(activity) {
                                // A remote voice URL takes precedence. Otherwise a non-empty
                                // localVoice is played from the app assets, and with neither the
                                // item stays silent.
                                if (CommonUtils.isEmpty(item.voice)) {
                                    if (!CommonUtils.isEmpty(item.localVoice)) {
                                        val fileDescriptor =
                                            activity!!.assets.openFd(item.localVoice)
                                        // The one shared player is reset first, so a new item cuts
                                        // off any voice still playing.
                                        mediaPlayer.reset()
                                        try {
                                            mediaPlayer.setDataSource(
                                                fileDescriptor.fileDescriptor,
                                                fileDescriptor.startOffset,
                                                fileDescriptor.length
                                            )
                                            fileDescriptor.close()
                                            mediaPlayer.prepare()
                                            // Sets finished when playback ends, so the item is not
                                            // played again if it passes through here later.
                                            mediaPlayer.setOnCompletionListener {
                                                item.finished = true
                                            } // 设置monitor
                                            mediaPlayer.start()
                                        } catch (e: Exception) {
                                            // Playback errors are only logged. The item still
                                            // appears, and finished stays unset.
                                            e.printStackTrace()
                                        }
                                    }
                                } else {
                                    mediaPlayer.reset()
                                    try {
                                        mediaPlayer.setDataSource(item.voice)
                                        mediaPlayer.prepare()
                                        mediaPlayer.setOnCompletionListener {
                                            item.finished = true
                                        } // 设置monitor
                                        mediaPlayer.start()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs once every item has been queued for adding, still under the same lock.
                showActionButtons(response.button)
            }
        }
    }

    /**
     * Posts a ButtonsRefresher to the button row. Nothing happens without a valid context or a
     * view.
     */
    private fun showActionButtons(list: List<ButtonBean>?) {
        if (!CommonUtils.isContextValid(context)) {
            return
        }

        view?.findViewById<LinearLayout>(R.id.controller_view)
            ?.post(ButtonsRefresher(this, list))
    }

    /**
     * Posts to the main thread, so it can be called from pool or io threads. It re-enables header
     * taps and shows the row.
     */
    fun showControllerView() {
        Handler(Looper.getMainLooper()).post {
            view?.findViewById<LottieAnimationView>(R.id.header_gif_view)?.isClickable =
                true
            view?.findViewById<LinearLayout>(R.id.controller_view)
                ?.visibility = View.VISIBLE
        }
    }

    /**
     * Does the reverse of showControllerView: it disables header taps and hides the row while the
     * row keeps its layout space.
     */
    fun hideControllerView() {
        Handler(Looper.getMainLooper()).post {
            view?.findViewById<LottieAnimationView>(R.id.header_gif_view)?.isClickable =
                false
            view?.findViewById<LinearLayout>(R.id.controller_view)
                ?.visibility = View.INVISIBLE
        }
    }

    /**
     * 添加用户消息.
     */
    fun appendUserMessage(buttonBean: ButtonBean) {
        // Changes the list directly, so it runs on the main thread, where it is called from the
        // button click listener.
        hideControllerView()

        ConversationItem().apply {
            detail = buttonBean.text
            from = IEntity.From.User.ordinal
            type = "100"
        }.also {
            items.add(it)
            adapter.notifyItemRangeInserted(adapter.itemCount, 1)
            view?.findViewById<RecyclerView>(R.id.recycler_view)
                ?.smoothScrollToPosition(adapter.itemCount + 1)
        }
    }

    /**
     * Shared by every action button and reads the ButtonBean that ButtonsRefresher stored in the
     * tag. Type "2" opens the evaluation home and "11" opens CourseListActivity2, both after
     * collapseMainActivity. Any other type, or none (treated as "1"), echoes the text as a user
     * message and requests the next reply with that button.
     */
    internal val buttonClickListener: View.OnClickListener = View.OnClickListener {
        when ((it.tag as ButtonBean).type?.let { type -> type } ?: "1") {
            "2" -> {
                collapseMainActivity()
                getMainActivity()?.startActivity(Intent(getMainActivity(), EvluationHomeActivity::class.java).apply {
                    putExtra(
                        "SOURCE",
                        SOURCE_MAINACTIVITY
                    )
                })
            }
            "11" -> {
                collapseMainActivity()
                getMainActivity()?.startActivity(Intent(getMainActivity(), CourseListActivity2::class.java).apply {
                    // CourseListActivity2 of this version declares no "from" key and reads none.
                    putExtra(
                        "from",
                        true
                    )
                })
            }
            else -> {
                appendUserMessage(it.tag as ButtonBean)
                requestCuiInfo(
                    it.tag as ButtonBean
                )
            }
        }
    }

    /**
     * One player for the whole fragment. Each voice item resets it, so at most one voice plays at
     * a time.
     */
    val mediaPlayer = MediaPlayer() // 播放机

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 当切换Fragment时，会触发该方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Stops all GSY video playback when this page leaves view; onPause does the same.
        super.setUserVisibleHint(isVisibleToUser)

        if (!isVisibleToUser) {
            GSYVideoManager.releaseAllVideos()
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.releaseAllVideos()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.fragment_home_new, container, false)

        // Read before the first requestCuiInfo in onViewCreated, which uses it for the request
        // type.
        isFirstLogin = getMainActivity()?.intent?.getBooleanExtra("isFirstLogin", false) ?: false
        // Paired with the unregister in onDestroyView, so the receiver is registered for the
        // lifetime of the view.
        CourseProgressUpdatedReceiver.register(inflater.context, progressReceiver)
        return view
    }

    override fun onDestroyView() {
        CourseProgressUpdatedReceiver.unregister(context, progressReceiver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the looping header animation from the current headerIndex, so a recreated view
        // keeps the last chosen set.
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).imageAssetsFolder =
            imageFolders[headerIndex]
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).setAnimation(animationFiles[headerIndex])
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).loop(true)
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).playAnimation()

        requireView().findViewById<ImageView>(R.id.iv_my).setOnClickListener {
            getMainActivity()?.selectTab(0)
        }

        requireView().findViewById<ImageView>(R.id.iv_find).setOnClickListener {
            getMainActivity()?.selectTab(2)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager?.isAutoMeasureEnabled =
            true
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).itemAnimator =
            ConversationItemAnimator()
        // Redraws items kept from an earlier view, since the items list outlives the view.
        adapter.notifyDataSetChanged()

        // A tap plays the transition, hides the buttons, blocks further taps and asks for a new
        // reply. showControllerView turns taps back on when a reply or a final error has been
        // handled.
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).setOnClickListener {
            startHeaderAnimation()
            hideControllerView()
            requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).isClickable =
                false
            requestCuiInfo(ButtonBean().set("首页头像", "1"))
        }

        // Cached pool used by showConversation. It is created before the first request below,
        // which needs it.
        threadPool = Executors.newCachedThreadPool() as ThreadPoolExecutor
        requestCuiInfo(ButtonBean())
    }

    /**
     * 检查对话是否就绪
     */
    fun isConversationReady(): Boolean {
        // Returns false until a callback is set in callbackHolder.
        return callbackHolder.callback?.invoke() ?: false
    }

    /**
     * 点击首页的头像后，启动GIF动画，当GIF动画结束时，切换到另一组动画并播放。
     */
    private fun startHeaderAnimation() {
        // With repeatCount 1 the animation repeats once, so onAnimationEnd fires after two passes.
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).repeatCount = 1
        requireView().findViewById<LottieAnimationView>(R.id.header_gif_view)
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Flips 0 to 1 or 1 to 0, loads the other folder and file, and loops it.
                    // Removing the listeners before playing keeps them from piling up across taps.
                    headerIndex = 1 - headerIndex
                    requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).imageAssetsFolder =
                        imageFolders[headerIndex]
                    requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).setAnimation(
                        animationFiles[headerIndex]
                    )
                    requireView().findViewById<LottieAnimationView>(R.id.header_gif_view)
                        .loop(true)
                    requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).removeAllAnimatorListeners()
                    requireView().findViewById<LottieAnimationView>(R.id.header_gif_view).playAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
    }

    /**
     * Delegates to the host's onRefreshRequested and does nothing without a valid MainActivity.
     */
    fun collapseMainActivity() {
        getMainActivity()?.onRefreshRequested()
    }
}
