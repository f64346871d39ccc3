/*
 * Builds the listening home screen from one network response. onCreate first wraps the scroll view
 * in a LoadSir LoadService that shows the loading view by default, then sets up the permission
 * dialog and the settings helper, and only then calls loadTypeData. When the request succeeds,
 * renderHomeData fills the content LinearLayout with up to three titled sections: nine-point
 * training, real-exam training and the study guide. bindTypeItem fills each row and gives it a
 * click handler that asks for storage write permission before opening ListeningTabListActivity; a
 * permanent denial shows the permission dialog, whose settings button goes through
 * permissionJumper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.AppRouter
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnMain
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestHomeListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsWordsEmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.json.JSONException
import org.json.JSONObject

class ListeningSelectTypeActivity: AppCompatActivity(), ScreenAutoTracker {


    /**
     * Returned to the ScreenAutoTracker interface as this screen's URL for automatic screen-view
     * tracking.
     */
    override fun getScreenUrl(): String = "jingxiaoai://page/listenHomePage"

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject = JSONObject().apply {
        put("\$title", "听力列表页面")
    }

    /**
     * Created in onCreate and shown only from the permission handler in bindTypeItem, at the point
     * where a storage request has been denied with "never ask again".
     */
    var permissionDialog: RequestPermissionDialog? = null
        private set
    /**
     * Used only by the dialog's settings button, so it is assigned by the time any click can reach
     * it, even though it is created after the dialog listener.
     */
    var permissionJumper: PermissionSettingsHelper? = null
        private set

    /**
     * Must be assigned in onCreate before loadTypeData runs, because both request callbacks touch
     * it and a lateinit read before assignment throws.
     */
    lateinit var loadService: LoadService<*>

    /**
     * Rebuilds the whole list from one response. Each section header is a bold 14sp TextView with
     * a 20dp top margin, and each row is an inflated item layout with a 10dp top margin.
     */
    fun renderHomeData(bean: ListenQuestHomeListBean) {

        // Clearing first means a second call, for example after a reload, replaces the rows
        // instead of appending a duplicate set.
        findViewById<LinearLayout>(R.id.content_layout)?.removeAllViews()

        // The header is added only when the list has at least one entry, so an empty list yields
        // neither a header nor rows.
        if (bean.ninePointInfo != null && !bean.ninePointInfo.isNullOrEmpty()) {

            findViewById<LinearLayout>(R.id.content_layout)?.run {

                TextView(this@ListeningSelectTypeActivity).apply {
                    text = "九分达人基础训练"

                    setTextColor(Color.parseColor("#333333"))
                    setTextSize(14f)
                    paint.isFakeBoldText = true

                }.let {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)

                    layoutParams.topMargin = DensityUtils.dp2px(this@ListeningSelectTypeActivity, 20f)

                    addView(it, layoutParams)
                }
            }

            bean.ninePointInfo.forEach {

                findViewById<LinearLayout>(R.id.content_layout)?.run {

                    LayoutInflater.from(this@ListeningSelectTypeActivity)
                        .inflate(R.layout.view_home_listening_item, null, false)
                        .apply {

                            // bindTypeItem runs before the listener below, so that listener
                            // replaces the permission-gated one. Nine-point rows therefore go
                            // straight to the purchase check without asking for storage
                            // permission.
                            bindTypeItem(it, this)

                            this.setOnClickListener{

                                AppRouter.checkNinePointsPurchase(context, true)
                            }

                        }
                        .let {

                            val layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)

                            layoutParams.setMargins(0, DensityUtils.dp2px(this@ListeningSelectTypeActivity, 10f), 0, 0)

                            addView(it, layoutParams)

                        }



                }
            }


        }


        // Appending ogInfo here, before the header check, makes it the last real-exam item. It
        // also lets the header appear when typeList held nothing else. This changes the bean's own
        // list when it has one, so rendering the same bean again adds ogInfo again.
        val typeList = bean.typeList ?: bean.ogInfo?.let { arrayListOf<ListenQuestHomeListBean.TypeListBean>() }
        bean.ogInfo?.let { og ->

            (typeList as ArrayList<ListenQuestHomeListBean.TypeListBean>).add(og)
        }


        // Because ogInfo has already been added, a response with an empty typeList but a non-null
        // ogInfo still gets this header.
        if (typeList != null && !typeList.isNullOrEmpty()) {

            findViewById<LinearLayout>(R.id.content_layout)?.run {

                TextView(this@ListeningSelectTypeActivity).apply {
                    text = "听力真题训练"

                    setTextColor(Color.parseColor("#333333"))
                    setTextSize(14f)
                    paint.isFakeBoldText = true

                }.let {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)

                    layoutParams.topMargin = DensityUtils.dp2px(this@ListeningSelectTypeActivity, 20f)

                    addView(it, layoutParams)
                }
            }
        }

        // These rows keep the click handler from bindTypeItem, so a tap asks for permission and
        // then opens the tab list with the row's classification key and setId.
        typeList?.forEach {

            findViewById<LinearLayout>(R.id.content_layout)?.run {

                LayoutInflater.from(this@ListeningSelectTypeActivity)
                    .inflate(R.layout.view_home_listening_item, null, false)
                    .apply {
                        bindTypeItem(it, this)
                    }

                    .let {

                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)

                        layoutParams.setMargins(0, DensityUtils.dp2px(this@ListeningSelectTypeActivity, 10f), 0, 0)

                        addView(it, layoutParams)

                    }



            }
        }

        // The guide section appears only when the response has a guide, and it always holds
        // exactly one row.
        bean.listeningGuide?.let { listeningGuide ->

            findViewById<LinearLayout>(R.id.content_layout)?.run {

                TextView(this@ListeningSelectTypeActivity).apply {
                    text = "听力学习指南"

                    setTextColor(Color.parseColor("#333333"))
                    setTextSize(14f)
                    paint.isFakeBoldText = true

                }.let {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)

                    layoutParams.topMargin = DensityUtils.dp2px(this@ListeningSelectTypeActivity, 20f)

                    addView(it, layoutParams)
                }
            }

            findViewById<LinearLayout>(R.id.content_layout)?.run {

                LayoutInflater.from(this@ListeningSelectTypeActivity)
                    .inflate(R.layout.view_home_listening_item, null, false)
                    .apply {
                        bindTypeItem(listeningGuide, this)

                        // This replaces bindTypeItem's listener, so the guide row opens the web
                        // view with its h5Url and skips the permission request.
                        this.setOnClickListener {

                            startActivity(Intent(this@ListeningSelectTypeActivity, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.urlExtraKey(), listeningGuide.h5Url))
                        }

                    }

                    .let {

                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)

                        layoutParams.setMargins(0, DensityUtils.dp2px(this@ListeningSelectTypeActivity, 10f), 0, 0)

                        addView(it, layoutParams)

                    }



            }
        }
    }

    /**
     * Binds one row's image, title, subtitle, bonus tag and visibility, and installs the default
     * click handler. Glide is tied to the ImageView, so the load follows that view's lifecycle.
     */
    private fun bindTypeItem(b: ListenQuestHomeListBean.TypeListBean, view: View) {

        Glide.with(view.findViewById<ImageView>(R.id.listening_type_item_iv))
            .load(b.img)
            .transition(DrawableTransitionOptions().crossFade())
            .into(view.findViewById<ImageView>(R.id.listening_type_item_iv))


        view.findViewById<TextView>(R.id.listening_type_item_title_tv)?.run {
            text = b.title

        }

        view.findViewById<TextView>(R.id.listening_type_item_description_tv)?.run {
            text = b.subTitle

        }

       // A null, empty or whitespace-only subtitle hides the description view instead of leaving a
       // blank line.
       if( b.subTitle.isNullOrBlank()) {

           view.findViewById<TextView>(R.id.listening_type_item_description_tv)?.run {
               hide()
           }
       } else {
           view.findViewById<TextView>(R.id.listening_type_item_description_tv)?.run {
               show()
           }

       }

        // The tag view is shown and its text set only when bonusName has visible text.
        if(b.bonusName.isNullOrBlank()) {

            view.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.run {
                hide()
            }
        } else {
            view.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.run {
                show()
            }

            view.findViewById<TextView>(R.id.listening_type_item_tag_tv)?.run {
                text = b.bonusName
            }

        }

        // A null isHidden counts as false, so rows are visible unless the server sends true.
        if (b.isHidden == true) {
            view.hide()
        } else {
            view.show()
        }


        view.setOnClickListener {

            // Asks for WRITE_EXTERNAL_STORAGE through RxPermissions, and errors during the request
            // go to an RxErrorHandler that uses ErrorMessageHandler. The next screen opens only
            // from the success callback.
            PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {

                override fun onRequestPermissionSuccess() {

                    // ListeningTabListActivity receives the row's classification key under "type"
                    // and its set id under "setId". Either can be null if the bean's field is
                    // null.
                    startActivity(Intent(this@ListeningSelectTypeActivity
                                    , ListeningTabListActivity::class.java)
                            .putExtra("type", b.classcificationKey)
                            .putExtra("setId", b.setId))
                }

                // A plain denial does nothing, so the user can tap the row again to be asked
                // again.
                override fun onRequestPermissionFailure(permissions: MutableList<String>) {

                }

                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {

                    // The labelled run lets return@exit leave forEach at the first storage
                    // permission it finds, so the dialog is set up and shown at most once per
                    // denial.
                    run exit@{

                        permissions.forEach {

                            if (it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {

                                permissionDialog?.setPermissionType(3)

                                permissionDialog?.show()

                                return@exit

                            }
                        }
                    }
                }

            }, RxPermissions(this@ListeningSelectTypeActivity),
                    RxErrorHandler.builder()
                            .with(this@ListeningSelectTypeActivity)
                            .responseErrorListener(ErrorMessageHandler())
                            .build(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)

        }

    }


    /**
     * Fetches the home data through the shared request helper. Success switches the LoadService to
     * content and renders on the main thread; failure shows ErrorCallback, whose reload listener
     * calls this method again.
     */
    fun loadTypeData() {

        request(
                serviceClass = ListeningService::class.java,
                request = { service ->

                    service.getTypeChoisePageInfo()
                },

                onSuccess = {

                    runOnMain {

                        // Content is shown before rendering so the rows build into the visible
                        // layout rather than behind the loading view.
                        loadService.showSuccess()

                        renderHomeData(it)


                    }

                },

                onError = {

                    loadService.showCallback(ErrorCallback::class.java)
                }

        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_listening_select_type)

        // Registering on the scroll view lets LoadSir swap the loading, error and empty views over
        // the content. Loading is the default, so the screen shows it right away while the first
        // request runs.
        loadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(IeltsWordsEmptyCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(findViewById<ScrollView>(R.id.scroll_view), object : Callback.OnReloadListener {
                    /**重新加载  */
                    override fun onReload(v: View?) {

                        loadTypeData()
                    }

                })

        findViewById<ImageView>(R.id.back).setOnClickListener {

            onBackPressed()
        }

        permissionDialog = RequestPermissionDialog(this)

        permissionDialog?.setPermissionListener(object : RequestPermissionDialog.PermissionListener {

            override fun OnCancel() {

                // The non-null assertion depends on permissionDialog being assigned just above,
                // before this listener is attached.
                if (permissionDialog!!.isShowing) {

                    permissionDialog?.dismiss()
                }
            }

            override fun OnSetting() {

                if (permissionDialog!!.isShowing) {

                    permissionDialog?.dismiss()
                }

                // The settings button closes the dialog and then hands off to the helper to open
                // the app's permission settings.
                permissionJumper?.openSettings()

            }


        })

        permissionJumper = PermissionSettingsHelper(this)


        // Called last so that loadService and the dialog both exist before any response or error
        // callback can use them.
        loadTypeData()
    }
}
