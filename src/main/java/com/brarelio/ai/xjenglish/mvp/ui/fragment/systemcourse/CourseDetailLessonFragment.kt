/*
 * Shows a course's five lesson parts as rows inside a scroll view and lets the learner open one of
 * them. onCreateView inflates the five rows and keeps them in partViewList in part order, and
 * onViewCreated attaches them to content_layout. updatePartStates then puts each row into a
 * locked, playable or scored state based on study progress. Tapping an open row goes through
 * enter, which fetches part status from CourseService, then through startPartActivity, which asks
 * for storage and recording permissions and launches that part's activity. A touch listener and a
 * scroll listener share local flags to switch the host's coordinator_layout on and off depending
 * on pager page and scroll position.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.app.utils.parseScore
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runSafely
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFourActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import de.hdodenhof.circleimageview.CircleImageView
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * 课程详情-课程列表
 */
class CourseDetailLessonFragment : CourseDetailAbstractFragment() {

    /**
     * Maps a view id to the view found under this fragment's root. It is created on first lookup
     * and emptied in onDestroyView, so a rebuilt view hierarchy is searched again.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Holds the five part rows in order, index 0 for part 1 through index 4 for part 5.
     * updatePartStates indexes it directly, so onCreateView must have filled it first or indexing
     * throws.
     */
    private val partViewList = ArrayList<View>();
    /**
     * Set in onCreateView; because these are lateinit, reading any of them before then throws.
     */
    lateinit var part1View: View
    lateinit var part2View: View
    lateinit var part3View: View
    lateinit var part4View: View
    lateinit var part5View: View


    override fun getTitle(): String = "Lesson"

    /**
     * Returns the cached view for id, or looks it up under getView() and caches it. Returns null
     * while the fragment has no root view. A null lookup result is stored too, and since the cache
     * check tests for null, that id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var frameLayout = viewCache!![id]
        if (frameLayout == null) {
            var view = getView();
            if (view == null) return null;
            frameLayout = view.findViewById(id)
            viewCache!![id] = frameLayout
        }
        return frameLayout
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


    /**
     * 显示锁定状态，点击提示先完成前一部分
     */
    fun showLockedPart(view: View) {
        // Each of the three show methods leaves exactly one of play, stars and lock visible; here
        // it is the lock.
        view.findViewById<Button>(R.id.play).visibility = View.INVISIBLE

        view.findViewById<RatingBar>(R.id.star_layout).visibility = View.INVISIBLE

        view.findViewById<Button>(R.id.lock).visibility =
            View.VISIBLE


        // setOnClickListener replaces whatever listener an earlier state put on the row, so a row
        // that was playable stops opening the part and only shows this toast.
        view.setOnClickListener {
            context.showToast("请先完成前一部分的学习")
        }
        view.findViewById<Button>(R.id.lock).setOnClickListener {
            context.showToast("请先完成前一部分的学习")

        }

    }

    /**
     * 只显示得分
     */
    fun showScoredPart(view: View, score: Float, partId: String) {
        view.findViewById<Button>(R.id.play).visibility = View.INVISIBLE
        view.findViewById<RatingBar>(R.id.star_layout).visibility = View.VISIBLE
        // The score comes from parseScore on the part's score field and is used directly as the
        // star rating.
        view.findViewById<RatingBar>(R.id.star_layout).rating = score

        view.findViewById<Button>(R.id.lock).visibility =
            View.INVISIBLE

        // Scored parts stay open: the row and the stars both call enter with the same part id, so
        // a finished part can be replayed.
        view.setOnClickListener {
            enter(course!!.courseId!!, partId)
        }
        view.findViewById<RatingBar>(R.id.star_layout).setOnClickListener {
            enter(course!!.courseId!!, partId)
        }


    }

    /**
     * 显示播放按钮，点击进入该部分
     */
    fun showPlayablePart(view: View, partId: String) {
        view.findViewById<Button>(R.id.play).visibility = View.VISIBLE

        view.findViewById<RatingBar>(R.id.star_layout).visibility = View.INVISIBLE

        view.findViewById<Button>(R.id.lock).visibility =
            View.INVISIBLE

        // The row and the play button both call enter. course and its courseId must be non-null
        // when tapped, or the !! throws.
        view.setOnClickListener {
            enter(course!!.courseId!!, partId)
        }
        view.findViewById<Button>(R.id.play).setOnClickListener {
            enter(course!!.courseId!!, partId)
        }
    }

    /**
     * 根据是否缴费和学习进度设置各部分的显示状态
     */
    fun updatePartStates(courseBean: CourseBean, courseDetailBean: CourseDetailBean) {
        // Guards course because the click handlers set below dereference it with !!.
        if (this.course == null) {
            context.showToast("数据错误，请退出重试")
            return
        }

        if (!courseBean.isAllowVisited) {
            showLockedPart(partViewList[0]);
            showLockedPart(partViewList[1]);
            showLockedPart(partViewList[2]);
            showLockedPart(partViewList[3]);
            showLockedPart(partViewList[4]);
        }
        // Missing or non-numeric progress counts as 0 and lands in the first branch. Example:
        // progress "45" matches 40..59, so parts 1 and 2 show scores, part 3 is playable, part 4
        // is locked, and the lock after the when locks part 5.
        val parse = courseDetailBean.studyProgress?.toIntOrNull() ?: 0
        //首先判断进度
        when (parse) {
            in Integer.MIN_VALUE..19 -> {//第一部分可以开始学习了
                showPlayablePart(partViewList[0], "1");
                showLockedPart(partViewList[1]);
                showLockedPart(partViewList[2]);
                showLockedPart(partViewList[3]);
            }
            in 20..39 -> {//第一与第二部分可以开始学习了
                showScoredPart(partViewList[0], parseScore(courseDetailBean.part1Score), "1")
                showPlayablePart(partViewList[1], "2");
                showLockedPart(partViewList[2]);
                showLockedPart(partViewList[3]);
            }
            in 40..59 -> {//三部分都可以开始学习了
                showScoredPart(partViewList[0], parseScore(courseDetailBean.part1Score), "1")
                showScoredPart(partViewList[1], parseScore(courseDetailBean.part2Score), "2")
                showPlayablePart(partViewList[2], "3");
                showLockedPart(partViewList[3]);
            }
            in 40..79 -> {
                // when takes the first matching branch, and 40..59 is handled above, so this
                // branch is reached only for 60..79: parts 1 to 3 are scored and part 4 is
                // playable.
                showScoredPart(partViewList[0], parseScore(courseDetailBean.part1Score), "1")
                showScoredPart(partViewList[1], parseScore(courseDetailBean.part2Score), "2")
                showScoredPart(partViewList[2], parseScore(courseDetailBean.part3Score), "3")
                showPlayablePart(partViewList[3], "4");
            }
            in 80..99 -> {
                showScoredPart(partViewList[0], parseScore(courseDetailBean.part1Score), "1")
                showScoredPart(partViewList[1], parseScore(courseDetailBean.part2Score), "2")
                showScoredPart(partViewList[2], parseScore(courseDetailBean.part3Score), "3")
                showScoredPart(partViewList[3], parseScore(courseDetailBean.part4Score), "4")
                showPlayablePart(partViewList[4], "5");
                // Returning skips the final lock, so part 5 keeps its playable state.
                return
            }
            in 100..Integer.MAX_VALUE -> {
                // Progress of 100 or more shows every part with its score.
                showScoredPart(partViewList[0], parseScore(courseDetailBean.part1Score), "1")
                showScoredPart(partViewList[1], parseScore(courseDetailBean.part2Score), "2")
                showScoredPart(partViewList[2], parseScore(courseDetailBean.part3Score), "3")
                showScoredPart(partViewList[3], parseScore(courseDetailBean.part4Score), "4")
                showScoredPart(partViewList[4], parseScore(courseDetailBean.part5Score), "5")
                return
            }
        }

        //进度未到第五部分，锁定第五部分
        showLockedPart(partViewList[4])


    }

    /**
     * Requests storage and audio permissions. On success it opens the activity for partId only if
     * progress has reached that part's threshold of (partId − 1) × 20. Example: partId "4" with
     * progress 65 passes 65 >= 60 and opens CoursePartFourActivity, while progress 55 shows the
     * toast instead. The md5 strings and course name travel as intent extras, with request code
     * 256.
     */
    fun startPartActivity(
        courseId: String, progress: Int, partId: String, md5: String,
        md51: String, md52: String, md53: String, md54: String, md55: String, mCourseName: String,
        studyProg: String
    ) {
        // RxPermissions is built from detailActivity with !!, so this throws if that reference is
        // null.
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                var intent: Intent
                if ("1" == partId && progress >= 0) {
                    intent = Intent(context, CoursePartOneActivity::class.java)
                } else if ("2" == partId && progress >= 20) {
                    intent = Intent(context, CoursePartTwoActivity::class.java)
                } else if ("3" == partId && progress >= 40) {
                    intent = Intent(context, CoursePartThreeActivity::class.java)
                } else if ("4" == partId && progress >= 60) {
                    intent = Intent(context, CoursePartFourActivity::class.java)
                } else if ("5" == partId && progress >= 80) {
                    // Part 5 builds its own intent and is the only branch that also passes
                    // studyProgress, so it returns early instead of falling through to the shared
                    // extras below.
                    intent = Intent(context, CoursePartFiveActivity::class.java)
                    intent.putExtra("courseName", mCourseName)
                    intent.putExtra("courseId", courseId)
                    intent.putExtra("partId", partId)
                    intent.putExtra("md5", md5)
                    intent.putExtra("md51", md51)
                    intent.putExtra("md52", md52)
                    intent.putExtra("md53", md53)
                    intent.putExtra("md54", md54)
                    intent.putExtra("md55", md55)
                    intent.putExtra("studyProgress", studyProg)
                    startActivityForResult(intent, 256)
                    return
                } else {
                    // Any other partId, or progress below the part's threshold, ends here and
                    // opens nothing.
                    com.jess.arms.utils.ArmsUtils.makeText(activity, "请先学习前一部分内容")
                    return
                }
                // Shared extras for parts 1 to 4. intent is definitely assigned here because every
                // other branch returned.
                intent.putExtra("courseName", mCourseName)
                intent.putExtra("courseId", courseId)
                intent.putExtra("partId", partId)
                intent.putExtra("md5", md5)
                intent.putExtra("md51", md51)
                intent.putExtra("md52", md52)
                intent.putExtra("md53", md53)
                intent.putExtra("md54", md54)
                intent.putExtra("md55", md55)
                startActivityForResult(intent, 256)

            }

            override fun onRequestPermissionFailure(permissions: List<String>) {
            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {

            }
        }, RxPermissions(detailActivity!!), RxErrorHandler.builder().with(context)
            .responseErrorListener(ErrorMessageHandler()).build(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 该方法会开启进度条
     * 点击的时候：如果是当前正要学习的部分那么肯定允许直接进入(学习进度>=(partId-1)*20)
     * 点击的时候：如果不是当前正在学习的部分，那么首先检查是不是可以学习的部分，如果不是则提示用户。
     *
     * @param partId 部分的编号，从1开始
     */
    fun enter(courseId: String, partId: String) {
        // Shows the progress dialog before the request. Both callbacks given to requestService
        // dismiss it again.
        runSafely(context) {
            ProgressDialogHelper.showProgressDialog(context!!)
        }
        context?.let {
            // courseId and partId go to getCourseStatus, whose result supplies the md5 values
            // passed on as extras. The courseId later put in the intent comes from course, not
            // from this parameter.
            it.requestService(CourseService::class.java, {
                it.getCourseStatus(courseId, partId)
            }, {
                ProgressDialogHelper.dismissProgressDialog()
                val md5Value = it

                runSafely(context) {

                    // Checked when the response arrives. The !! calls below also require
                    // course.topic and course.studyProgress to be non-null.
                    if (this.course?.courseId == null) {
                        context.showToast("数据错误，请退出重试")
                        return@runSafely
                    }
                    // Progress for the unlock check comes from courseDetail and defaults to 0, so
                    // with no value only part 1 passes. course.studyProgress is passed separately,
                    // for the part 5 extra.
                    val parseInt = this.courseDetail?.studyProgress?.toIntOrNull() ?: 0
                    val md5 = md5Value.md5
                    val part1Md5 = md5Value.part1Md5
                    val part2Md5 = md5Value.part2Md5
                    val part3Md5 = md5Value.part3Md5
                    val part4Md5 = md5Value.part4Md5
                    val part5Md5 = md5Value.part5Md5
                    startPartActivity(
                        this.course!!.courseId!!,
                        parseInt, partId, md5, part1Md5, part2Md5, part3Md5, part4Md5, part5Md5,
                        this.course!!.topic!!, this.course!!.studyProgress!!
                    )

                }


            }, {
                // The failure path only closes the dialog; nothing else is shown or retried here.
                ProgressDialogHelper.dismissProgressDialog()

            })
        }


    }

    /**
     * 按当前学习进度进入对应部分
     */
    fun enterCurrentPart(courseBean: CourseBean, courseDetailBean: CourseDetailBean) {
        // Falls back to "0" when the detail has no courseId.
        val courseId = courseDetailBean.courseId ?: "0"
        val parseInt = courseDetailBean.studyProgress?.toIntOrNull() ?: 0
        // Picks the unlocked but unscored part using the same bands as updatePartStates: 0..19
        // gives 1, 20..39 gives 2, 40..59 gives 3, 60..79 gives 4, 80..99 gives 5. Progress of 100
        // or more, and negatives other than Integer.MIN_VALUE, reach else and give part 1.
        // Example: progress 85 gives "5".
        val partId = when (parseInt) {
            Integer.MIN_VALUE, in 0..19 -> {//第一部分可以开始学习了
                "1"
            }
            in 20..39 -> {//第一与第二部分可以开始学习了
                "2"
            }
            in 40..59 -> {//三部分都可以开始学习了
                "3"
            }
            in 60..79 -> {
                "4"
            }
            in 80..99 -> {
                "5"
            }
            else -> "1"
        }
        enter(courseId, partId)
    }


    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root layout supplies scroll_view and content_layout; the part rows are attached to
        // content_layout later, in onViewCreated.
        val view =
            inflater.inflate(R.layout.layout_course_detail_lesson, container, false)
        // Cleared first so a recreated view does not append a second set of five rows to the list
        // that updatePartStates indexes.
        partViewList.clear()
        // Inflated with no parent, so the row is not attached yet. All five parts share this item
        // layout and differ only in the image, titles and typeface set below.
        part1View =
            inflater.inflate(R.layout.layout_course_detail_lesson_item, null);
        with(part1View) {
            this.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part1)
            this.findViewById<TextView>(R.id.part_title).setText("PRONUNCIATION")
            this.findViewById<TextView>(R.id.part_subtitle).setText("发音训练")
            this.findViewById<TextView>(R.id.part_title)
                .setTypeface(TypefaceHelper.getDefaultTypeface(inflater.context))
        }
        partViewList.add(part1View)

        part2View =
            inflater.inflate(R.layout.layout_course_detail_lesson_item, null);
        with(part2View) {
            this.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part2)
            this.findViewById<TextView>(R.id.part_title).setText("LISTENING")
            this.findViewById<TextView>(R.id.part_subtitle).setText("听力浸泡")
            this.findViewById<TextView>(R.id.part_title)
                .setTypeface(TypefaceHelper.getDefaultTypeface(inflater.context))
        }
        partViewList.add(part2View)

        part3View =
            inflater.inflate(R.layout.layout_course_detail_lesson_item, null);
        with(part3View) {
            this.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part3)
            this.findViewById<TextView>(R.id.part_title).setText("VOCABULARY")
            this.findViewById<TextView>(R.id.part_subtitle).setText("流利词汇")
            this.findViewById<TextView>(R.id.part_title)
                .setTypeface(TypefaceHelper.getDefaultTypeface(inflater.context))
        }
        partViewList.add(part3View)

        part4View =
            inflater.inflate(R.layout.layout_course_detail_lesson_item, null);
        with(part4View) {
            this.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part4)
            this.findViewById<TextView>(R.id.part_title).setText("SPEAKING")
            this.findViewById<TextView>(R.id.part_subtitle).setText("表达训练")
            this.findViewById<TextView>(R.id.part_title)
                .setTypeface(TypefaceHelper.getDefaultTypeface(inflater.context))

        }
        partViewList.add(part4View)


        part5View =
            inflater.inflate(R.layout.layout_course_detail_lesson_item, null);
        with(part5View) {
            this.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part5)
            this.findViewById<TextView>(R.id.part_title).setText("QUIZ")
            this.findViewById<TextView>(R.id.part_subtitle).setText("实战演练")
            this.findViewById<TextView>(R.id.part_title)
                .setTypeface(TypefaceHelper.getDefaultTypeface(inflater.context))
        }
        partViewList.add(part5View)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy so findCachedView looks them up afresh for the
        // next view.
        clearViewCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is set by now, so findCachedView can resolve content_layout. The cast throws
        // if that id is missing.
        partViewList.forEach {
            (findCachedView(R.id.content_layout) as LinearLayout).addView(it)
        }

        // ended, isTop and currentY are shared by the touch listener and the scroll listener
        // below. ended marks that the last gesture was lifted, and isTop that the scroll view sits
        // at scrollY 0.
        var ended = false
        var isTop = false
        var currentY = 0f
        val listener = View.OnTouchListener { v, event ->
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                currentY = event.y
            }
            if (action == MotionEvent.ACTION_MOVE) {
                // Vertical distance from the ACTION_DOWN position in pixels, made positive.
                // Example: down at y 300 and a move to 275 gives 25, which passes the 20
                // threshold.
                val delayY = event.y - currentY
                var delayRealY = if (delayY < 0) delayY * -1 else delayY
                // Uses event.y. Once the move exceeds 20 px, coordinator_layout is enabled only on
                // the first pager page, or when a finished gesture left the list at the top.
                if (delayRealY > 20) {//如果处于顶部，那么主activity滑动需要禁止
                    ended = false
                    // ended was just set to false, so at this point coordinator_layout is enabled
                    // only when the pager shows page 0.
                    if (detailActivity?.findViewById<View>(R.id.coordinator_layout) != null) {
                        detailActivity?.findViewById<View>(R.id.coordinator_layout)?.isEnabled =
                            (detailActivity?.findViewById<ViewPager>(R.id.viewPager)
                                ?.currentItem == 0 || (ended && isTop))
                    }
                    if (v is ViewGroup) {
                        // v is the scroll view. This stops it and its ancestors from intercepting
                        // the rest of the gesture.
                        v.requestDisallowInterceptTouchEvent(true)
                    }

                }
            } else if (action == MotionEvent.ACTION_UP) {
                // After the finger lifts, the coordinator is enabled on page 0, or when isTop
                // (kept by the scroll listener) says the list is at the top.
                ended = true
                if (detailActivity?.findViewById<View>(R.id.coordinator_layout) != null) {
                    detailActivity?.findViewById<View>(R.id.coordinator_layout)?.isEnabled =
                        (detailActivity?.findViewById<ViewPager>(R.id.viewPager)
                            ?.currentItem == 0 || (ended && isTop))
                }
                if (v is ViewGroup) {
                    // Lets ancestors intercept touches again for the next gesture.
                    v.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event to the ScrollView's own handling, so scrolling
            // still works.
            return@OnTouchListener false
        }
        (findCachedView(R.id.scroll_view) as ScrollView).setOnTouchListener(listener)
        val linearLayout = (findCachedView(R.id.scroll_view) as ScrollView)
        // Runs whenever the scroll position changes, so isTop stays current and the coordinator
        // state is recomputed with it. Example: after a lifted gesture the list comes to rest at
        // scrollY 0, ended and isTop are both true, and coordinator_layout is enabled on any pager
        // page.
        linearLayout.viewTreeObserver.addOnScrollChangedListener {
            val scrollY = (findCachedView(R.id.scroll_view) as ScrollView).scrollY
            isTop = scrollY == 0
            if (detailActivity?.findViewById<View>(R.id.coordinator_layout) != null) {
                detailActivity?.findViewById<View>(R.id.coordinator_layout)?.isEnabled =
                    (detailActivity?.findViewById<ViewPager>(R.id.viewPager)
                        ?.currentItem == 0 || (ended && isTop))
            }
        };


    }

}
