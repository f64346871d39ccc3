package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.jvm.internal.Ref

class IFunDetailActivity {
    class CommentCallback2 {
        /**
         * Function object that shows the "comment failed to send" toast when invoked.
         */
        class CommentFailToast(private val activity: IFunDetailActivity) : (()->Unit)  {
            override fun invoke() {
                Toast.makeText(activity, "评论发送失败", Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * Fills the detail screen from the fetched video and wires up playback, like and share;
     * videoIdRef holds the id used in share links and share reports.
     */
    class VideoDetailCallback(private val activity: IFunDetailActivity, private val swipeRefreshLayout: SwipeRefreshLayout, private val videoIdRef: Ref.ObjectRef<String>) : ResponseCallback<IFunVideo> {
        override fun onSuccess(response: IFunVideo) {
            CommonUtils.runOnActivity(activity) {
                swipeRefreshLayout.setRefreshing(false)
                // The fetched video replaces the activity's copy and is marked as inited before
                // any view reads from it.
                activity.iFunVideo = response
                activity.iFunVideo.setInited(true)
                val textTitle: TextView = activity.findViewById(R.id.tv_title)
                textTitle.setText(activity.iFunVideo.title)
                val tvCommentNum: TextView = activity.findViewById(R.id.tv_comment_num)
                tvCommentNum.setText(activity.iFunVideo.commentCount)
                val tvShareNum: TextView = activity.findViewById(R.id.tv_share_num)
                tvShareNum.setText(activity.iFunVideo.transmitCount)
                refreshLikeState(activity, activity.iFunVideo)
                val tagView: TextView = activity.findViewById(R.id.tag_view)
                // Tags "a,b" are shown as "#a  #b"; null tags are passed through unchanged.
                tagView.setText(
                    if (activity.iFunVideo.tags != null) activity.iFunVideo.tags!!.split(
                        ",").joinToString(
                        "  ") { item -> "#$item" } else activity.iFunVideo.tags)
                // Empty or missing tags hide the tag view.
                if (CommonUtils.isEmptyText(activity.iFunVideo.tags)) {
                    tagView.setVisibility(View.GONE)
                } else {
                    tagView.setVisibility(View.VISIBLE)
                }
                // A missing video URL is replaced with an empty string before it is handed to the
                // player builder.
                if (activity.iFunVideo.videoUrl == null) activity.iFunVideo.videoUrl = ""
                val thumbnail: ImageView = ImageView(activity)
                Glide.with(activity).setDefaultRequestOptions(
                    RequestOptions().placeholder(R.mipmap.placeholder_16v9).centerInside()).load(
                    activity.iFunVideo.imageUrl).transition(DrawableTransitionOptions().crossFade()).into(
                    thumbnail)
                activity.getVideoManager().setIsTouchWiget(false).setThumbImageView(thumbnail)
                    .setUrl(activity.iFunVideo.videoUrl)
                    .setVideoTitle(activity.iFunVideo.title)
                    .setCacheWithPlay(true).setRotateViewAuto(false).setLockLand(true)
                    .setPlayTag(activity.iFunVideo.videoId.toString())
                    .setFullHideStatusBar(true).setShowFullAnimation(true).setNeedLockFull(true)
                    .setVideoAllCallBack(VideoPlayerListener(this)).build(
                        activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer))
                activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer).getFullscreenButton()
                    .setOnClickListener(FullscreenClickListener(this))
                // Posted to the player view, so auto-start runs only after this setup has finished
                // and the current UI message has returned.
                activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)
                    .post(AutoStartRunnable(this))
                activity.findViewById<LinearLayout>(R.id.view_like)
                    .setOnClickListener(LikeClickListener(this))
                activity.findViewById<LinearLayout>(R.id.view_share)
                    .setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            val dialog = AlertDialog.Builder(
                                activity,
                                R.style.ShareDialog).setView(R.layout.dialog_ifun_share).create()
                            dialog.show()
                            // Attributes are read after show(), and the width is copied from the
                            // activity window so the dialog spans the same width.
                            val layoutParams = dialog.window!!.attributes
                            layoutParams.width = activity.window.attributes.width  //设置dialog宽度
                            dialog.window!!.setGravity(Gravity.BOTTOM) //从底部弹出
                            // Content is set again on the window after show(); the findViewById
                            // calls below look up views in this layout.
                            dialog.window!!.setContentView(R.layout.dialog_ifun_share)
                            dialog.window!!.attributes = layoutParams
                            dialog.window!!.setWindowAnimations(R.style.ShareDialog)

                            val shareToWechatLayout: LinearLayout = dialog.findViewById(R.id.share_wechat_layout)
                            shareToWechatLayout.setOnClickListener(ShareClickListener(this, dialog))
                            val shareToMomentsLayout: LinearLayout = dialog.findViewById(R.id.share_monents_layout)
                            shareToMomentsLayout.setOnClickListener(object : View.OnClickListener{
                                @SensorsDataInstrumented
                                override fun onClick(v: View?) {
                                    shareToMoments(v)
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                }

                                private fun shareToMoments(v: View?) {
                                    ProgressDialogHelper.showProgressDialogWithStyle(activity)

                                    // Glide's submit().get() blocks until the image is loaded, so
                                    // the download and compression run on a separate thread rather
                                    // than the UI thread.
                                    Thread {
                                        val bitmap = Glide.with(activity).asBitmap().load(activity.iFunVideo.imageUrl).submit().get();
                                        // The cover bitmap is recompressed at quality 30 so the
                                        // bytes stay small enough to serve as the message
                                        // thumbnail.
                                        val qualityImageBytes = PictureUtil.compressToBytes(bitmap!!, 30)

                                        // Both the success and the error callback close the
                                        // progress dialog opened before the thread started.
                                        CommonUtils.requestService(
                                            activity,
                                            IFunService::class.java,
                                            { service: IFunService -> service.getShareLink() },
                                            { shareLinkBean: ShareLinkBean ->
                                                    ProgressDialogHelper.dismissProgressDialog()
                                                    val shareLink: String? = shareLinkBean.shareLink
                                                    // A null or empty link sends nothing and only shows
                                                    // a toast.
                                                    if (shareLink != null && shareLink.length > 0) {
                                                        val targetUrl =
                                                            shareLink + "?id=" + videoIdRef.element
                                                        val wxApi = WXAPIFactory.createWXAPI(
                                                            activity, activity.getString(
                                                                R.string.wechat_app_id), true)
                                                        wxApi.registerApp(activity.getString(R.string.wechat_app_id))
                                                        // Runs at most once: both paths end in break, so the
                                                        // loop only lets the "WeChat not installed" case
                                                        // leave early without nesting the send code.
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
                                                            // The timeline scene posts to Moments; sharing to a
                                                            // WeChat chat goes through ShareClickListener
                                                            // instead.
                                                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                                                            wxApi.sendReq(req)

                                                            // The share is reported only after the request has
                                                            // been handed to WeChat; the shown count goes up
                                                            // only when the presenter reports success, and on
                                                            // error it stays as it was.
                                                            activity.presenter.shareVideo(activity, videoIdRef.element!!, object : ResponseCallback<Any?> {
                                                                override fun onSuccess(response: Any?) {
                                                                    CommonUtils.runOnActivityUi(activity) {
                                                                            // transmitCount is kept as a string; null or
                                                                            // non-numeric text counts as 0, so "7" becomes "8"
                                                                            // and null becomes "1".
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
                                    // Closes the share dialog right after starting the thread,
                                    // without waiting for the link request or the send to finish.
                                    dialog.dismiss()
                                }

                            })
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })


            }
        }

        /**
         * On failure only the refresh spinner is stopped; the views keep their previous content.
         */
        override fun onError(e: Throwable) {
            e.printStackTrace()
            CommonUtils.runOnActivity(activity, StopRefreshAction(this))
        }

    }
}
