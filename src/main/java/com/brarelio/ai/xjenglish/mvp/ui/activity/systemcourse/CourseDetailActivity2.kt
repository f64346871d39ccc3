/*
 * Displays one course's cover page. It loads the course detail from the AI or the regular
 * endpoint, chosen by isAiCourse, then fills in the description, statistics, price block and
 * images. It also builds five part rows whose locked, unlocked or scored state follows study
 * progress in steps of 20. Tapping a row runs checkAndEnter, then enter, then startPartActivity,
 * which fetches md5 values, asks for storage and audio permissions and starts that part's activity
 * for a result. When that activity returns, getData reloads and a progress broadcast goes out, and
 * finish hands courseBean and courseDetailBean back to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.transformation.BlurTransformation
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseDetailService
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseService
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CourseDetailAbstractFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.receiver.CourseProgressUpdatedReceiver
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.json.JSONException
import org.json.JSONObject

class CourseDetailActivity2 : FragmentActivity(), ScreenAutoTracker {
    /**
     * Chooses the endpoints for every request in this screen: the AI detail and status calls when
     * true, the regular ones when false. It is read from the launch intent and kept across save
     * and restore.
     */
    var isAiCourse = false

    /**
     * Must be assigned in onCreate or onRestoreInstanceState before any request, because every
     * call reads courseBean.courseId with a non-null assertion.
     */
    lateinit var courseBean: CourseBean
    /**
     * Becomes true after the first full render in showCourseDetail and is carried through
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private var inited = false

    /**
     * Holds the last detail passed to showCourseDetail. enter reads its studyProgress,
     * startPartActivity reads its level, and finish returns it to the caller.
     */
    var courseDetailBean: CourseDetailBean? = null
    lateinit var part1View: View
    lateinit var part2View: View
    lateinit var part3View: View
    lateinit var part4View: View
    lateinit var part5View: View

    /**
     * Holds the five part rows in display order, so index i is part i+1. showCourseDetail rebuilds
     * it on every call, and the progress logic indexes it directly from 0 to 4.
     */
    private val partViewList = ArrayList<View>()

    lateinit var mPermissionDialog: RequestPermissionDialog
    lateinit var mPermissionPageUtils: PermissionSettingsHelper



    /**
     * Puts a row into the completed state: the star rating is shown with the given score, and the
     * play label and lock marks are hidden. Tapping the row or its stars goes through
     * checkAndEnter with this partId. Each of the three state methods sets all five child views
     * and replaces both click listeners, so whichever one runs last on a row decides how it looks
     * and acts.
     */
    fun showScoredPart(view: View, score: Float, partId: String) {
        view.findViewById<TextView>(R.id.play).visibility = View.INVISIBLE
        view.findViewById<RatingBar>(R.id.star_layout).visibility = View.VISIBLE
        view.findViewById<RatingBar>(R.id.star_layout).rating = score
        view.findViewById<TextView>(R.id.lock).visibility = View.INVISIBLE
        view.findViewById<CircleImageView>(R.id.part_image).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.lock_icon).visibility = View.INVISIBLE
        view.setOnClickListener {
            checkAndEnter(courseBean.courseId!!, partId)
        }

        view.findViewById<RatingBar>(R.id.star_layout).setOnClickListener {
            checkAndEnter(courseBean.courseId!!, partId)
        }
    }

    /**
     * Puts a row into the locked state: only the lock label and lock icon are visible, and tapping
     * the row or the lock label shows a toast instead of opening the part.
     */
    fun setLock(view: View) {
        view.findViewById<TextView>(R.id.play).visibility = View.INVISIBLE
        view.findViewById<RatingBar>(R.id.star_layout).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.lock).visibility = View.VISIBLE
        view.findViewById<CircleImageView>(R.id.part_image).visibility = View.INVISIBLE
        view.findViewById<ImageView>(R.id.lock_icon).visibility = View.VISIBLE
        view.setOnClickListener {
            CommonUtils.showToast(this, "请先完成前一部分的学习")
        }
        view.findViewById<TextView>(R.id.lock).setOnClickListener {
            CommonUtils.showToast(this, "请先完成前一部分的学习")
        }
    }

    /**
     * Puts a row into the next-to-study state: the play label and part image are visible and the
     * stars are hidden. Tapping the row or the play label goes through checkAndEnter.
     */
    fun showUnlockedPart(view: View, partId: String) {
        view.findViewById<TextView>(R.id.play).visibility = View.VISIBLE
        view.findViewById<RatingBar>(R.id.star_layout).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.lock).visibility = View.INVISIBLE
        view.findViewById<CircleImageView>(R.id.part_image).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.lock_icon).visibility = View.INVISIBLE
        view.setOnClickListener {
            checkAndEnter(courseBean.courseId!!, partId)
        }
        view.findViewById<TextView>(R.id.play).setOnClickListener {
            checkAndEnter(courseBean.courseId!!, partId)
        }
    }

    /**
     * Renders a loaded detail. It runs on the first load and again on every refresh or return from
     * a part, so it rebuilds the part rows from scratch each time.
     */
    fun showCourseDetail(response: CourseDetailBean) {
        courseDetailBean = response
        if(courseDetailBean == null)
        {
            return
        }
        findViewById<TextView>(R.id.description).text = response.target

        // Waits for the first layout pass so the description's real height is known, then removes
        // itself so it runs only once per call.
        findViewById<TextView>(R.id.description).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<TextView>(R.id.description).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Fits as many whole lines as the laid-out height can hold, using integer
                // division: a height of 130 px with a line height of 40 px gives 3 lines, and the
                // text is cut at the end.
                val maxLine = findViewById<TextView>(R.id.description).height /findViewById<TextView>(R.id.description).lineHeight
                findViewById<TextView>(R.id.description).text = response.target
                findViewById<TextView>(R.id.description).maxLines = maxLine
                findViewById<TextView>(R.id.description).ellipsize = TextUtils.TruncateAt.END
            }})
        findViewById<TextView>(R.id.statistics).text =
            "${response.finishedCount} 人学习过    ${response.likedCount} 人喜欢"
        findViewById<TextView>(R.id.statistics).visibility = View.VISIBLE

        // When this launch flag is true, the buy block is shown with prices taken from intent
        // extras. Otherwise the block is hidden.
        var isFree = intent.getBooleanExtra("isFree",false)
        if(isFree)
        {
            CommonUtils.showView(findViewById<ConstraintLayout>(R.id.course_buy_layout))

            // Prices arrive as whole hundredths. A currentPrice of 1990 becomes 19.9 and is shown
            // as "19.9", and an originPrice of 2990 becomes 29.9, is rounded by %.0f to "30", and
            // is shown struck through.
            findViewById<TextView>(R.id.price_tv).text = String.format("%.01f",intent.getIntExtra("currentPrice",0)/100.0f)
            findViewById<TextView>(R.id.orin_price_tv).text = "¥ "+String.format("%.0f",intent.getIntExtra("originPrice",0)/100.0f)+"元"
            findViewById<TextView>(R.id.orin_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.buy_tv).setOnClickListener {

                // Passes the caller's pageType both to the tracked event and to the purchase
                // screen. It may be null if the launch intent did not set it.
                val pageType: String? = intent.getStringExtra("pageType")
                CommonUtils.trackEvent("buyspokenfree") { properties -> properties.put("pageType", pageType) }
                startActivity(Intent(this@CourseDetailActivity2,BuyVipActivity2::class.java).putExtra("pageType",pageType))
            }
        }else{
            CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.course_buy_layout))
        }


        // Shows the portrait image on the cover and a blurred landscape image as the background.
        // Both loads show the same placeholder until they finish.
        Glide.with(this)
            .load(response.verticalImage)
            .apply(
                RequestOptions().placeholder(R.mipmap.placeholder_160x120).centerCrop()
            )
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.cover))

        Glide.with(this)
            .load(response.horizontalImage)
            .apply(
                RequestOptions().placeholder(R.mipmap.placeholder_160x120).centerCrop()
            )
            .apply(RequestOptions.bitmapTransform(BlurTransformation(50, 3)))
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.background))

        checkDetailLoaded()
        inited = true

        // Opens the info screen with both beans. By this point courseDetailBean has just been set
        // from the response.
        findViewById<LinearLayout>(R.id.course_info_layout).setOnClickListener {
            val intent = Intent(this, CourseDetailInfoActivity::class.java)
            startActivity(
                intent.putExtra("courseBean", courseBean as Parcelable)
                    .putExtra("courseDetailBean", courseDetailBean as Parcelable).putExtra("isEvluation", true)
            )
        }
        // Clears the old rows first, because this method runs again on every reload and would
        // otherwise add a second set of five rows.
        partViewList.clear()
        findViewById<LinearLayout>(R.id.content_layout).removeAllViews()

        var layoutInflater = LayoutInflater.from(this)
        // Each row is inflated with no parent and only gains layout params when it is added to
        // content_layout below. All five share one layout and differ only in image and titles.
        part1View = layoutInflater.inflate(R.layout.layout_course_detail_lesson_item3, null)
        part1View.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part1)
        part1View.findViewById<TextView>(R.id.part_title).text = "Pronunciation"
        part1View.findViewById<TextView>(R.id.part_subtitle).text = "发音训练"
        partViewList.add(part1View)

        part2View = layoutInflater.inflate(R.layout.layout_course_detail_lesson_item3, null)
        part2View.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part2)
        part2View.findViewById<TextView>(R.id.part_title).text = "Listening"
        part2View.findViewById<TextView>(R.id.part_subtitle).text = "听力浸泡"
        partViewList.add(part2View)


        part3View = layoutInflater.inflate(R.layout.layout_course_detail_lesson_item3, null)
        part3View.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part3)
        part3View.findViewById<TextView>(R.id.part_title).text = "Vocabulary"
        part3View.findViewById<TextView>(R.id.part_subtitle).text = "流利词汇"
        partViewList.add(part3View)

        part4View = layoutInflater.inflate(R.layout.layout_course_detail_lesson_item3, null)
        part4View.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part4)
        part4View.findViewById<TextView>(R.id.part_title).text = "Expression"
        part4View.findViewById<TextView>(R.id.part_subtitle).text = "表达训练"
        partViewList.add(part4View)

        part5View = layoutInflater.inflate(R.layout.layout_course_detail_lesson_item3, null)
        part5View.findViewById<CircleImageView>(R.id.part_image).setImageResource(R.mipmap.part5)
        part5View.findViewById<TextView>(R.id.part_title).text = "Quiz"
        part5View.findViewById<TextView>(R.id.part_subtitle).text = "实战演练"
        partViewList.add(part5View)


        for (view in partViewList)
        {
            findViewById<LinearLayout>(R.id.content_layout).addView(view)
        }

        // When visiting is not allowed, every row is locked first. The progress branches below
        // then call the state methods again on rows 0 to 3 or more, and the last call for each row
        // wins.
        if(!courseBean.isAllowVisited)
        {
            setLock(partViewList[0])
            setLock(partViewList[1])
            setLock(partViewList[2])
            setLock(partViewList[3])
            setLock(partViewList[4])
        }


        // A progress that is missing or not an integer counts as 0, so only part 1 is unlocked.
        var percentageInt = response.studyProgress?.toIntOrNull() ?: 0

        // Every 20 percent of study progress unlocks the next part
        if (percentageInt < 20) {
            showUnlockedPart(partViewList[0], "1")
            setLock(partViewList[1])
            setLock(partViewList[2])
            setLock(partViewList[3])
        } else if (percentageInt < 40) {
            showScoredPart(partViewList[0], CommonUtils.scoreToRating(response.part1Score), "1")
            showUnlockedPart(partViewList[1], "2")
            setLock(partViewList[2])
            setLock(partViewList[3])
        } else if (percentageInt < 60) {
            showScoredPart(partViewList[0], CommonUtils.scoreToRating(response.part1Score), "1")
            showScoredPart(partViewList[1], CommonUtils.scoreToRating(response.part2Score), "2")
            showUnlockedPart(partViewList[2], "3")
            setLock(partViewList[3])
        } else if (percentageInt < 80) {
            showScoredPart(partViewList[0], CommonUtils.scoreToRating(response.part1Score), "1")
            showScoredPart(partViewList[1], CommonUtils.scoreToRating(response.part2Score), "2")
            showScoredPart(partViewList[2], CommonUtils.scoreToRating(response.part3Score), "3")
            showUnlockedPart(partViewList[3], "4")
        } else if (percentageInt < 100) {
            showScoredPart(partViewList[0], CommonUtils.scoreToRating(response.part1Score), "1")
            showScoredPart(partViewList[1], CommonUtils.scoreToRating(response.part2Score), "2")
            showScoredPart(partViewList[2], CommonUtils.scoreToRating(response.part3Score), "3")
            showScoredPart(partViewList[3], CommonUtils.scoreToRating(response.part4Score), "4")
            showUnlockedPart(partViewList[4], "5")
            return
        } else {
            showScoredPart(partViewList[0], CommonUtils.scoreToRating(response.part1Score), "1")
            showScoredPart(partViewList[1], CommonUtils.scoreToRating(response.part2Score), "2")
            showScoredPart(partViewList[2], CommonUtils.scoreToRating(response.part3Score), "3")
            showScoredPart(partViewList[3], CommonUtils.scoreToRating(response.part4Score), "4")
            showScoredPart(partViewList[4], CommonUtils.scoreToRating(response.part5Score), "5")
            return
        }
        setLock(partViewList[4])

    }


    /**
     * Launches one part's activity once storage and audio permissions are granted. It checks the
     * part against progress again with the same 20-point steps as the row states: part n needs a
     * progress of at least 20*(n-1). For example, partId "3" with progress 30 shows a toast and
     * starts nothing.
     */
    fun startPartActivity(
        courseId: String,
        progress: Int,
        partId: String,
        md5: String,
        md51: String,
        md52: String,
        md53: String,
        md54: String,
        md55: String,
        mCourseName: String,
        studyProg: String
    ) {
        PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
            override fun onRequestPermissionSuccess() {
                val intent = Intent()

                // The partId is compared as the strings "1" to "5", so any other value falls
                // through to the toast.
                if (partId == "1" && progress >= 0) {
                    intent.setClass(this@CourseDetailActivity2, CoursePartOneActivity::class.java)
                } else if (partId == "2" && progress >= 20) {
                    intent.setClass(this@CourseDetailActivity2, CoursePartTwoActivity::class.java)
                } else if (partId == "3" && progress >= 40) {
                    intent.setClass(this@CourseDetailActivity2, CoursePartThreeActivity::class.java)
                } else if (partId == "4" && progress >= 60) {
                    intent.setClass(this@CourseDetailActivity2, CoursePartFourActivity::class.java)
                } else if ((partId == "5" && progress >= 80)) {
                    intent.setClass(this@CourseDetailActivity2, CoursePartFiveActivity::class.java)
                    // Only part 5 also receives the raw progress string.
                    intent.putExtra("studyProgress", studyProg)
                } else {
                    CommonUtils.showToast(
                        this@CourseDetailActivity2,
                        "请先学习前一部分内容"
                    )
                    return
                }
                intent.putExtra("courseName", mCourseName)
                intent.putExtra("courseId", courseId)
                // level is put as null when no detail has loaded yet.
                intent.putExtra("level", courseDetailBean?.level)
                intent.putExtra("partId", partId)
                intent.putExtra("md5", md5)
                intent.putExtra("md51", md51)
                intent.putExtra("md52", md52)
                intent.putExtra("md53", md53)
                intent.putExtra("md54", md54)
                intent.putExtra("md55", md55)
                intent.putExtra("isAiCourse", isAiCourse)

                // The result of this launch, whatever its code, triggers onActivityResult, which
                // reloads the detail and broadcasts the update.
                startActivityForResult(intent, 256)
            }

            // Nothing happens when permission is simply denied. The user can tap the row again to
            // be asked again.
            override fun onRequestPermissionFailure(permissions: MutableList<String>) {

            }

            // Only the first matching permission in the list picks the dialog type, because each
            // branch breaks out of the loop after showing the dialog.
            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                //Show permission explanation dialog
                for (permission in permissions) {
                    if (permission.equals(Manifest.permission.RECORD_AUDIO, true)) {
                        mPermissionDialog.setPermissionType(2)
                        mPermissionDialog.show()
                        break
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                        mPermissionDialog.setPermissionType(3)
                        mPermissionDialog.show()
                        break
                    }
                }
            }
        }, RxPermissions(this@CourseDetailActivity2), RxErrorHandler.builder().with(this@CourseDetailActivity2).responseErrorListener(ErrorMessageHandler()).build(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * When visiting is not allowed, the course detail is fetched again first, and enter runs only
     * if that request succeeds. The fetched detail is not used here. On failure nothing further
     * happens. When visiting is allowed, enter runs at once.
     */
    fun checkAndEnter(courseId: String, partId: String) {
        if (!courseBean.isAllowVisited) {
            ProgressDialogHelper.showProgressDialogWithStyle(this@CourseDetailActivity2)
            if (isAiCourse) {

                CommonUtils.requestApi(
                    this,
                    CourseDetailService::class.java,
                    {
                        service -> service.getAiCourseDetailById(courseBean.courseId!!)
                    },
                    {
                        enter(courseId, partId)
                    },
                    {
                    })
            } else {
                CommonUtils.requestApi(
                    this,
                    CourseDetailService::class.java,
                    {
                        service -> service.getCourseDetailById(courseBean.courseId!!)
                    },
                    {
                        enter(courseId, partId)
                    },
                    {
                    })
            }

        } else {
            enter(courseId, partId)
        }
    }

    /**
     * Fetches the course status for this part and passes its md5 fields to startPartActivity.
     * Progress comes from the current courseDetailBean and counts as 0 when missing or not an
     * integer, and the topic counts as empty when missing.
     */
    fun enter(courseId: String, partId: String) {
        ProgressDialogHelper.showProgressDialogWithStyle(this@CourseDetailActivity2)
        if (isAiCourse) {
            CommonUtils.requestApi(
                this,
                CourseService::class.java,
                { service ->
                    service.getAiCourseStatus(courseId, partId)
                },
                { md5Value ->
                    startPartActivity(
                        courseBean.courseId!!,
                        courseDetailBean?.studyProgress?.toIntOrNull() ?: 0,
                        partId,
                        md5Value.md5,
                        md5Value.part1Md5,
                        md5Value.part2Md5,
                        md5Value.part3Md5,
                        md5Value.part4Md5,
                        md5Value.part5Md5,
                        courseBean.topic ?: "",
                        courseDetailBean?.studyProgress ?: "0"
                    )
                },
                {
                })

        } else {
            CommonUtils.requestApi(
                this,
                CourseService::class.java,
                { service ->
                    service.getCourseStatus(courseId, partId)
                },
                { md5Value ->
                    startPartActivity(
                        courseBean.courseId!!,
                        courseDetailBean?.studyProgress?.toIntOrNull() ?: 0,
                        partId,
                        md5Value.md5,
                        md5Value.part1Md5,
                        md5Value.part2Md5,
                        md5Value.part3Md5,
                        md5Value.part4Md5,
                        md5Value.part5Md5,
                        courseBean.topic ?: "",
                        courseDetailBean?.studyProgress ?: "0"
                    )
                },
                {
                })
        }

    }

    /**
     * Reloads the detail and drives the pull-to-refresh spinner: it is turned on before the
     * request and off on both success and failure. Only success re-renders, through
     * showCourseDetail. The safe calls on the refresh layout allow for it not being found.
     */
    fun getData() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
        if (isAiCourse) {
            CommonUtils.requestApi(
                this,
                CourseDetailService::class.java,
                {
                    service ->
                    service.getAiCourseDetailById(courseBean.courseId!!)
                },
                { detail ->
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                    showCourseDetail(detail)
                },
                { tr ->
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                }
            )
        } else {
            CommonUtils.requestApi(
                this,
                CourseDetailService::class.java,
                {
                    service ->
                    service.getCourseDetailById(courseBean.courseId!!)
                },
                { detail ->
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                    showCourseDetail(detail)
                },
                { ex ->
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
                })
        }
    }

    /**
     * Always sets RESULT_OK with both beans for the caller. When the launch SOURCE is
     * SOURCE_MAINACTIVITY, the same Intent object is also given a target and extras and started as
     * MainActivity2 with CLEAR_TOP before this activity closes.
     */
    override fun finish() {
        val data = Intent()
        data.putExtra("courseBean", courseBean as Parcelable)
        data.putExtra("courseDetailBean", courseDetailBean as Parcelable?)
        setResult(Activity.RESULT_OK, data)
        var source = intent.getStringExtra("SOURCE")
        if ("SOURCE_MAINACTIVITY" == source) {
            data.setClass(this, MainActivity2::class.java)
            data.putExtra("FROM", "system_course")
            // The course id goes out under the CoursePartNum key, and progress counts as "0" when
            // no detail has loaded.
            data.putExtra("CoursePartNum", courseBean.courseId)
            data.putExtra("CourseProgress", courseDetailBean?.studyProgress ?: "0")
            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(data)
        }
        super.finish()
    }

    fun checkDetailLoaded() {
        if (courseDetailBean == null) {


        } else {


        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState, so the key names in both methods must
     * stay the same.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        courseBean = savedInstanceState?.getSerializable("courseBean") as CourseBean
        courseDetailBean = savedInstanceState?.getSerializable("courseDetailBean") as CourseDetailBean?
        inited = savedInstanceState?.getBoolean("inited")!!
        isAiCourse = savedInstanceState?.getBoolean("isAiCourse")!!
    }

    override fun getScreenUrl(): String {
        return "jingxiaoai://page/CourseCover"
    }

    /**
     * Sends a $title property with the tracked screen view. The escaped dollar sign makes the key
     * the literal text $title.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val obj = JSONObject()
        obj.put("\$title", "课程封面")
        return obj
    }

    /**
     * Runs for any request code and result code: it reloads the detail so the row states reflect
     * new progress, then broadcasts so other screens can refresh too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getData()
        var intent = Intent(CourseProgressUpdatedReceiver.actionUpdatedStudyStatusAndCourse)
        sendBroadcast(intent)

    }

    /**
     * The steps here must stay in this order: the layout is set, courseBean and isAiCourse are
     * read from the intent, and only then do views and requests use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail2)
        ImmersionBar.with(this@CourseDetailActivity2)
            .titleBar(findViewById<ImageView>(R.id.back))
            .navigationBarEnable(false)
            .init()

        courseBean = intent.getParcelableExtra("courseBean")
        isAiCourse = intent.getBooleanExtra("isAiCourse", false)
        // With no course id, the screen stays empty: it shows a toast and returns before the
        // listeners are set and before getData runs.
        if (courseBean.courseId == null) {
            CommonUtils.showToast(
                this,
                "获取课程信息失败，请退出重试"
            )
            return
        }

        findViewById<TextView>(R.id.title_tv).text = courseBean.topic

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            getData()
        }
        checkDetailLoaded()



        // The settings callback reads mPermissionPageUtils, which is assigned just below. It is
        // only called when the user taps the dialog, which happens after onCreate has finished.
        mPermissionDialog = RequestPermissionDialog(this)
        mPermissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener{
            override fun OnCancel() {
                if (mPermissionDialog.isShowing){
                    mPermissionDialog.dismiss()
                }
            }

            override fun OnSetting() {
                if (mPermissionDialog.isShowing){
                    mPermissionDialog.dismiss()
                }
                mPermissionPageUtils.openPermissionSettings()
            }

        })
        mPermissionPageUtils = PermissionSettingsHelper(this)
        getData()


    }

    /**
     * Writes the state that onRestoreInstanceState reads back. Both beans are stored as
     * Serializable under the same keys, and courseDetailBean may be null.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putSerializable("courseBean", courseBean as Serializable)
        outState?.putSerializable(
            "courseDetailBean",
            courseDetailBean as Serializable?
        )
        outState?.putBoolean("inited", inited)
        outState?.putBoolean("isAiCourse", isAiCourse)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A pager adapter whose count, items and titles all come from fragmentList by the same
     * position.
     */
    class CourseInfoFragmentAdapter protected constructor() : FragmentPagerAdapter(
        null
    ) {
        private lateinit var    fragmentList: ArrayList<CourseDetailAbstractFragment>


        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

            super.destroyItem(container, position, obj)


        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList.get(position)
        }

        /**
         * The title is taken from the fragment at this position, so positions beyond the list size
         * would throw.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentList.get(position)!!.title
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return super.instantiateItem(container, position)
        }

    }

}
