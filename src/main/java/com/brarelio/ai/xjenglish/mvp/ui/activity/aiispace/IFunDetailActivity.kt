/*
 * Shows one video from the id passed in the launching intent, lets the user page through and post
 * comments on it, and shares it to WeChat Moments. onCreate wires the views and starts two
 * requests through the IFunApiClient in presenter: one for the video's details and one for the
 * first page of comments. The response callbacks switch to the UI thread before touching views.
 * They replace the shared iFunVideo, append to comments and the adapter, and advance
 * lastCommentId. iFunVideo is written to the saved-instance bundle and returned to the caller in
 * finish. VideoDetailUpdater also configures the player, the like and share buttons, and the share
 * dialog from a loaded video.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.presenter.aiispace.IFunApiClient
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IFunDetailCommentAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_ifun_detail.*
import kotlinx.android.synthetic.main.layout_ifun_detail_comment_header.*

import java.io.Serializable
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.internal.Ref

/**
 * @描述 iFun 视频详情页：播放视频，展示并发表评论
 */
class IFunDetailActivity : AppCompatActivity() {



    /**
     * Assigned in onCreate before the first loadComments call; loadComments and the refresh
     * listener both touch it, so they must not run before that assignment.
     */
    lateinit var adapter: IFunDetailCommentAdapter

    private var screenHeight: Int = 0
    /**
     * Kept in step with the adapter's own list: every reset clears both, and CommentCallback
     * appends the same page to both.
     */
    val comments = ArrayList<CommentBean>()

    /**
     * A placeholder holding id "0" until a detail response arrives; the callbacks replace it, and
     * it is saved across state loss and handed back in finish.
     */
    var iFunVideo = IFunVideo("0")

    /**
     * A shared player option builder that VideoDetailUpdater configures and builds onto the player
     * view.
     */
    val videoManager = GSYVideoOptionBuilder()
    val presenter = IFunApiClient()

    /**
     * Paging cursor for getNextComments: "0" requests the first page, and CommentCallback moves it
     * after each non-empty page.
     */
    var lastCommentId: String = "0"









    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ifun_detail)

        //设置状态栏
        val window = window
        // statusBarColor only takes effect while the window draws the system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK

        back.setOnClickListener {
            this@IFunDetailActivity.onBackPressed()
        }

        //得到屏幕高度
        val windowM = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenHeight = windowM.defaultDisplay.height

        // The only input taken from the intent; the same id drives the detail request, the refresh
        // and, through iFunVideo, every comment request.
        val videoId = intent.getStringExtra("videoId")

        iFunVideo.videoId = videoId

        val layoutParams = videoPlayer.layoutParams
        // Sizes the player at a 1920:1080 ratio of the screen width using integer math, e.g. a
        // 1080 px wide screen gives 1080 * 1080 / 1920 = 607 px tall.
        layoutParams.height = windowM.defaultDisplay.width * 1080 / 1920
        videoPlayer.layoutParams = layoutParams

        val header = layoutInflater.inflate(R.layout.layout_ifun_detail_comment_header, null)

        //隐藏播放器自带的返回键和标题
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.titleTextView.visibility = View.GONE

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

        // One callback instance serves both the first detail load and every pull-to-refresh, and
        // it stops the refresh spinner on success or error.
        val callback = VideoDetailCallback(this, swipeRefreshLayout, videoId)

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // A refresh stops playback, empties the list and adapter, then re-fetches details and
            // restarts comments from the first page.
            GSYVideoManager.releaseAllVideos()

            comments.clear()

            adapter.clearComments()

            presenter.getVideoDetail(this, videoId, callback)

            loadComments(true)



        }

        presenter.getVideoDetail(this, videoId, callback)

        commit.setOnClickListener {
            postComment()
        }

        //输入框事件监听
        input_comment.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                postComment()
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after a send.
            false
        }
        // The send button is visible exactly while the input has focus; onBackPressed uses that
        // visibility to detect an active edit.
        input_comment.setOnFocusChangeListener { v, hasFocus ->
            commit.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }




        // Items get full width and wrapped height by default, so comment rows stretch across the
        // list.
        val layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }


        }
        ifun_comment_recycler_view.layoutManager = layoutManager

        // Divider colour is half-transparent grey (alpha 128 of 255).
        val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation, Color.argb(128, 153, 153, 153))
        ifun_comment_recycler_view.addItemDecoration(dividerItemDecoration)

        // The adapter calls this lambda to ask for the next page, which keeps the current cursor
        // and list.
        adapter = IFunDetailCommentAdapter {
            loadComments(false)
        }
        adapter.addHeaderView(header)

        adapter.addComments(comments)
        ifun_comment_recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()


        // The first page of comments is requested once the adapter is attached, so the reset
        // inside loadComments has an adapter to clear.
        loadComments(true)
    }



    /**
     * 在界面线程中将播放器切换为全屏
     */
    private fun resolveFullBtn(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        // startWindowFullscreen is only reached through CommonUtils.runOnUiThreadIfActive with
        // this activity.
        CommonUtils.runOnUiThreadIfActive(this) {
            standardGSYVideoPlayer.startWindowFullscreen(this, false, true)
        }
    }

    /**
     * 发表评论
     */
    private fun postComment() {
        // Blank input sends nothing; otherwise the text is posted and the field is cleared at
        // once, without waiting for the server's answer.
        if (TextUtils.isEmpty(input_comment?.text.toString())) return

        presenter.postComment(
            this,
            iFunVideo.videoId!!,
            input_comment.text.toString(),
            com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.CommentCallback2(
                this
            )
        )

        input_comment.setText("")

        CommonUtils.hideKeyboard(input_comment)

        // Dropping focus also hides the send button through the focus listener.
        input_comment.clearFocus()

    }

    /**
     * 刷新评论列表的适配器，列表正在布局或滚动时稍后重试
     */
    private fun notifyCommentListChanged() {
        try {
            // A scrollState of 0 is the idle state; while the list is laying out or scrolling, the
            // refresh retries every 100 ms until both checks pass.
            if (ifun_comment_recycler_view.isInLayout || ifun_comment_recycler_view.scrollState != 0) {
                ifun_comment_recycler_view.postDelayed({
                    notifyCommentListChanged()
                }, 100)

            } else {
                // stopScroll halts any fling before the full data refresh; an
                // IllegalStateException thrown here is printed and swallowed.
                ifun_comment_recycler_view.stopScroll()
                adapter.notifyDataSetChanged()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }


    /**
     * 加载评论
     */
    fun loadComments(reset: Boolean) {
        // A reset restarts paging: the cursor returns to "0" and both the local list and the
        // adapter are emptied before the request.
        if (reset) {
            lastCommentId = "0"
            comments.clear()
            adapter.clearComments()
        }


        // The list stays disabled while a page is in flight; both CommentCallback outcomes enable
        // it again.
        ifun_comment_recycler_view.isEnabled = false

        presenter.getNextComments(
            this,
            iFunVideo.videoId!!,
            lastCommentId,
            CommentCallback()
        )
    }




    override fun onStop() {
        // Playback is released whenever the activity leaves the screen.
        GSYVideoManager.releaseAllVideos()
        super.onStop()
    }

    override fun onBackPressed() {
        // Back is handled in stages: the first press ends comment editing, the next leaves
        // fullscreen, and only then is playback released and the activity closed.
        if (commit.visibility == View.VISIBLE) {
            input_comment.clearFocus()
            videoPlayer.requestFocus()
            return
        } else {
            // 先返回正常状态
            if (videoPlayer != null && videoPlayer.isIfCurrentIsFullscreen) {
                videoPlayer.onBackFullscreen()
                return
            }
            GSYVideoManager.releaseAllVideos()
        }

        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the video stored by onSaveInstanceState under the same "iFunVideo" key.
        iFunVideo = savedInstanceState?.getSerializable("iFunVideo") as IFunVideo
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putSerializable("iFunVideo", iFunVideo)
    }


    private val selectedIds = HashSet<Int>()
    private val pendingIds = HashSet<Int>()


    override fun finish() {
        //返回参数
        val intent = Intent()
        intent.putExtra("iFunVideo", this.iFunVideo as Serializable)
        // -1 is Activity.RESULT_OK; the caller receives the current iFunVideo, including any
        // counts changed on this screen.
        this.setResult(-1, intent)
        super.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }





    /**
     * 获取视频详细信息
     */
    internal inner class VideoDetailCallback(
        private val activity: Activity,
        private val swipe: SwipeRefreshLayout,
        private val videoId: String
    ) : ResponseCallback<IFunVideo> {

        override fun onSuccess(response: IFunVideo) {
            // Delegates so the UI-thread work in onFetchSuccess holds all of the success handling.
            onFetchSuccess(response)
        }


        override fun onError(e: Throwable) {
            // A failed detail load stops the spinner, shows a toast and backs out of the screen
            // through the staged onBackPressed.
            swipe.isRefreshing = false
            CommonUtils.runOnUiThreadIfActive(activity) {
                Toast.makeText(activity, "该回答不存在，即将返回列表页", Toast.LENGTH_SHORT).show()
                activity.onBackPressed()
            }
        }


        /**
         * Replaces iFunVideo with the response, stops refreshing, and builds a fresh player
         * configuration from the response's videoUrl, with touch gestures on and auto rotation
         * enabled. It then refreshes the comment list.
         */
        fun onFetchSuccess(result: IFunVideo) {
            CommonUtils.runOnUiThreadIfActive(activity) {
                iFunVideo = result

                swipe.isRefreshing = false

                val gsyVideoOption = GSYVideoOptionBuilder()
                gsyVideoOption.setIsTouchWiget(true)
                    .setRotateViewAuto(true)
                    .setLockLand(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(result.videoUrl)
                    .setNeedOrientationUtils(false)
                    .build(videoPlayer)

                notifyCommentListChanged()

            }
        }



    }

    /**
     * 刷新点赞数和点赞图标
     */
    private fun updateLikeView(iFunVideo: IFunVideo) {
        // Skips the update once the activity is no longer alive, so a late callback does not touch
        // views.
        if (!DensityUtils.isActivityAlive(this)) {
            return
        }

        tv_like_num.text = iFunVideo.likeCount
        // Comparing with true treats a null isLiked as not liked.
        iv_like_ifun.setImageResource(if (iFunVideo.isLiked == true) R.mipmap.like_ifun_check else R.mipmap.like_ifun)
    }


    /**
     * 加载评论的回调
     */
    internal inner class CommentCallback : ResponseCallback<List<CommentBean>> {

        override fun onSuccess(response: List<CommentBean>) {
            CommonUtils.runOnUiThreadIfActive(this@IFunDetailActivity) {
                // An empty page only re-enables the list; the cursor stays put, so the next
                // request asks for the same position again.
                if (response.isEmpty()) {
                    ifun_comment_recycler_view.isEnabled = true
                    return@runOnUiThreadIfActive
                }

                // The cursor becomes the id of the first comment in the returned page, or "0" when
                // that id is null.
                lastCommentId = response.firstOrNull()?.commentId?:"0"

                comments.addAll(response)

                // The adapter's addComments takes an ArrayList, so the page is cast to one.
                adapter.addComments(response as ArrayList<CommentBean>)

                notifyCommentListChanged()

                ifun_comment_recycler_view.isEnabled = true
            }
        }

        override fun onError(e: Throwable) {
            // A failed page shows the error message and re-enables the list, leaving the cursor
            // and the already loaded comments unchanged.
            CommonUtils.runOnUiThreadIfActive(this@IFunDetailActivity) {
                Toast.makeText(
                    this@IFunDetailActivity,
                    "加载评论失败: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                ifun_comment_recycler_view.isEnabled = true
            }

        }


    }





    companion object {
        /**
         * Gives code that holds only an activity reference a way to call the private like-view and
         * fullscreen helpers.
         */
        fun refreshLikeState(activity: IFunDetailActivity, iFunVideo: IFunVideo) = activity.updateLikeView(iFunVideo)
        fun enterFullscreen(activity: IFunDetailActivity, player: StandardGSYVideoPlayer) = activity.resolveFullBtn(player)
    }

    class CommentCallback2 {
        /**
         * A Kotlin function object whose invoke shows the send-failure toast on the given
         * activity.
         */
        class CommentFailToast(private val activity: IFunDetailActivity) : (()->Unit)  {
            override fun invoke() {
                Toast.makeText(activity, "评论发送失败", Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Fills the detail screen from a loaded video: title, comment, share and like counts, tags,
     * and the player with a thumbnail. It also wires the fullscreen, like and share controls. The
     * video id is read from videoIdRef.element when the share link is built and when the share is
     * reported.
     */
    class VideoDetailUpdater(val activity: IFunDetailActivity, private val swipeRefreshLayout: SwipeRefreshLayout, val videoIdRef: Ref.ObjectRef<String>) : ResponseCallback<IFunVideo> {
        override fun onSuccess(response: IFunVideo) {
            CommonUtils.runOnActivity(activity) {
                swipeRefreshLayout.setRefreshing(false)
                activity.iFunVideo = response
                // Marks the stored video as populated from a real response, unlike the
                // placeholder.
                activity.iFunVideo.inited = true
                val textTitle: TextView = activity.findViewById(R.id.tv_title)
                textTitle.setText(activity.iFunVideo.title)
                val tvCommentNum: TextView = activity.findViewById(R.id.tv_comment_num)
                tvCommentNum.setText(activity.iFunVideo.commentCount)
                val tvShareNum: TextView = activity.findViewById(R.id.tv_share_num)
                tvShareNum.setText(activity.iFunVideo.transmitCount)
                refreshLikeState(activity, activity.iFunVideo)
                val tagView: TextView = activity.findViewById(R.id.tag_view)
                // Tags arrive comma-separated and are shown with a # prefix joined by two spaces,
                // e.g. "a,b" becomes "#a  #b". Null tags set null text, and the view is hidden
                // whenever the tags are empty.
                tagView.setText(
                    if (activity.iFunVideo.tags != null) activity.iFunVideo.tags!!.split(
                        ",").joinToString(
                        "  ") { item -> "#$item" } else activity.iFunVideo.tags)
                if (CommonUtils.isEmptyText(activity.iFunVideo.tags)) {
                    tagView.setVisibility(View.GONE)
                } else {
                    tagView.setVisibility(View.VISIBLE)
                }
                // A null videoUrl is replaced by an empty string before it reaches the player
                // builder.
                if (activity.iFunVideo.videoUrl == null) activity.iFunVideo.videoUrl = ""
                // Glide loads the cover image into a detached ImageView with a 16:9 placeholder,
                // and that view becomes the player's thumbnail.
                val thumbnail: ImageView = ImageView(activity)
                Glide.with(activity).load(
                    activity.iFunVideo.imageUrl).apply(
                    RequestOptions().placeholder(R.mipmap.placeholder_16v9).centerInside()).transition(DrawableTransitionOptions().crossFade()).into(
                    thumbnail)
                // This configuration plays with caching, keeps landscape locked, and tags playback
                // with the video id. Player events go to VideoPlayerListener, which holds this
                // updater.
                activity.videoManager.setIsTouchWiget(false).setThumbImageView(thumbnail)
                    .setUrl(activity.iFunVideo.videoUrl)
                    .setVideoTitle(activity.iFunVideo.title)
                    .setCacheWithPlay(true).setRotateViewAuto(false).setLockLand(true)
                    .setPlayTag(activity.iFunVideo.videoId.toString())
                    .setFullHideStatusBar(true).setShowFullAnimation(true).setNeedLockFull(true)
                    .setVideoAllCallBack(VideoPlayerListener(this)).build(
                        activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer))
                activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).getFullscreenButton()
                    .setOnClickListener(FullscreenClickListener(this))
                // The AutoStartRunnable is posted to the player view, so it runs after the current
                // layout pass rather than inside this callback.
                activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
                    .post(AutoStartRunnable(this))
                activity.findViewById<LinearLayout>(R.id.view_like)
                    .setOnClickListener(LikeClickListener(this))
                activity.findViewById<LinearLayout>(R.id.view_share)
                    .setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            // The share sheet is shown first and then adjusted: matched to the
                            // activity window's width, anchored to the bottom, and given its
                            // content view and animation.
                            val dialog = AlertDialog.Builder(
                                activity,
                                R.style.ShareDialog).setView(R.layout.dialog_ifun_share).create()
                            dialog.show()
                            val layoutParams = dialog.window!!.attributes
                            layoutParams.width = activity.window.attributes.width  //设置dialog宽度
                            dialog.window!!.setGravity(Gravity.BOTTOM) //从底部弹出
                            dialog.window!!.setContentView(R.layout.dialog_ifun_share)
                            dialog.window!!.attributes = layoutParams
                            dialog.window!!.setWindowAnimations(R.style.ShareDialog)

                            // The WeChat option hands off to ShareClickListener with this updater
                            // and the dialog.
                            val shareToWechatLayout: LinearLayout = dialog.findViewById(R.id.share_wechat_layout)!!
                            shareToWechatLayout.setOnClickListener(ShareClickListener(this@VideoDetailUpdater, dialog))
                            val shareToMomentsLayout: LinearLayout = dialog.findViewById(R.id.share_monents_layout)!!
                            shareToMomentsLayout.setOnClickListener(object : View.OnClickListener{
                                @SensorsDataInstrumented
                                override fun onClick(v: View?) {
                                    shareToMoments(v)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                }

                                private fun shareToMoments(v: View?) {
                                    ProgressDialogHelper.showProgressDialogWithStyle(activity)

                                    // Glide's submit().get() blocks until the image loads, so the
                                    // download runs on a separate thread. A failed load dismisses
                                    // the progress dialog on the UI thread and abandons the share.
                                    Thread {
                                        val bitmap = try {
                                            Glide.with(activity).asBitmap().load(activity.iFunVideo.imageUrl).submit().get()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            activity.runOnUiThread {
                                                ProgressDialogHelper.dismissProgressDialog()
                                            }
                                            return@Thread
                                        }
                                        // The compressed cover bytes become the thumbData of the
                                        // WeChat message.
                                        val qualityImageBytes = PictureUtil.compressToBytes(bitmap!!, 30)

                                        // requestService takes the service call, a success lambda
                                        // receiving the ShareLinkBean, and the trailing lambda,
                                        // which only dismisses the progress dialog.
                                        CommonUtils.requestService(
                                            activity,
                                            IFunService::class.java,
                                            { service: IFunService -> service.getShareLink() },
                                            { shareLinkBean: ShareLinkBean ->
                                                    ProgressDialogHelper.dismissProgressDialog()
                                                    val shareLink: String? = shareLinkBean.shareLink
                                                    // Only a non-empty link is shared. The video id is
                                                    // appended as a query, e.g. id 42 gives the link
                                                    // followed by ?id=42.
                                                    if (shareLink != null && shareLink.length > 0) {
                                                        val targetUrl =
                                                            shareLink + "?id=" + videoIdRef.element
                                                        val wxApi = WXAPIFactory.createWXAPI(
                                                            activity, activity.getString(
                                                                R.string.wechat_app_id), true)
                                                        // The app id from resources is registered with the
                                                        // WeChat API before any request is sent.
                                                        wxApi.registerApp(activity.getString(R.string.wechat_app_id))
                                                        // A single-pass loop: break skips the send when
                                                        // WeChat is missing and ends the loop after one
                                                        // send.
                                                        do {
                                                            if (!wxApi.isWXAppInstalled) {
                                                                activity.runOnUiThread {
                                                                    CommonUtils.showToast(activity, "未安装微信")
                                                                }
                                                                break
                                                            }

                                                            val wxMediaObject = WXWebpageObject(targetUrl)
                                                            val msgMedia = WXMediaMessage()
                                                            msgMedia.mediaObject = wxMediaObject
                                                            msgMedia.title = activity.iFunVideo.title
                                                            msgMedia.description = activity.iFunVideo.title
                                                            msgMedia.thumbData = qualityImageBytes
                                                            val req = SendMessageToWX.Req()
                                                            req.transaction = "webpage"
                                                            req.message = msgMedia
                                                            // WXSceneTimeline sends the page to Moments rather
                                                            // than to a chat.
                                                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                                                            wxApi.sendReq(req)

                                                            // After handing the message to WeChat, the share is
                                                            // reported to the server; errors from that report
                                                            // are ignored.
                                                            activity.presenter.shareVideo(activity, videoIdRef.element!!, object : ResponseCallback<Any?> {
                                                                override fun onSuccess(response: Any?) {
                                                                    CommonUtils.runOnActivityUi(activity) {
                                                                            // The share count is incremented as a number and
                                                                            // stored back as text, e.g. "12" becomes "13", while
                                                                            // a null or non-numeric count becomes "1".
                                                                            activity.iFunVideo.transmitCount = ((activity.iFunVideo.transmitCount?.toLongOrNull() ?: 0L) + 1L).toString()
                                                                            val tvShareNum: TextView =
                                                                                activity.findViewById(
                                                                                    R.id.tv_share_num)
                                                                            tvShareNum.setText(activity.iFunVideo.transmitCount)
                                                                        }
                                                                }

                                                                override fun onError(e: Throwable) {

                                                                }

                                                            })
                                                            break
                                                        } while (true)
                                                    } else {
                                                        CommonUtils.showToast(activity, "获取分享链接失败")
                                                    }
                                            }) {
                                            ProgressDialogHelper.dismissProgressDialog()
                                        }
                                    }.start()
                                    // The sheet closes right away while the worker thread and the
                                    // progress dialog carry on with the share.
                                    dialog.dismiss()
                                }

                            })
                            // Reports the tap on the share button to the Sensors Data click
                            // tracker, as the inner Moments listener does for its own tap.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })


            }
        }

        override fun onError(e: Throwable) {
            // On failure the stack trace is printed and a StopRefreshAction built from the refresh
            // layout is run through CommonUtils.runOnActivity.
            e.printStackTrace()
            CommonUtils.runOnActivity(activity, StopRefreshAction(swipeRefreshLayout))
        }

    }
}
