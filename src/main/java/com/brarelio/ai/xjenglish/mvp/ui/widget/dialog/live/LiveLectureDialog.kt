/*
 * Shows a dialog anchored to the bottom of the screen. Its RecyclerView lists courseware, one
 * type-2 row, advertisements and course rows, and taps on them become calls on the hosting
 * TICClassMainActivity or LiveService requests. setLectureData rebuilds the shared items list from
 * scratch, and setRecommendCourses later replaces only its type-3 course rows. Taps on the course
 * button choose between playback, joining a free course over the network, entering the classroom,
 * or opening course detail. The choice depends on status, purchase state, price and whether the
 * room is open.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.live

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.LiveService
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveLectureBean
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveRoomBean
import com.brarelio.ai.xjenglish.mvp.model.entity.RecommendBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.TICClassMainActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveLectureAdapter
import kotlinx.android.synthetic.main.dialog_live_lecture.*

class LiveLectureDialog:Dialog {
    // Created in initView, which the constructor runs, so it is non-null once the dialog exists.
    private var adapter : LiveLectureAdapter? = null
    // The is-checks use this field rather than getContext(), because a Dialog built with a theme
    // hands back a theme wrapper from getContext(). Every navigation helper silently does nothing
    // unless this is a TICClassMainActivity.
    private val context:Context
    // Rows are LiveLectureBean objects whose itemType selects the kind: 1 courseware, 2 the single
    // extra row, 3 course, 4 advertisement. The click handler and both removal loops cast every
    // element to LiveLectureBean.
    private var items = ArrayList<MultiItemEntity>()
    private var recommendCourses = ArrayList<RecommendBean.CoursesRecommendBean>()
    // Copied into each course row built later; they stay null until setLectureData runs.
    private var shareUrl:String? = null
    private var myselfUrl:String? = null
    constructor(context: Context):this(context, 0)
    // themeResId is ignored, so R.style.dialog_bottom_full is always applied.
    constructor(context: Context, themeResId: Int):super(context,R.style.dialog_bottom_full){
        this.context = context
        initView()

    }

    private fun openCourseFromActivity(item:Int) {
        if(context is TICClassMainActivity){
            (context as TICClassMainActivity).openClassroomAgain(item)
        }
    }

    private fun openLiveLecture(item:LiveLectureBean) {
        if(context is TICClassMainActivity){
            (context as TICClassMainActivity).openLectureDetail(item,"2")
        }
    }

    // Playback needs a URL that is neither null nor empty; otherwise a centered toast says the
    // video is still uploading. With a URL but a host that is not TICClassMainActivity, nothing
    // happens.
    private fun playRecord(url:String?, id:Int, avatar:String, name:String) {
        if(url != null && url.isNotEmpty()){
            if(context is TICClassMainActivity){
                (context as TICClassMainActivity).openPlayback(url,id,avatar,name)
            }
        }else{
            ToastUtils.showCenterToast(context,"视频正在上传中，请稍后再来哦~")
        }
    }

    // Used for free, finished courses: it first registers the student for the course, and only
    // after success fetches details to find the recording. A failure of either request shows a
    // toast asking to retry.
    private fun joinVideo(courseId:Int) {
        CommonUtils.request(
            context,
            LiveService::class.java,
            {service -> service.getJoinCourse(courseId.toString())},
            {loadLiveDetail(courseId)},
            {ToastUtils.showCenterToast(context,"数据错误请重试")}
        )
    }

    private fun loadLiveDetail(courseId:Int){
        CommonUtils.request(
            context,
            LiveService::class.java,
            {service -> service.getCourseInfo(courseId.toString())},
            {CommonUtils.runWithContext(context) {
                // The course info can still lack a recording, so the URL is checked again here
                // before playback is attempted.
                val url = it.recordResourseUrl
                if(url != null && url.isNotEmpty()){
                    val name = it.teacherName
                    val avatar = it.teacherProfilePicUrl
                    playRecord(url,courseId,avatar,name)
                    this.cancel()
                }else{
                    ToastUtils.showCenterToast(context,"视频正在上传中，请稍后再来哦~")
                }
            } },
            {ToastUtils.showCenterToast(context,"数据错误请重试")}
        )
    }

    // Registration must succeed before the classroom is opened and the dialog dismissed. On
    // failure the dialog stays open and a retry toast is shown.
    private fun joinCourse(courseId:Int) {
        CommonUtils.request(
            context,
            LiveService::class.java,
            {service -> service.getJoinCourse(courseId.toString())},
            { openCourseFromActivity(courseId) ; this@LiveLectureDialog.cancel()},
            {ToastUtils.showCenterToast(context,"数据错误请重试")}
        )
    }

    // setContentView has to come before any access to recycler_view, since the synthetic view
    // lookup searches the dialog's content.
    fun initView(){

        this.window.setBackgroundDrawableResource(R.color.transparent40)
        //设置Dialog内容并设置取消事件
        this.setContentView(R.layout.dialog_live_lecture)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        this.window.setGravity(Gravity.BOTTOM)
        // Together with the bottom gravity, a full width and content height make the dialog sit
        // along the bottom edge.
        this.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adapter = LiveLectureAdapter(items)
        recycler_view.layoutManager = LinearLayoutManager(getContext())
        recycler_view.adapter = adapter
        // Each branch acts only when the row's itemType matches the tapped child. Falling out of
        // the when reaches the cancel at its end, while each return keeps the dialog open.
        adapter?.setOnItemChildClickListener {baseQuickAdapter, view, i ->
            var item = baseQuickAdapter.data[i] as LiveLectureBean
            when(view?.id){
                R.id.rl_live_ppt_item->{
                    if(item.itemType == 1&&context is TICClassMainActivity){
                        (context as TICClassMainActivity).showWebPage(item.ppt_url,item.ppt_name)
                    }
                }
                R.id.rl_live_ad_item->{
                    if(item.itemType == 4&&context is TICClassMainActivity){
                        (context as TICClassMainActivity).openWebView(item.ad_link)
                    }
                }
                R.id.rl_live_course_item->{
                    if(item.itemType == 3){
                        openLiveLecture(item)
                    }
                }
                R.id.item_course_more->{
                    if(item.itemType == 2&&context is TICClassMainActivity){
                        (context as TICClassMainActivity).openHomeMain()
                    }
                }
                // Example: status 5, purchaseStatus 0, price 0.0 leads to joinVideo. Status 2 with
                // the room open, purchaseStatus 1 opens the classroom. Status 2 with the room
                // closed opens the detail page.
                R.id.item_course_btn->{
                    if(item.itemType == 3){
                        if(item.course_status == 5){
                            if(item.course_purchaseStatus == 1){
                                playRecord(item.course_recordResourseUrl,item.course_courseId,item.course_avatar,item.course_teachername)
                            }else{
                                // An exact comparison, so only a price of 0.0 counts as free.
                                if(item.course_price == 0.0){
                                    joinVideo(item.course_courseId)
                                    // Returning skips the cancel below, leaving dismissal to the
                                    // asynchronous request path.
                                    return@setOnItemChildClickListener
                                }else{
                                    openLiveLecture(item)
                                }
                            }
                        }else{
                            if(item.isCourse_studentCanInRoomNow&&item.course_purchaseStatus == 1){
                                openCourseFromActivity(item.course_courseId)
                            }else{
                                // A free course can be joined directly only while the room accepts
                                // students; otherwise the detail page opens.
                                if(item.isCourse_studentCanInRoomNow&&item.course_price == 0.0){
                                    joinCourse(item.course_courseId)
                                    return@setOnItemChildClickListener
                                }else{
                                    openLiveLecture(item)
                                }
                            }
                        }
                    }else{
                        return@setOnItemChildClickListener
                    }
                }
                else -> return@setOnItemChildClickListener
            }
            // Reached after courseware, advertisement, type-2 and course-row taps even when the
            // type or host check failed. Also reached after handled course-button taps that did
            // not start a request.
            this@LiveLectureDialog.cancel()
        }
    }

    // Takes effect only when items is non-empty, which means setLectureData has run, since that
    // call always adds the type-2 row. Otherwise the list is just stored. An empty list keeps the
    // existing course rows.
    fun setRecommendCourses(courseList:ArrayList<RecommendBean.CoursesRecommendBean>) {
        this@LiveLectureDialog.recommendCourses = courseList
        if(items.size > 0 && recommendCourses.size > 0){
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being walked.
            val iterator = items.iterator()
            while(iterator.hasNext()){
                if((iterator.next() as LiveLectureBean).itemType == 3){
                    iterator.remove()
                }
            }
            for(coursesBean in recommendCourses){
                val item = LiveLectureBean(3)
                item.course_courseId = coursesBean.courseId
                item.course_name = coursesBean.name
                item.course_fromTime = coursesBean.fromTime
                item.course_guidePicUrl = coursesBean.guidePicUrl
                item.course_status = coursesBean.status
                item.course_roomId = coursesBean.roomId
                item.course_recordResourseUrl = coursesBean.recordResourseUrl
                item.course_price = coursesBean.price
                item.course_purchaseStatus = coursesBean.purchaseStatus
                item.isCourse_studentCanInRoomNow = coursesBean.isStudentCanInRoomNow
                item.course_liveCourseLabel = coursesBean.liveCourseLabel
                // Avatar and teacher name come from the first teacher only. With no teachers they
                // stay unset, and playback then passes whatever the bean holds.
                if(coursesBean.teacherSetting.size>0){
                    item.course_avatar = coursesBean.teacherSetting[0].profilePicUrl
                    item.course_teachername = coursesBean.teacherSetting[0].name
                }
                // Uses the URLs stored by the last setLectureData call.
                item.course_shareUrl = shareUrl
                item.course_myselfUrl = myselfUrl
                items.add(item)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    // Rebuilds the rows in this order: courseware, the type-2 row, advertisements, then courses
    // from the course argument. Recommendations set earlier are not re-added here.
    fun setLectureData(ppt: List<LiveRoomBean.CourseBean.CourseSettingBean.CoursewareInfosBean>,
                       ad: List<LiveRoomBean.AdvertisementsBean>,
                       course: List<LiveRoomBean.CoursesRecommendBean>,
                       shareUrl:String,
                       mySelfUrl:String
                       ) {

        this@LiveLectureDialog.shareUrl = shareUrl
        this@LiveLectureDialog.myselfUrl = mySelfUrl

        items.clear()
        if(ppt.isNotEmpty()){
            for(ppts in ppt){
                var item = LiveLectureBean(1)
                item.ppt_name = ppts.name
                item.ppt_url = ppts.url
                item.ppt_type = ppts.type
                items.add(item)
            }
        }

        // Added unconditionally, so items holds at least one row after this call even when every
        // list is empty.
        var item = LiveLectureBean(2)
        items.add(item)
        if(ad.isNotEmpty()){
            for(advert in ad){
                var item = LiveLectureBean(4)
                item.ad_imgUrl = advert.imgUrl
                item.ad_link = advert.link
                item.ad_title = advert.title
                items.add(item)
            }
        }

        if(recommendCourses.size>0){
            val iterator = items.iterator()
            while(iterator.hasNext()){
                if((iterator.next() as LiveLectureBean).itemType == 3){
                    iterator.remove()
                }
            }
        }
        // Course rows here come from the course parameter, not from the stored recommendCourses.
        if(course.isNotEmpty()){
            for(courseBean in course){
                var item = LiveLectureBean(3)
                item.course_courseId = courseBean.courseId
                item.course_name = courseBean.name
                item.course_fromTime = courseBean.fromTime
                item.course_guidePicUrl = courseBean.guidePicUrl
                item.course_status = courseBean.status
                item.course_roomId = courseBean.roomId
                item.course_recordResourseUrl = courseBean.recordResourseUrl
                item.course_price = courseBean.price
                item.course_purchaseStatus = courseBean.purchaseStatus
                item.isCourse_studentCanInRoomNow = courseBean.isStudentCanInRoomNow
                item.course_liveCourseLabel = courseBean.liveCourseLabel
                if(courseBean.teacherSetting.size>0){
                    item.course_avatar = courseBean.teacherSetting[0].profilePicUrl
                    item.course_teachername = courseBean.teacherSetting[0].name
                }
                item.course_shareUrl = shareUrl
                item.course_myselfUrl = mySelfUrl
                items.add(item)
            }
        }

        adapter?.notifyDataSetChanged()

    }

    override fun show() {
        super.show()
        // Refreshes the list whenever the dialog is shown, in case the data changed while it was
        // hidden.
        adapter?.notifyDataSetChanged()
    }

}
