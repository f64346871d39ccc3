/*
 * Builds a home page from a MainPageBean3 with four parts: a banner carousel, a course entry
 * image, a listening card and a list of word articles. onViewCreated wraps the root scroll view in
 * a LoadSir loading/error layer, sizes and starts the banner through initBanner, and then renders
 * any cached page JSON at once. loadData then fetches fresh content through HomeNewService and
 * renders it again with renderPage. Once isCacheLoaded is true, the loading and error placeholders
 * no longer cover content that is already shown. initBanner must run before bindBanner, because it
 * assigns the disableVerticalScrollListener that bindBanner attaches again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import com.jess.arms.utils.ArmsUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenerDetailBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBean3
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.ListenListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IFunListAiiSpaceAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import org.json.JSONObject
import java.io.Serializable

class HomeFragment3 : Fragment(), ScreenAutoTracker {

    /**
     * Set by setUserVisibleHint; onResume reloads the page only while this is true.
     */
    private var isUserVisible = false

    /**
     * Becomes true after cached data is rendered or a network load succeeds. While it is true,
     * showLoadingState and showLoadError do nothing, so a failed refresh leaves the content
     * already on screen.
     */
    var isCacheLoaded = false
    /**
     * Keeps the beans of the last bound banner so that a click position from the banner can be
     * mapped back to its BannerBean; only this class can reassign it.
     */
    var bannerBeanList: ArrayList<BannerBean>? = null
        private set

    //防止过度滑动
    lateinit var disableVerticalScrollListener: View.OnTouchListener

    //加载框架
    lateinit var loadService: LoadService<*>
    /**
     * 广告轮播点击
     */
    private val adBannerOnClickListener: (bean: BannerBean, from: String?) -> Unit = { bean, from ->
        HomeFragment3BannerClickListener(this)(bean, from)
    }


    /**
     * Attaches disableVerticalScrollListener to each direct child from startIndex onward and to
     * every descendant of those children, because nested groups always restart at index 0. It
     * needs initBanner to have assigned the listener first, or the lateinit access throws.
     */
    private fun setTouchListenerRecursively(viewGroup: ViewGroup, startIndex: Int = 0) {
        val childCount = viewGroup.childCount
        for (i in startIndex until childCount) {
            val view = viewGroup.getChildAt(i)
            view.setOnTouchListener(disableVerticalScrollListener)
            if (view is ViewGroup && view.childCount > 0) {
                setTouchListenerRecursively(view)
            }
        }
    }

    /**
     * 跳转到听力
     */
    fun openListenDetail(iListenBean: ListenerDetailBean.DataBean? = null) {
        // The result comes back under request code 16391. When no bean is given, null is stored
        // under "iListenBean".
        val intent = Intent(activity, ListenListActivity::class.java)
        // The cast succeeds only if the runtime bean implements Serializable; any other non-null
        // object throws ClassCastException here.
        intent.putExtra("iListenBean", iListenBean as Serializable?)
        startActivityForResult(intent, 16391)
    }

    /**
     * Asks for storage and audio permissions through PermissionUtil, using RxPermissions on the
     * host activity. activity!! and context!! throw if the fragment is not attached.
     */
    fun checkRecordPermissions(callBack: (() -> Unit?)? = null) {

        PermissionUtil.requestPermission(
                object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {

                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {

                    }

                    //拒绝并禁止提示时调用
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        // Both are declared as nullable vars before they are created so the
                        // listener object below can capture them. The helper is assigned after the
                        // listener, which works because the listener reads it only when OnSetting
                        // runs later.
                        var dialog: RequestPermissionDialog? = null
                        var permissionSettingsHelper: PermissionSettingsHelper? = null
                        dialog = RequestPermissionDialog(context!!)
                        dialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnSetting() {
                                dialog?.dismiss()
                                permissionSettingsHelper?.openAppSettings()
                            }

                            override fun OnCancel() {
                                dialog?.dismiss()
                            }

                        })

                        permissionSettingsHelper = PermissionSettingsHelper(context!!)
                        // Only the first recognised entry in the denied list picks the dialog
                        // type. For example, [WRITE_EXTERNAL_STORAGE, RECORD_AUDIO] shows type 3
                        // and stops. If neither name appears, no dialog is shown.
                        loop@ for (permission in permissions) {
                            when {
                                permission.equals("android.permission.RECORD_AUDIO", ignoreCase = true) -> {
                                    dialog?.setPermissionType(2)
                                    dialog?.show()
                                    break@loop
                                }
                                permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", ignoreCase = true) -> {
                                    dialog?.setPermissionType(3)
                                    dialog?.show()
                                    break@loop
                                }
                            }
                        }
                    }
                }, RxPermissions(activity!!),
                ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
        )
    }

    /**
     * iword列表
     */
    fun startWordsList(block: ((Intent) -> Intent)?) {
        // The block adds extras to the same Intent object, so its return value is not needed. The
        // result comes back under request code 8193.
        val intent = Intent(activity, WordsListActivity::class.java)
        block?.invoke(intent)
        startActivityForResult(intent, 8193)
    }

    private fun bindBanner(data: MainPageBean3) {
        // bannerImage!! throws NullPointerException when the page has no banner list.
        bannerBeanList = data.bannerImage!!
        data.bannerImage!!.map {
            // Each empty url is replaced by a placeholder drawable id, so the mapped list mixes
            // Int and String. For example, urls ["", "a"] become [placeholder_69v38, "a"], and the
            // banner's Glide loader accepts either type.
            if (TextUtils.isEmpty(it.url))
                R.mipmap.placeholder_69v38
            else
                it.url!!
        }.let {
            // With exactly one banner, the drag listener is removed and a plain click listener
            // opens bannerBeanList[0]. Otherwise the banner reports a page position, which is used
            // as the index into bannerBeanList in the same order.
            if (bannerBeanList != null && bannerBeanList?.size == 1) {
                requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(null)
                requireView().findViewById<Banner>(R.id.banner_course).setOnClickListener {
                    adBannerOnClickListener.invoke(bannerBeanList!![0], "banner")
                }
            } else {
                requireView().findViewById<Banner>(R.id.banner_course).setOnBannerListener {
                    adBannerOnClickListener.invoke(bannerBeanList!![it], "banner")
                }
                requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(disableVerticalScrollListener)
                // startIndex 1 skips the banner's first direct child; all later children and their
                // descendants get the listener.
                setTouchListenerRecursively((requireView().findViewById<Banner>(R.id.banner_course)), 1)
            }
            // Replaces the two placeholder images set in initBanner with the mapped list.
            requireView().findViewById<Banner>(R.id.banner_course).update(it)
        }
    }

    /**
     * 列表
     */
    fun openIFunList() {
        // Collects the video ids of the adapter on ifun_recycler_view when it is an
        // IFunListAiiSpaceAdapter; a null videoId throws. With no such adapter, a one-element
        // array holding an empty string is sent instead. The result comes back under request code
        // 16386.
        val funAdapter = view?.findViewById<RecyclerView>(R.id.ifun_recycler_view)?.adapter
        var list = (funAdapter as? IFunListAiiSpaceAdapter)?.videos
        val idStringArr = if (list != null) list.map {
            it.videoId!!
        }.toTypedArray() else arrayOf("")
        startActivityForResult(Intent(activity, IFunListActivity::class.java)
                .putExtra("videoIdArray", idStringArr),
                16386)
    }

    /**
     * 绑定听力卡片数据
     */
    private fun bindListenCard(data: MainPageBean3) {
        // The card is made visible even when the page carries no listening data.
        requireView().findViewById<LinearLayout>(R.id.ilisten_layout).visibility = View.VISIBLE
        val iListenBox = data.iSpaceContent?.iListen
        // When a Chinese title exists, it fills the first line and the English title fills the
        // second. Otherwise the English title moves to the first line and the second line is
        // cleared.
        if (!CommonUtils.isNullOrEmpty(iListenBox?.iListen?.chnTitle)) {
            requireView().findViewById<LinearLayout>(R.id.ilisten_layout)
                    .findViewById<TextView>(R.id.item_spoken_item_list_title_chn).text = iListenBox?.iListen?.chnTitle
            requireView().findViewById<LinearLayout>(R.id.ilisten_layout)
                    .findViewById<TextView>(R.id.item_spoken_item_list_title_eng).text = iListenBox?.iListen?.engTitle
        } else {
            requireView().findViewById<LinearLayout>(R.id.ilisten_layout)
                    .findViewById<TextView>(R.id.item_spoken_item_list_title_chn).text = iListenBox?.iListen?.engTitle
            requireView().findViewById<LinearLayout>(R.id.ilisten_layout)
                    .findViewById<TextView>(R.id.item_spoken_item_list_title_eng).text = null
        }
        Glide.with(requireView().findViewById<ImageView>(R.id.ilisten_cover))
                .load(iListenBox?.iListen?.imageUrl)
                .apply(
                        RequestOptions()
                                .placeholder(R.mipmap.placeholder_120x96)
                                .centerCrop()
                )
                .into(requireView().findViewById(R.id.ilisten_cover))
        requireView().findViewById<LinearLayout>(R.id.ilisten_layout)
                .findViewById<TextView>(R.id.ilisten_channel_source)
                .text = "#${iListenBox?.iListen?.source}"
        // Stores the listening bean on the card as its tag.
        requireView().findViewById<LinearLayout>(R.id.ilisten_layout).tag = iListenBox?.iListen
        // The play button gets a click listener that does nothing, so it is clickable and consumes
        // taps; it is then enabled and shown.
        requireView().findViewById<ImageView>(R.id.ilisten_play).setOnClickListener { }

        requireView().findViewById<ImageView>(R.id.ilisten_play).isEnabled = true
        CommonUtils.show(requireView().findViewById(R.id.ilisten_play))
        // Tapping the card converts the listening item with toListenerDetailBean and opens the
        // listening list through openListenDetail.
        requireView().findViewById<LinearLayout>(R.id.ilisten_layout).setOnClickListener {
            openListenDetail(iListenBox?.iListen?.toListenerDetailBean())
        }
    }


    /**
     * Requests the same storage and audio pair as checkRecordPermissions and opens
     * RedBookHomeActivity once both are granted. A never-ask-again denial shows the same settings
     * dialog.
     */
    fun requestRedBookPermission() {
        PermissionUtil.requestPermission(
                object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        startActivity(Intent(context, RedBookHomeActivity::class.java))
                    }

                    override fun onRequestPermissionFailure(permissions: List<String>) {

                    }

                    //拒绝并禁止提示时调用
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {
                        var dialog: RequestPermissionDialog? = null
                        var permissionSettingsHelper: PermissionSettingsHelper? = null
                        dialog = RequestPermissionDialog(context!!)
                        dialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnSetting() {
                                dialog?.dismiss()
                                permissionSettingsHelper?.openAppSettings()
                            }

                            override fun OnCancel() {
                                dialog?.dismiss()
                            }

                        })

                        permissionSettingsHelper = PermissionSettingsHelper(context!!)
                        loop@ for (permission in permissions) {
                            when {
                                permission.equals("android.permission.RECORD_AUDIO", ignoreCase = true) -> {
                                    dialog?.setPermissionType(2)
                                    dialog?.show()
                                    break@loop
                                }
                                permission.equals("android.permission.WRITE_EXTERNAL_STORAGE", ignoreCase = true) -> {
                                    dialog?.setPermissionType(3)
                                    dialog?.show()
                                    break@loop
                                }
                            }
                        }
                    }
                }, RxPermissions(activity!!), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"
        )
    }


    private fun bindCourseChannel(data: MainPageBean3) {
        // Opens CourseListActivity2 with its fromHomeKey flag set to true.
        requireView().findViewById<ImageView>(R.id.course_channel_image).setOnClickListener {
            startActivity(Intent(activity, CourseListActivity2::class.java)
                    .putExtra(CourseListActivity2.fromHomeKey, true))
        }
        // find_course_img is both the placeholder and the error image, so a missing or failing url
        // still shows it.
        Glide.with(requireView().findViewById<ImageView>(R.id.course_channel_image))
                .load(data.iSpaceContent?.course?.imageUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.find_course_img)
                        .error(R.mipmap.find_course_img)
                        .centerCrop()
                )
                .into(requireView().findViewById<ImageView>(R.id.course_channel_image))
    }

    private fun initBanner() {
        val imageLoader = object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                Glide.with(context).load(path).into(imageView)
            }
        }
        // Two placeholders let the carousel run before any page data arrives. Pages turn every
        // 5000 ms.
        val arrayList = ArrayList<Int>().apply {
            this.add(R.mipmap.placeholder_69v38)
            this.add(R.mipmap.placeholder_69v38)
        }
        requireView().findViewById<Banner>(R.id.banner_course).setImages(arrayList)
        requireView().findViewById<Banner>(R.id.banner_course).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.banner_course).setImageLoader(imageLoader)

        val mWindowsManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mDisplay = mWindowsManager.defaultDisplay
        val screenWidth = mDisplay.width
        // The banner keeps a 245:100 ratio of the screen width minus 5 dp on each side. For
        // example, at 1080 px wide and 3x density, showImageWidth = 1080 - 30 = 1050 and height =
        // 105000 / 245 = 428 after integer division.
        val showImageWidth = screenWidth - 2 * DensityUtils.dpToPx(context!!, 5F)
        var bannerLayoutParam = (requireView().findViewById<Banner>(R.id.banner_course).layoutParams as RelativeLayout.LayoutParams).apply {
            this.height = showImageWidth * 100 / 245
        }
        requireView().findViewById<Banner>(R.id.banner_course).layoutParams = bannerLayoutParam
        // The mask gets the same params object, so it matches the banner's size exactly.
        requireView().findViewById<ImageView>(R.id.banner_mask).layoutParams = bannerLayoutParam
        requireView().findViewById<Banner>(R.id.banner_course).setIndicatorGravity(7)
        requireView().findViewById<Banner>(R.id.banner_course).start()
        // 防止过度滑动
        var downX = 0f
        disableVerticalScrollListener = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> downX = event.x
                // Any horizontal movement at all stops the parent chain from intercepting, so the
                // enclosing scroll view does not take a swipe; UP or CANCEL releases that lock.
                MotionEvent.ACTION_MOVE -> if (Math.abs(event.x - downX) > 0f) v.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false lets each view still handle the touch itself, so the banner keeps
            // paging and clicking.
            false
        }
        requireView().findViewById<Banner>(R.id.banner_course).setOnTouchListener(disableVerticalScrollListener)
        // Starts at index 0, so every descendant of the banner gets the listener.
        setTouchListenerRecursively((requireView().findViewById<Banner>(R.id.banner_course)))
    }

    private fun bindWordsArticles(data: MainPageBean3) {
        // Clearing first stops rows from piling up when the cached render is followed by a network
        // render.
        requireView().findViewById<LinearLayout>(R.id.iwords_article_content_layout).removeAllViews()
        data.iSpaceContent?.iWordsArticle?.let {
            it.articleInfo?.forEachIndexed { index, iwordArticle ->
                var itemView = layoutInflater.inflate(R.layout.item_home_iwords_data_list, null)
                CommonUtils.show(itemView.findViewById(R.id.background_line))
                (itemView.findViewById<CardView>(R.id.iwords_items_card).layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(context, 8F)
                Glide.with(itemView.findViewById<ImageView>(R.id.iwords_items_image))
                        .load(iwordArticle.scenePicUrl)
                        .apply(
                                RequestOptions()
                                        .placeholder(R.mipmap.placeholder_90x120)
                                        .error(R.mipmap.bg_iwords_list)
                                        .centerCrop()
                        )
                        .into(itemView.findViewById<ImageView>(R.id.iwords_items_image))

                itemView.findViewById<TextView>(R.id.iwords_items_title).text = iwordArticle.sceneName

                itemView.findViewById<TextView>(R.id.iwords_items_flag).text = iwordArticle.label?.joinToString("　", transform = { label -> "#$label" })
                itemView.findViewById<TextView>(R.id.iwords_items_watch).text = "${iwordArticle.readNum}已阅读"
                // The raw read count is also kept in the view's tag.
                itemView.findViewById<TextView>(R.id.iwords_items_watch).tag = iwordArticle.readNum

                requireView().findViewById<LinearLayout>(R.id.iwords_article_content_layout).addView(itemView)
                // Every row opens the word list with showType "2", whichever article was tapped.
                itemView.setOnClickListener {
                    startWordsList { intent -> intent.putExtra("showType", "2") }
                }

                // Only the last row shows its divider.
                if (it.articleInfo != null && index == it.articleInfo!!.size - 1) {
                    CommonUtils.show(itemView.findViewById(R.id.iwords_item_layout_divider))
                }

            }
            // The channel header becomes clickable only when the article list exists; it opens the
            // same screen as the rows.
            if (it.articleInfo != null) {
                requireView().findViewById<RelativeLayout>(R.id.iwords_article_channel_layout).setOnClickListener {
                    startActivityForResult(Intent(activity, WordsListActivity::class.java).putExtra("showType", "2"), 8193)
                }
            }
        }
    }

    private fun showLoadingState() {
        // Skipped once content is on screen, so a refresh does not hide it behind the loading
        // view.
        if (!isCacheLoaded)
            loadService.showCallback(LoadingCallback::class.java)
    }

    fun showLoadSuccess() {
        // Always switches the LoadSir layer back to the real content.
        loadService.showSuccess()
    }

    fun showLoadError() {
        // The error page appears only when nothing has been rendered yet.
        if (!isCacheLoaded)
            loadService.showCallback(ErrorCallback::class.java)
    }

    fun getMainActivity(): MainActivity2? {
        // Returns null when the host is not a MainActivity2 or the fragment is detached.
        return (activity as? MainActivity2)
    }

    fun renderPage(data: MainPageBean3) {
        // The parts are bound in order; an exception in one, such as a null banner list, stops the
        // ones after it.
        bindBanner(data)
        bindCourseChannel(data)
        bindListenCard(data)
        bindWordsArticles(data)
    }

    /**
     * Shows the loading view unless content is already visible, then fetches the page through
     * HomeNewService.
     */
    fun loadData(refreshAd: Boolean = false, forceRefresh: Boolean = false) {
        showLoadingState()
        CommonUtils.requestData(
                context,
                HomeNewService::class.java,
                { it.getGetMainPageContent() },
                {
                    showLoadSuccess()
                    // The flag is set before rendering, so later failed loads keep this content
                    // instead of showing the error page.
                    isCacheLoaded = true
                    renderPage(it)
                },
                { showLoadError() }
        )
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda is LoadSir's reload callback, so a tap on the loading or error view calls
        // loadData again.
        loadService = LoadSir.Builder().addCallback(LoadingCallback()).addCallback(ErrorCallback())
                .build().register(requireView().findViewById<ScrollView>(R.id.root_layout)) {
                    loadData()
                }
        if (activity != null) {
            // Posting waits until the view is laid out, then sets the spacer's height to the
            // status bar height.
            requireView().findViewById<View>(R.id.view_bar).post(object : Runnable {
                override fun run() {
                    requireView().findViewById<View>(R.id.view_bar).layoutParams.height =
                            ImmersionBar.getStatusBarHeight(activity!!)
                }
            })
        }

        // Gives the course and listening views fixed ids for SensorsData tracking.
        SensorsDataAPI.sharedInstance().setViewID(requireView().findViewById<ImageView>(R.id.course_channel_image), "口语课入口")
        SensorsDataAPI.sharedInstance().setViewID(requireView().findViewById<LinearLayout>(R.id.ilisten_layout), "听力查看全部")
        // Must run before renderPage below, because bindBanner uses the touch listener created
        // here.
        initBanner()
        try {
            // A null result means no cache exists. The JSON is parsed with the app component's
            // Gson.
            val cache = getString2(context!!, "main_page_cache", null, "home_cache_data")
            if (cache != null) {
                val data = ArmsUtils.obtainAppComponentFromContext(context).gson().fromJson(cache, MainPageBean3::class.java)
                // Set before renderPage; if rendering throws, the catch sets it back to false.
                isCacheLoaded = true
                renderPage(data)
                // Shows the cached content at once while a network load may still follow.
                loadService.showSuccess()
            } else {
                isCacheLoaded = false
            }
        } catch (e: Exception) {
            isCacheLoaded = false
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloads on every resume while the page is visible to the user.
        if (isUserVisible) {
            loadData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isUserVisible = isVisibleToUser
        // The hint can arrive before onCreateView. The view check prevents loadData from touching
        // a missing view, and onResume covers the load later.
        if (isVisibleToUser && view != null) {
            loadData()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun getScreenUrl(): String {
        // Fixed page URL reported to SensorsData's ScreenAutoTracker for this screen.
        return "jingxiaoai://page/find"
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The dollar sign is escaped so that Kotlin does not read $title as a string template.
        properties.put("\$title", "发现")
        return properties
    }

}
