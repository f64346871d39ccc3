/*
 * Shows one scrolling list inside a live-class screen that mixes courseware entries, a single
 * "more courses" entry, advertisements and recommended courses, and sends taps on those rows to
 * the host activity. The host pushes room data in through updateData, which rebuilds the shared
 * items list. Each onResume then fetches recommendations for the host's course id, and
 * mergeRecommends swaps every type-3 row for rows built from that result. The adapter created in
 * onViewCreated holds the same items list, so each rebuild ends with notifyDataSetChanged. Taps
 * check whether the host is TICClassMainActivity or SuperPlayerActivity and call that activity's
 * own method; other hosts get no navigation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.live

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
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
import com.brarelio.ai.xjenglish.mvp.ui.activity.live.superplayer.SuperPlayerActivity
import com.brarelio.ai.xjenglish.mvp.ui.adapter.LiveLectureAdapter
import kotlinx.android.synthetic.main.fragment_live_ppt.*

/**
 * A simple [Fragment] subclass.
 */
class LivePPTFragment: Fragment() {

    // Set only by updateData and copied onto every course row built there and in mergeRecommends;
    // recommendation rows merged before updateData runs carry null here.
    private var shareUrl: String? = null
    private var myselfUrl: String? = null

    private var adapter: LiveLectureAdapter? = null
    // Backing list shared with the adapter and mutated in place, never reassigned. Row types used:
    // 1 courseware, 2 the single "more" entry, 3 course, 4 advertisement.
    private var items = ArrayList<MultiItemEntity>()
    // Replaced wholesale by setCoursesRecommend; stays empty until the first recommendation
    // request succeeds.
    private var recommends = ArrayList<RecommendBean.CoursesRecommendBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_live_ppt, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic recycler_view lookup needs the inflated view, so the list is wired here
        // rather than in onCreateView.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // If updateData ran before the view existed, its rows are already in items and show as
        // soon as this adapter is created; such earlier calls find adapter null and skip the
        // notify.
        adapter = LiveLectureAdapter(items)
        val linearLayoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.adapter = adapter
        // Every row is cast to LiveLectureBean, so items must hold only that type. Each branch
        // below also checks itemType, so a child id only acts on rows of the expected kind.
        adapter?.setOnItemChildClickListener { quickAdapter, view, i ->
            val data = quickAdapter.data[i] as LiveLectureBean
            when (view?.id) {
                R.id.rl_live_ppt_item -> {
                    if (data?.itemType == 1) {
                        if (activity is TICClassMainActivity) {
                            var activity: TICClassMainActivity = activity as TICClassMainActivity
                            activity.showWebPage(data!!.ppt_url, data!!.ppt_name)
                        } else if (activity is SuperPlayerActivity) {
                            var activity: SuperPlayerActivity = activity as SuperPlayerActivity
                            activity.showWebPage(data!!.ppt_url, data!!.ppt_name)
                        }

                    }
                }
                R.id.rl_live_ad_item -> {
                    if (data?.itemType == 4) {
                        if (activity is TICClassMainActivity) {
                            var activity: TICClassMainActivity = activity as TICClassMainActivity
                            activity.openWebView(data!!.ad_link)
                        } else if (activity is SuperPlayerActivity) {
                            var activity: SuperPlayerActivity = activity as SuperPlayerActivity
                            activity.openWebView(data!!.ad_link)
                        }

                    }
                }
                R.id.item_course_more -> {
                    if (data?.itemType == 2) {
                        if (activity is TICClassMainActivity) {
                            var activity: TICClassMainActivity = activity as TICClassMainActivity
                            activity.openHomeMain()
                        } else if (activity is SuperPlayerActivity) {
                            var activity: SuperPlayerActivity = activity as SuperPlayerActivity
                            activity.openMainActivity()
                        }

                    }
                }
                // Decision table for the course button. Status 5 takes the recording path:
                // purchased (purchaseStatus 1) plays the recording, price exactly 0.0 joins and
                // then plays, anything else opens the detail page. For any other status, a closed
                // room always opens the detail page; an open room enters when purchased, joins
                // then enters when free, else opens the detail page. Example: status 3, room open,
                // purchaseStatus 0, price 0.0 leads to joinCourse.
                R.id.item_course_btn -> {
                    if (data?.itemType == 3) {
                        if (data.course_status == 5) {
                            if (data.course_purchaseStatus == 1) {
                                playRecord(data.course_recordResourseUrl, data.course_courseId, data.course_avatar, data.course_teachername)
                            } else if (data.course_price == 0.0) {
                                joinVideo(data.course_courseId)
                            } else {
                                openLecture(data)
                            }
                        } else {
                            if (data.isCourse_studentCanInRoomNow) {
                                if (data.course_purchaseStatus == 1) {
                                    enterRoom(data.course_courseId)
                                } else if (data.course_price == 0.0) {
                                    joinCourse(data.course_courseId)
                                } else {
                                    openLecture(data)
                                }
                            } else {
                                openLecture(data)
                            }
                        }
                    }
                }
                // Tapping the course row body always opens the detail page, whatever the purchase
                // or room state.
                R.id.rl_live_course_item -> {
                    if (data?.itemType == 3) {
                        openLecture(data)
                    }
                }

            }
        }
    }

    // Each host gets its own method and a different string code, "2" or "3"; what those codes
    // select is up to the host activity.
    private fun openLecture(data: LiveLectureBean?) {
        if (activity is TICClassMainActivity) {
            var activity: TICClassMainActivity = activity as TICClassMainActivity
            activity.openLectureDetail(data, "2")
        } else if (activity is SuperPlayerActivity) {
            var activity: SuperPlayerActivity = activity as SuperPlayerActivity
            activity.openLiveDetail(data, "3")
        }
    }

    // A null or empty url shows a centered toast instead of navigating. Both hosts take the same
    // four arguments under different method names.
    private fun playRecord(url: String?, coureseId: Int, avatar: String, name: String) {
        if (url != null && !url.isEmpty()) {
            if (activity is TICClassMainActivity) {
                var activity: TICClassMainActivity = activity as TICClassMainActivity
                activity.openPlayback(url, coureseId, avatar, name)
            } else if (activity is SuperPlayerActivity) {
                var activity: SuperPlayerActivity = activity as SuperPlayerActivity
                activity.restartPlayback(url, coureseId, avatar, name)
            }
        } else {
            ToastUtils.showCenterToast(context, "视频正在上传中，请稍后再来哦~")
        }
    }

    // Registers the user for a free course. On success it does not reuse the row's recording URL
    // but fetches the course detail again through loadLiveDetail, then plays the recording.
    // Failure shows a centered toast.
    private fun joinVideo(courseId: Int) {
        context?.let {
            CommonUtils.request(
                it, LiveService::class.java, { service ->
                    service.getJoinCourse("$courseId")
                }, {
                    loadLiveDetail(courseId)
                }, {
                    ToastUtils.showCenterToast(context, "数据错误请重试")
                }
            )
        }
    }

    // Context is checked again inside the success callback because the fragment may have detached
    // while the request was in flight. The URL check here repeats the one in playRecord, so an
    // empty URL yields the toast either way.
    private fun loadLiveDetail(courseId: Int) {
        context?.let {
            CommonUtils.request(
                it, LiveService::class.java, { service ->
                    service.getCourseInfo("$courseId")
                }, { detail ->
                    context?.let { currentContext ->
                        CommonUtils.runWithContext(currentContext, {
                            val url = detail.recordResourseUrl
                            if (url != null && !url.isEmpty()) {
                                playRecord(url, courseId, detail.teacherProfilePicUrl, detail.teacherName)
                            } else {
                                ToastUtils.showCenterToast(context, "视频正在上传中，请稍后再来哦~")
                            }
                        })
                    }
                }, {
                    ToastUtils.showCenterToast(context, "数据错误请重试")
                }
            )
        }
    }

    // Uses the same join request as joinVideo, but on success it goes straight into the live room
    // instead of loading a recording.
    private fun joinCourse(courseId: Int) {
        context?.let {
            CommonUtils.request(
                it, LiveService::class.java, { service ->
                    service.getJoinCourse("$courseId")
                }, {
                    enterRoom(courseId)
                }, {
                    ToastUtils.showCenterToast(context, "数据错误请重试")
                }
            )
        }
    }

    // Does nothing when the host is neither of the two known activities.
    private fun enterRoom(courseId: Int) {
        if (activity is TICClassMainActivity) {
            var activity: TICClassMainActivity = activity as TICClassMainActivity
            activity.openClassroomAgain(courseId)
        } else if (activity is SuperPlayerActivity) {
            var activity: SuperPlayerActivity = activity as SuperPlayerActivity
            activity.openTicClass(courseId)
        }

    }

    // Recommendations are re-requested on every resume. courseId stays "" if the host is neither
    // activity, and the request is still sent with it. The error callback is empty, so a failed
    // request leaves the list as it was.
    override fun onResume() {
        super.onResume()
        var courseId = ""
        if (activity is TICClassMainActivity) {
            var activity: TICClassMainActivity = activity as TICClassMainActivity
            courseId = activity.getCourseId()
        } else if (activity is SuperPlayerActivity) {
            var activity: SuperPlayerActivity = activity as SuperPlayerActivity
            courseId = activity.getCourseId()
        }
        CommonUtils.request(
            context, LiveService::class.java
            , { service ->
                service.getCoureRecommend(courseId)
            }, { t ->
            val coursesRecommend = t.coursesRecommend
            setCoursesRecommend(coursesRecommend)
            mergeRecommends()
        }
            , {
            })
    }

    // Acts only when both lists are non-empty. Recommendations stored while items is empty are not
    // shown by this call, and updateData does not merge them, so they appear only after a later
    // resume.
    fun mergeRecommends() {
        if (items.size > 0 && recommends.size > 0) {
            // Removing through the iterator avoids a ConcurrentModificationException that removing
            // inside a for-each loop would raise. Rows of other types keep their order, and the
            // new course rows go at the end. Example: types [1,1,2,4,3,3] with three
            // recommendations become [1,1,2,4,3,3,3].
            var it = items.iterator()
            while (it.hasNext()) {
                if ((it.next() as LiveLectureBean).itemType == 3) {
                    it.remove()
                }
            }
            for (bean in recommends) {
                val lectureBean = LiveLectureBean(3)
                lectureBean.course_courseId = bean.courseId
                lectureBean.course_name = bean.name
                lectureBean.course_fromTime = bean.fromTime
                lectureBean.course_guidePicUrl = bean.guidePicUrl
                lectureBean.course_status = bean.status
                lectureBean.course_roomId = bean.roomId
                lectureBean.course_recordResourseUrl = bean.recordResourseUrl
                lectureBean.course_price = bean.price
                lectureBean.course_purchaseStatus = bean.purchaseStatus
                lectureBean.isCourse_studentCanInRoomNow = bean.isStudentCanInRoomNow
                lectureBean.course_liveCourseLabel = bean.liveCourseLabel
                // Only the first teacher is used; an empty teacherSetting leaves avatar and
                // teacher name unset on the row.
                if (bean.teacherSetting.size > 0) {
                    lectureBean.course_avatar = bean.teacherSetting.get(0).profilePicUrl
                    lectureBean.course_teachername = bean.teacherSetting.get(0).name
                }
                lectureBean.course_shareUrl = shareUrl
                lectureBean.course_myselfUrl = myselfUrl
                items.add(lectureBean)
            }
            adapter?.notifyDataSetChanged()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    // Rebuilds items from scratch in a fixed order: courseware rows, exactly one type-2 row,
    // advertisement rows, then course rows. Example: 2 courseware, 0 ads, 1 course gives four rows
    // typed [1,1,2,3]. With all lists empty, items still holds the single type-2 row.
    fun updateData(
            ppt: List<LiveRoomBean.CourseBean.CourseSettingBean.CoursewareInfosBean>,
            ad: List<LiveRoomBean.AdvertisementsBean>,
            course: List<LiveRoomBean.CoursesRecommendBean>,
            shareUrl: String,
            mySelfUrl: String,
            avatar: String,
            teacherName: String
    ) {
        // Kept so that a later mergeRecommends can copy the same URLs onto recommendation rows.
        this.shareUrl = shareUrl
        this.myselfUrl = mySelfUrl
        items.clear()
        var lectureBean: LiveLectureBean
        if (ppt.isNotEmpty()) {
            for (bean in ppt) {
                lectureBean = LiveLectureBean(1)
                lectureBean.ppt_name = bean.name
                lectureBean.ppt_url = bean.url
                lectureBean.ppt_type = bean.type
               items.add(lectureBean)
            }
        }
        // Added unconditionally, so the "more" entry is present even when no courseware or ads
        // exist.
        items.add(LiveLectureBean(2))
        if (ad.isNotEmpty()) {
           for (bean in ad) {
                lectureBean = LiveLectureBean(4)
               lectureBean.ad_imgUrl = bean.imgUrl
               lectureBean.ad_link = bean.link
               lectureBean.ad_title = bean.title
               items.add(lectureBean)
            }
        }
        if (course.isNotEmpty()) {
            for (bean in course) {
                lectureBean = LiveLectureBean(3)
                lectureBean.course_courseId = bean.courseId
                lectureBean.course_name = bean.name
                lectureBean.course_fromTime = bean.fromTime
                lectureBean.course_guidePicUrl = bean.guidePicUrl
                lectureBean.course_status = bean.status
                lectureBean.course_roomId = bean.roomId
                lectureBean.course_recordResourseUrl = bean.recordResourseUrl
                lectureBean.course_price = bean.price
                lectureBean.course_purchaseStatus = bean.purchaseStatus
                lectureBean.isCourse_studentCanInRoomNow = bean.isStudentCanInRoomNow
                lectureBean.course_liveCourseLabel = bean.liveCourseLabel
                if (bean.teacherSetting.size > 0) {
                    lectureBean.course_avatar = bean.teacherSetting[0].profilePicUrl
                    lectureBean.course_teachername = bean.teacherSetting[0].name
                }
                lectureBean.course_shareUrl = shareUrl
                lectureBean.course_myselfUrl = mySelfUrl
                items.add(lectureBean)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    // Stores the passed list itself rather than a copy, so later changes to that list show up in
    // the next merge.
    fun setCoursesRecommend(coursesRecommend: ArrayList<RecommendBean.CoursesRecommendBean>) {
        this.recommends = coursesRecommend
    }

}
