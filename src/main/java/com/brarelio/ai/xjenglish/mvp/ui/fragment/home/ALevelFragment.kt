/*
 * Shows a screen of subject entrances, a banner carousel and a list of course cards, all filled
 * from ALevelService. loadData fetches the main page info on view creation, on pull-to-refresh and
 * on the LoadSir retry, then fills subjects, the banner and the course list. Taps on an entrance,
 * a course card or an in-app banner link call loadCourses, which re-queries one subject and
 * re-marks the selected entrance. The fragment's ArrayLists are handed to the adapters by
 * reference, so each update clears and refills them and then calls notifyDataSetChanged.
 * subjectId, subjectTitle and pendingRefresh let onResume repeat the last course query once the
 * main page has loaded.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.dpToPxFloat
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ALevelService
import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelCourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelMainPageInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelMainPageSubjectsBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelTeacherBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterAdapter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RecyclerViewHeaderFooterViewHolder
import com.brarelio.ai.xjenglish.mvp.ui.view.ALevelEntranceView
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.NameLengthHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView
import java.net.URLDecoder
import kotlin.math.abs

class ALevelFragment : Fragment() {

    /**
     * Set in onViewCreated. loadData and both failure handlers call it, so none of them may run
     * before onViewCreated or the lateinit access throws.
     */
    lateinit var mLoadService: LoadService<*>

    /**
     * Binds one subject entrance. A selected entrance gets an animated icon and a caption image;
     * an unselected one gets a static icon only.
     */
    inner class ALevelEntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Selected entrances get a looping Lottie animation and a 52dp icon; unselected ones get a
        // static drawable at 47dp with the caption hidden. The existing layout params object is
        // changed in place rather than replaced.
        fun updateEntranceIcon(
            imageView: LottieAnimationView,
            selectedImageView: ImageView,
            homeEntrance: ALevelMainPageSubjectsBean
        ) {
            if (homeEntrance.selected) {
                // The asset name is built from subjectId, so subjectId 13 loads
                // "icon_alevel_subject_13_selected.json". A null subjectId puts the text null into
                // the name.
                imageView.setAnimation("icon_alevel_subject_${homeEntrance.subjectId}_selected.json")
                imageView.loop(true)
                imageView.playAnimation()
                val params = imageView.layoutParams
                params.height = context!!.dpToPxFloat(52f)
                params.width = context!!.dpToPxFloat(52f)
                selectedImageView.makeVisible()
                // Ids 15 to 20 reuse the 12, 13 and 14 caption images in turn. Any other id, 21
                // and null included, falls back to the 12 image.
                when (homeEntrance.subjectId) {
                    12 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_12_text)
                    }

                    13 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_13_text)
                    }

                    14 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_14_text)
                    }

                    15 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_12_text)
                    }

                    16 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_13_text)
                    }

                    17 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_14_text)
                    }

                    18 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_12_text)
                    }

                    19 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_13_text)
                    }

                    20 -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_14_text)
                    }

                    else -> {
                        selectedImageView.setImageResource(R.drawable.icon_alevel_subject_12_text)
                    }

                }
            } else {
                val params = imageView.layoutParams
                params.height = context!!.dpToPxFloat(47f)
                params.width = context!!.dpToPxFloat(47f)
                // Each id from 12 to 21 has its own static icon. Any other id, null included,
                // shows the 12 icon.
                when (homeEntrance.subjectId) {
                    12 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_12_unselected)
                    }

                    13 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_13_unselected)
                    }

                    14 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_14_unselected)
                    }

                    15 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_15_unselected)
                    }

                    16 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_16_unselected)
                    }

                    17 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_17_unselected)
                    }

                    18 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_18_unselected)
                    }

                    19 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_19_unselected)
                    }

                    20 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_20_unselected)
                    }

                    21 -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_21_unselected)
                    }

                    else -> {
                        imageView.setImageResource(R.drawable.icon_alevel_subject_12_unselected)
                    }
                }
                // Only the selected entrance shows a caption image.
                selectedImageView.makeGone()
            }
        }

        // Ignored while the swipe spinner shows, so a tap cannot start a second request while
        // loadData or loadCourses is running. The selection change waits for the callback, which
        // loadCourses runs only on success, so a failed request leaves the old entrance
        // highlighted.
        private fun onEntranceClick(
            fragment: ALevelFragment,
            homeEntrance: ALevelMainPageSubjectsBean,
            it: View
        ) {
            if (fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) return
            // A null subjectId loads with 0, which loadCourses titles with the plain heading. A
            // null name falls back to the default label.
            fragment.loadCourses(homeEntrance.subjectId ?: 0, homeEntrance.name ?: "全部"){
                // Runs after loadCourses has already marked entrances by id, and re-marks only the
                // tapped bean. This makes the tapped entrance win even when its id was null and
                // sent as 0.
                fragment.subjects.forEach { it.selected = false }
                homeEntrance.selected = true
                fragment.requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view).adapter?.notifyDataSetChanged()
            }
        }

        // Called on each bind, so the click listener is replaced and captures the bean for the
        // holder's current position.
        fun bindEntrance(homeEntrance: ALevelMainPageSubjectsBean) {
            val imageView = itemView.findViewById<LottieAnimationView>(R.id.entrance_iv)
            val selectedImageView = itemView.findViewById<ImageView>(R.id.selected_iv)
            updateEntranceIcon(imageView, selectedImageView, homeEntrance)
            itemView.setOnClickListener {
                onEntranceClick(this@ALevelFragment, homeEntrance, it)
            }
        }
    }

    /**
     * selectList is the fragment's subjects list itself. Data changes reach this adapter by
     * mutating that list and calling notifyDataSetChanged.
     */
    inner class EntranceAdapter(private val selectList: List<ALevelMainPageSubjectsBean>) :
        RecyclerView.Adapter<ALevelEntranceViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ALevelEntranceViewHolder {
            // viewType is ignored and every row is a new ALevelEntranceView. Fragment.context is
            // null once detached, so the !! throws if this runs then.
            return ALevelEntranceViewHolder(ALevelEntranceView(context!!))
        }

        override fun getItemCount(): Int {
            return selectList.size
        }

        override fun onBindViewHolder(holder: ALevelEntranceViewHolder, position: Int) {
            holder.bindEntrance(selectList[position])
        }
    }

    /**
     * Fills one course card and opens the course detail when the card is tapped.
     */
    inner class CourseViewHolder(itemView: View) :
        RecyclerViewHeaderFooterViewHolder<ALevelCourseBean>(itemView) {
        /**
         * Rebuilds the teacher strip from scratch. Removing views first stops a recycled card from
         * keeping the previous course's teachers, and a null or empty list leaves the strip empty.
         */
        fun showTeachers(
            list: List<ALevelTeacherBean>?,
            viewlayout: LinearLayout
        ) {
            viewlayout.removeAllViews()
            if (list == null || list.isEmpty()) {
                return
            }
            for ((i, bean) in list.withIndex()) {
                // Inflated with the application context and no parent, so the code below supplies
                // wrap-content params with a 10dp right margin.
                val viewTeacher = LayoutInflater.from(Application.appContext).inflate(
                    R.layout.view_alevel_teacher,
                    null,
                    false
                )
                // With no head URL, Glide is not called and the avatar keeps whatever image the
                // teacher layout defines.
                if (bean.head?.isNotEmpty() == true) {
                    Glide.with(itemView)
                        .load(bean.head)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.icon_teacher_default_avatar)
                                .centerCrop()
                        )
                        .into(viewTeacher.findViewById<CircleImageView>(R.id.img_avr))
                }
                // When NameLengthHelper.isWideName is true, names longer than 4 characters keep 3
                // plus "...". Other names longer than 8 keep 7 plus "...", so "Christopher" (11
                // characters, not wide) shows "Christo...". The name must be non-null for the !!
                // calls.
                val name = if (NameLengthHelper.isWideName(bean.name)) {
                    (if (bean.name!!.length > 4) bean.name!!.substring(0, 3) + "..." else bean.name)
                } else {
                    (if (bean.name!!.length > 8) bean.name!!.substring(
                        0,
                        7
                    ) + "..." else bean.name)
                }
                viewTeacher.findViewById<TextView>(R.id.tv_name).text = name
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.rightMargin =
                    DensityUtils.dpToPx(Application.appContext, 10f)
                viewlayout.addView(viewTeacher, params)
                // Checked after addView, so the teacher at index 4 is still added before the
                // break. A card therefore shows at most five teachers.
                if (i > 3) {
                    break
                }
            }
        }

        /**
         * Opens the detail screen for the course id, then reloads the list for the course's
         * subject. On return, the entrance row and the list reflect that subject.
         */
        private fun onCourseClick(
            fragment: ALevelFragment,
            alevelCourseBean: ALevelCourseBean,
            it: View
        ) {
            UserUtil.gotoALevelDetail(fragment.context!!,alevelCourseBean.id.toString(),"0")
            fragment.selectSubjectOfCourse(alevelCourseBean)
        }

        /**
         * Every field and every visibility pair is set on each bind, because the holder is
         * recycled and would otherwise keep the previous card's state.
         */
        override fun bindData(alevelCourseBean: ALevelCourseBean, i: Int) {
            super.bindData(alevelCourseBean, i)
            itemView.findViewById<TextView>(R.id.tv_title).text = alevelCourseBean.title
            // Keeps the first 10 characters. introduce must be non-null because of the leading !!.
            itemView.findViewById<TextView>(R.id.tv_introduce).text =
                if (alevelCourseBean.introduce!!.length > 10) alevelCourseBean.introduce
                    ?.substring(0, 10) else alevelCourseBean.introduce
            // price is divided by 100 and shown with two decimals after the ¥ sign, so 19900
            // becomes ¥199.00. String.format uses the default locale for the decimal mark.
            itemView.findViewById<TextView>(R.id.ai_price_tv).text =
                "\u00A5" + String.format("%.2f", alevelCourseBean.price!! / 100f)
            // Paid courses show progress as viewed over total lessons, for example 3/12, and swap
            // the price for the go-to-study label. Unpaid courses show the lesson total and the
            // price.
            if (alevelCourseBean.payed) {
                itemView.findViewById<TextView>(R.id.course_num_tv).text =
                    alevelCourseBean.viewClassCount
                        .toString() + "/" + alevelCourseBean.classCount + "节"
                itemView.findViewById<TextView>(R.id.ai_price_tv).makeInvisible()
                itemView.findViewById<TextView>(R.id.goto_study_tv).makeVisible()
            } else {
                itemView.findViewById<TextView>(R.id.course_num_tv).text =
                    "共" + alevelCourseBean.classCount + "节"
                itemView.findViewById<TextView>(R.id.ai_price_tv).makeVisible()
                itemView.findViewById<TextView>(R.id.goto_study_tv).makeInvisible()
            }
            // The material row is shown only when isEmptyText reports that bookName has text.
            if (alevelCourseBean.bookName.isEmptyText()) {
                itemView.findViewById<RelativeLayout>(R.id.ll_material).visibility = View.GONE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.ll_material).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_bookname)
                    .text = alevelCourseBean.bookName
            }
            val teachers =
                alevelCourseBean.teachers
            val layout = itemView.findViewById<LinearLayout>(R.id.ll_name_avr)
            showTeachers(teachers, layout)
            itemView.setOnClickListener {
                onCourseClick(this@ALevelFragment, alevelCourseBean, it)
            }
            // Each subjectId from 12 to 21 has its own card background. Any other id, null
            // included, uses the 12 background.
            itemView.findViewById<ImageView>(R.id.img_alevel_bg)
                .setImageResource(
                    when (alevelCourseBean.subjectId) {
                        12 -> {
                            R.drawable.icon_alevel_course_bg_12
                        }

                        13 -> {
                            R.drawable.icon_alevel_course_bg_13
                        }

                        14 -> {
                            R.drawable.icon_alevel_course_bg_14
                        }

                        15 -> {
                            R.drawable.icon_alevel_course_bg_15
                        }

                        16 -> {
                            R.drawable.icon_alevel_course_bg_16
                        }

                        17 -> {
                            R.drawable.icon_alevel_course_bg_17
                        }

                        18 -> {
                            R.drawable.icon_alevel_course_bg_18
                        }

                        19 -> {
                            R.drawable.icon_alevel_course_bg_19
                        }

                        20 -> {
                            R.drawable.icon_alevel_course_bg_20
                        }

                        21 -> {
                            R.drawable.icon_alevel_course_bg_21
                        }

                        else -> R.drawable.icon_alevel_course_bg_12
                    }
                )
        }
    }

    /**
     * Inflates course cards without attaching them to the parent. Header and footer handling comes
     * from RecyclerViewHeaderFooterAdapter, and onViewCreated adds the end-of-list TextView as the
     * footer.
     */
    inner class CourseAdapter(courseList: List<ALevelCourseBean>) :
        RecyclerViewHeaderFooterAdapter<CourseViewHolder, ALevelCourseBean>(courseList) {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
            return CourseViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_alevel_course, parent, false
                )
            )
        }
    }

    /**
     * Shared by reference with EntranceAdapter. loadData replaces its contents, and loadCourses
     * and entrance taps toggle selected on its beans.
     */
    val subjects = ArrayList<ALevelMainPageSubjectsBean>()
    /**
     * The list currently shown. It is shared with CourseAdapter and replaced by every showCourses
     * call.
     */
    private val courses = ArrayList<ALevelCourseBean>()
    /**
     * Filled only while it is empty, so it normally keeps the first course list the fragment
     * receives; openCourseById searches only this list. If the first list was empty, the next
     * non-empty subject list fills it instead.
     */
    private val allCourses = ArrayList<ALevelCourseBean>()

    /**
     * Holds the banners in the order the server sent them. Only its size is read, to choose
     * between single-banner and carousel click handling.
     */
    private val bannerItems = ArrayList<Any>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_alevel, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * compareValues puts a null rank before any non-null rank, so unranked banners sort first.
     */
    private class BannerRankComparator : Comparator<BannerBean> {
        override fun compare(o1: BannerBean?, o2: BannerBean?): Int {
            return compareValues(o1?.rank, o2?.rank)
        }
    }


    /**
     * A null response.banners leaves the banner unset; the layout is already hidden for it.
     */
    fun setupBanner(response: ALevelMainPageInfoBean) {
        // An empty but non-null list hides the layout but still gets past the return below. The
        // Banner is then updated with no images and given the carousel listeners, since the size
        // is 0.
        val hasBanner = !response.banners.isNullOrEmpty()
        val bannerLayout = requireView().findViewById<CardView>(R.id.banner_layout)
        if (hasBanner) {
            bannerLayout.makeVisible()
        } else {
            bannerLayout.makeGone()
        }
        bannerItems.clear()
        // bannerItems is filled before the sort, so it keeps server order. adapterBanners and both
        // click handlers use the sorted response.banners instead.
        bannerItems.addAll(response.banners ?: return)
        val adapterBanners = ArrayList<Any>(bannerItems.size)
        // Sorts response.banners in place by rank, which is the order the click handlers index
        // into.
        if (response.banners!!.size > 1) {
            response.banners!!.sortWith(BannerRankComparator())
        }
        response.banners!!.forEach {
            // An empty imageUrl is replaced by a local drawable id. The image loader passes either
            // kind of path to Glide.
            adapterBanners.add(if (TextUtils.isEmpty(it.imageUrl)) R.drawable.bg_default_game_image else it.imageUrl!!)
        }
        // With one banner, the drag listener is removed and the whole Banner takes a plain click.
        // With more banners, the Banner's position callback identifies the tapped one.
        if (bannerItems.size == 1) {
            requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(null)
            requireView().findViewById<Banner>(R.id.banner_course).setOnClickListener {
                // Uses the first sorted banner, the only one in this branch.
                val uri = Uri.parse(response.banners!![0].routePathInApp)
                //uri重新封装
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The URI goes to UserUtil.handlePushIntent first. An /alevel path also reloads
                // the list for the linked course below.
                UserUtil.handlePushIntent(activity!!, intent)
                if (uri.path == "/alevel") {
                    val courseId = uri.getQueryParameter("courseId")
                    // The courseId query value is URL-decoded and looked up in allCourses. A blank
                    // or missing value does nothing here.
                    if (courseId != null && !courseId.isNullOrBlank()) {
                        openCourseById(id = URLDecoder.decode(courseId))
                    }
                }
            }
        } else {
            // position indexes the sorted response.banners captured by this lambda, which matches
            // the image order passed to update below.
            requireView().findViewById<Banner>(R.id.banner_course).setOnBannerListener { position ->
                val uri = Uri.parse(response.banners!![position].routePathInApp)
                //uri重新封装
                val intent = Intent(Intent.ACTION_VIEW, uri)
                UserUtil.handlePushIntent(activity!!, intent)
                if (uri.path == "/alevel") {
                    val courseId = uri.getQueryParameter("courseId")
                    if (courseId != null && !courseId.isNullOrBlank()) {
                        openCourseById(id = URLDecoder.decode(courseId))
                    }
                }
            }
            requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(
                disableVerticalScrollListener
            )
            // Starts at child index 1, so the Banner's first direct child is not given this
            // listener. Every view under the later children still gets it.
            setChildrenTouchListener(requireView().findViewById<Banner>(R.id.banner_course), 1, disableVerticalScrollListener)
        }
        requireView().findViewById<Banner>(R.id.banner_course).update(adapterBanners)
    }

    /**
     * Sets up the carousel once per view: image loader, two local placeholder slides so it has
     * content before data arrives, a 5-second interval, and a height tied to screen width.
     */
    private fun initBanner() {
        val imageLoader = object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                Glide.with(context)
                    .load(path)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.bg_default_banner_placeholder)
                            .centerCrop()
                    )
                    .into(imageView)
            }
        }
        val defaultBanners = ArrayList<Any>()
        defaultBanners.add(R.drawable.bg_default_game_image)
        defaultBanners.add(R.drawable.bg_default_game_image)
        requireView().findViewById<Banner>(R.id.banner_course).setImages(defaultBanners)
        //设置轮播时间
        requireView().findViewById<Banner>(R.id.banner_course).setDelayTime(5000)
        //设置图片加载器
        requireView().findViewById<Banner>(R.id.banner_course).setImageLoader(imageLoader)
        //动态设置高度和宽高比一致
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Screen width minus 5dp on each side. On a 1080px screen at density 3 this is 1080 - 15*2
        // = 1050, and the height below becomes 1050 * 120 / 343 = 367 with integer division.
        val width = wm.defaultDisplay.width - DensityUtils.dpToPx(context!!, 5f) * 2
        val params = requireView().findViewById<Banner>(R.id.banner_course).layoutParams as FrameLayout.LayoutParams
        params.height = width * 120  /  343
        requireView().findViewById<Banner>(R.id.banner_course).layoutParams = params
        //修改指示点的位置
        requireView().findViewById<Banner>(R.id.banner_course).setIndicatorGravity(7)
        //使用Banner
        requireView().findViewById<Banner>(R.id.banner_course).start()
        // A one-element array holds the x of the last ACTION_DOWN across calls of this listener.
        val lastX = FloatArray(1) { 0f }
        // Returning false never consumes the event, so the view's own handling still runs. A
        // horizontal move of more than 20px from the down point asks the parents to stop
        // intercepting, and ACTION_UP releases that request. Only ViewGroup targets make either
        // request.
        disableVerticalScrollListener =
            View.OnTouchListener { v: View, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> lastX[0] = event.x
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.x - lastX[0]
                        if (abs(dx) > 20 && v is ViewGroup) {
                            // 仅对水平拖动禁止父容器拦截，保证纵向滑动仍可传递
                            v.requestDisallowInterceptTouchEvent(true)
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        if (v is ViewGroup) {
                            v.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                false
            }
        requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(disableVerticalScrollListener)
        // Every descendant of the Banner gets this first instance. onViewCreated later replaces
        // the property and the Banner's own listener with a second instance, while the descendants
        // keep this one.
        setTouchListenerRecursive(requireView().findViewById<Banner>(R.id.banner_course), disableVerticalScrollListener)
    }

    /**
     * Assigned in initBanner and again in onViewCreated. setupBanner uses whichever instance was
     * assigned last.
     */
    lateinit var disableVerticalScrollListener: View.OnTouchListener

    private fun setTouchListenerRecursive(root: ViewGroup, listener: View.OnTouchListener) {
        setChildrenTouchListener(root, 0, listener)
    }

    /**
     * startIndex applies only to root's direct children, and nested ViewGroups are always walked
     * from index 0. With startIndex 1, root's child 0 is skipped, but every view under child 1
     * gets the listener.
     */
    private fun setChildrenTouchListener(
        root: ViewGroup,
        startIndex: Int,
        listener: View.OnTouchListener
    ) {
        val childCount = root.childCount
        for (i in startIndex until childCount) {
            val child = root.getChildAt(i)
            child.setOnTouchListener(listener)
            if (child is ViewGroup && child.childCount > 0) {
                setTouchListenerRecursive(child, listener)
            }
        }
    }

    /**
     * Order matters. mLoadService must exist before loadData runs, and initBanner needs the
     * inflated Banner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoadSir wraps the coordinator and starts on the loading callback. The lambda is the
        // reload action and calls loadData with the loading indicator shown.
        mLoadService =
            LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build().register(requireView().findViewById<CoordinatorLayout>(R.id.coordinator)) {
                    loadData()
                }
        requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view).adapter = (EntranceAdapter(subjects))
        // With five columns, entrances start a new row after every fifth subject.
        requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view).layoutManager =GridLayoutManager(context, 5)

        // The adapter gets the courses list itself, so showCourses only refills it and notifies.
        requireView().findViewById<RecyclerView>(R.id.course_recycler_view).adapter =
            (CourseAdapter(courses).apply {
                this.addFooterView(TextView(context).apply {
                    this.text = "已经到底啦！"
                    this.setTextColor(Color.parseColor("#7C8190"))
                    this.setPadding(0, DensityUtils.dpToPx(this.context, 20f), 0, DensityUtils.dpToPx(this.context, 10f))
                    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    this.gravity = Gravity.CENTER_HORIZONTAL
                    this.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                })
            })
        requireView().findViewById<RecyclerView>(R.id.course_recycler_view).layoutManager =LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.course_recycler_view).adapter?.notifyDataSetChanged()
        //初始化轮播图
        initBanner()
        // View.setOnScrollChangeListener exists only from API 23, so older devices skip the
        // translation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator).setOnScrollChangeListener(
                object : View.OnScrollChangeListener {
                    // With a 200px entrance list and scrollY 50 the translation is 200. It follows
                    // scrollY only once scrollY passes the list's height.
                    override fun onScrollChange(
                        v: View,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        // 入口列表至少下移自身高度
                        requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view)?.translationY =
                            maxOf(requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view).height, scrollY).toFloat()
                    }
                }
            )

        }
        // Returns false, so this listener never consumes touches on the coordinator.
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator).setOnTouchListener { _, _ -> false }

        val lastX = FloatArray(1){0f}

        // A second instance with its own lastX. It replaces the property set in initBanner and
        // becomes the Banner's own listener, while the Banner's descendants keep the first
        // instance.
        disableVerticalScrollListener =
            View.OnTouchListener { v: View, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> lastX[0] = event.x
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.x - lastX[0]
                        if (abs(dx) > 20 && v is ViewGroup) {
                            // 仅对水平拖动禁止父容器拦截，保证纵向滑动仍可传递
                            v.requestDisallowInterceptTouchEvent(true)
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        if (v is ViewGroup) {
                            v.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                false
            }
        requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(disableVerticalScrollListener)
        // First load. Later full loads come from pull-to-refresh and the LoadSir retry.
        loadData()

    }

    /**
     * The last subject requested by loadCourses, which onResume replays. loadData resets subjectId
     * to 0 but leaves subjectTitle.
     */
    private var subjectId = 0
    private var subjectTitle = "";

    /**
     * A course whose subject is not in subjects gets an empty title, and a null subjectId loads
     * with 0.
     */
    fun selectSubjectOfCourse(alevelCourseBean: ALevelCourseBean) {
        val name = this.subjects.filter { it.subjectId == alevelCourseBean.subjectId }.firstOrNull()?.name ?: ""
        loadCourses(alevelCourseBean.subjectId ?: 0, name)
    }

    /**
     * Switches the list to the linked course's subject but does not open the course. An empty
     * allCourses or an id with no match does nothing. Ids compare as strings, so "42" matches id
     * 42.
     */
    fun openCourseById(id: String){
        if (allCourses.isEmpty()) {
            return
        }
        val course = allCourses.firstOrNull { it.id.toString() == id } ?: return
        val name = this.subjects.filter { it.subjectId == course.subjectId }.firstOrNull()?.name ?: ""
        loadCourses(course.subjectId ?: 0, name)
    }

    /**
     * Pull-to-refresh passes false, so only the swipe spinner shows instead of the LoadSir loading
     * callback.
     */
    fun loadData(showLoadingIndicator: Boolean = true) {

        if (showLoadingIndicator) {
            mLoadService.showCallback(LoadingCallback::class.java)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
        // A later onResume then reloads with subjectId 0 rather than the last subject picked.
        this.subjectId = 0
        context.sendRequestFullWithDefaults(
            ALevelService::class.java,
            { it.getALevelMainPageInfo() },
            { course_info: ALevelMainPageInfoBean ->
                context.runIfContextAlive {
                    // From now on every onResume re-queries courses; nothing here sets it back to
                    // false.
                    pendingRefresh = true
                    mLoadService.showSuccess()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
                    subjects.clear()
                    // The response must carry subjects, or the !! throws inside the success
                    // handler.
                    subjects.addAll(course_info.subjects!!)
                    requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view).adapter?.notifyDataSetChanged()
                    setupBanner(course_info)
                    // A missing courseList is treated as empty, which shows the empty layout.
                    showCourses(course_info.courseList ?: ArrayList())
                    // Registered only after the first success, so pull-to-refresh has no listener
                    // until a load has worked.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
                        loadData(showLoadingIndicator = false)
                    }
                    requireView().findViewById<TextView>(R.id.course_title_tv).text = "课程列表"
                    if (course_info.banners.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.banner_layout)?.makeGone()
                    } else requireView().findViewById<CardView>(R.id.banner_layout)?.makeVisible()
                }
            },
            { it ->
                context.runIfContextAlive {
                    // On failure, the coordinator shows the error callback, whose retry calls
                    // loadData.
                    mLoadService.showCallback(ErrorCallback::class.java)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
                }
            }
        )
    }

    var pendingRefresh = false

    /**
     * The listener added by the last showCourses. It is kept so the next call can remove it before
     * adding a new one.
     */
    private var courseScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * After the main page has loaded, each resume re-queries the remembered subject, for example
     * when returning from a course detail.
     */
    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            loadCourses(subjectId, subjectTitle)
        }
    }


    /**
     * Refills the shared course list, toggles between the empty layout and the list, and resets
     * the end-hint handling.
     */
    fun showCourses(courseList: ArrayList<ALevelCourseBean>) {
        courses.clear()
        courses.addAll(courseList)
        // allCourses keeps the first list, so later subject lists do not shrink what
        // openCourseById can find.
        if (allCourses.isEmpty()) {
            allCourses.addAll(courseList)
        }
        // An empty result hides the swipe layout and shows the empty layout instead.
        if (courses.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.empty_layout).makeVisible()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).makeInvisible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.empty_layout).makeGone()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).makeVisible()
        }
        requireView().findViewById<RecyclerView>(R.id.course_recycler_view).adapter?.notifyDataSetChanged()

        // Made visible first so updateFooterVisibility can test it after layout.
        requireView().findViewById<TextView>(R.id.tv_end).visibility = View.VISIBLE

        // 用户拖动过列表后，停在底部时回滚隐藏底部提示
        var dragged = false
        // dragged is local to this call and captured by the new listener, so each showCourses
        // starts it at false. Removing the old listener first stops listeners piling up across
        // calls.
        courseScrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.course_recycler_view).removeOnScrollListener(it)
        }
        val scrollListener = object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // Scrolls back up by the footer height only when a user drag ends with
                            // the last row in view. A null footer gives 0, so no scroll happens.
                            if (isLastItemVisible(requireView().findViewById<RecyclerView>(R.id.course_recycler_view)) && dragged) {
                                requireView().findViewById<RecyclerView>(R.id.course_recycler_view)
                                    .smoothScrollBy(
                                        0,
                                        -((requireView().findViewById<RecyclerView>(R.id.course_recycler_view).adapter as CourseAdapter).getFooterView()?.height
                                            ?: 0)
                                    )
                                // Cleared so a later settle without a new drag does not scroll
                                // again.
                                dragged = false
                            }
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            dragged = true
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                }
            }
        courseScrollListener = scrollListener
        requireView().findViewById<RecyclerView>(R.id.course_recycler_view).addOnScrollListener(scrollListener)

        // Posted so the check runs after the list has laid out the new data.
        requireView().findViewById<RecyclerView>(R.id.course_recycler_view).post {
            updateFooterVisibility()
        }

    }

    /**
     * getGlobalVisibleRect returns true when any part of tv_end is on screen, for example when a
     * short list leaves it in view. In that case both the adapter footer and tv_end are hidden;
     * otherwise both are shown.
     */
    private fun updateFooterVisibility() {
        val rect = Rect()
        // 获取视图可见区域的矩形坐标，并更新到rect对象中
        val vis = requireView().findViewById<TextView>(R.id.tv_end).getGlobalVisibleRect(rect)
        Log.i("tag", "vis=============" + vis)
        if (vis) {
            (requireView().findViewById<RecyclerView>(R.id.course_recycler_view).adapter as CourseAdapter).getFooterView()?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_end).visibility = View.GONE
        } else {
            (requireView().findViewById<RecyclerView>(R.id.course_recycler_view).adapter as CourseAdapter).getFooterView()?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_end).visibility = View.VISIBLE
        }
    }

    // 辅助判断是否滚动到了最后一项
    fun isLastItemVisible(recyclerView: RecyclerView): Boolean {
        // Needs a LinearLayoutManager, or the cast throws.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // childCount counts attached rows and is used only to reject an empty list. With 8 adapter
        // items, last visible position 7 and an idle list, the result is true.
        val itemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val scrollState = recyclerView.scrollState
        // 列表非空 && 滚动到最后项 && 滚动已停止
        return itemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && scrollState == RecyclerView.SCROLL_STATE_IDLE
    }

    /**
     * 加载课程的数据
     */
    fun loadCourses(subjectId: Int = 0, subjectTitle: String,callback: (()->Unit)? = null) {

        // The spinner starts and subjectId and subjectTitle are stored before the request, so
        // onResume repeats this query even if it fails.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(true)
        this.subjectId = subjectId
        this.subjectTitle = subjectTitle
        context.sendRequestFullWithDefaults(
            ALevelService::class.java,
            { it.getALevelCourseList(subjectId) },
            { it: ALevelMainPageInfoBean ->
                context.runIfContextAlive {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
                    // subjectId 0 gives the plain heading. Any other id puts the title and " - "
                    // before it.
                    requireView().findViewById<TextView>(R.id.course_title_tv).text =
                        (if (subjectId == 0) "" else "${subjectTitle} - ") + "课程列表"
                    // All entrances are cleared, then every subject with the requested id is
                    // marked. Id 0 marks none unless a subject has id 0.
                    subjects.forEach {
                        it.selected = false
                    }
                    subjects.forEach { subject ->
                        if (subject.subjectId == subjectId) {
                            subject.selected = true
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.main_entrances_recycler_view)?.adapter?.notifyDataSetChanged()
                    showCourses(it.courseList ?: ArrayList())
                    // callback runs last and only on success.
                    if (callback != null) callback()
                }
            },
            { it ->
                context.runIfContextAlive {
                    // A failed subject load also replaces the whole page with the error callback,
                    // whose retry runs loadData.
                    mLoadService.showCallback(ErrorCallback::class.java)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setRefreshing(false)
                }
            }
        )
    }

}
