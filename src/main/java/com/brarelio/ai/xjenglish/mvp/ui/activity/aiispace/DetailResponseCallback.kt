/*
 * Handles the result of the detail request for one video. On success it switches to the UI thread,
 * stores the returned iFun as the activity's video and fills in the title, counts and tags. It
 * then configures and builds the player through playerManager, sizes and loads the course banner,
 * rebinds the like, dislike and share click handlers and replaces the adapter's recommendations.
 * The share dialog's QQ button requests a link with ShareLinkQuery and appends this callback's
 * videoId to it. On error it prints the trace and stops the swipe-refresh spinner, also on the UI
 * thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.ShareUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunDetailWithRecommendResponse
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * The videoId passed in here is separate from the loaded video's videoId, and this class reads it
 * only when building the QQ share link.
 */
class DetailResponseCallback(
    val activity: IFunDetailActivity2,
    private val swipeRefreshLayout: SwipeRefreshLayout,
    val videoId: String
) : ResponseCallback<IFunDetailWithRecommendResponse> {
    override fun onSuccess(response: IFunDetailWithRecommendResponse) {
        CommonUtils.runOnUiThread(activity, {
            // The spinner is stopped here on success and by onError on failure, so it ends either
            // way.
            swipeRefreshLayout.isRefreshing = false
            // The whole video object is replaced, and every later step in this block reads from
            // the new one.
            activity.video = response.iFun!!
            activity.video.inited = true
            activity.contentView?.run {
                findViewById<TextView>(R.id.tv_title)?.run {
                    setText(activity.video.title)
                }
            }
            activity.setLikeIconAndNum(activity.video)
            activity.setDislikeIconAndNum(activity.video)
            activity.contentView?.run {
                findViewById<TextView>(R.id.watched_num)?.run {
                    setText(activity.video.watchCount.toString() + "人已观看")
                }
            }
            activity.contentView?.run {
                findViewById<TextView>(R.id.tag_view)?.run {
                    // Tags are split on single spaces and joined with "/", with "#" added once as
                    // a prefix of the whole string, so "funny travel" becomes "#funny/travel";
                    // null tags set null text.
                    setText(
                        activity.video.tags?.split(" ".toRegex())?.joinToString("/", "#") { it }
                    )
                }
            }
            // Visibility is decided apart from the text. The view is gone when CommonUtils.isEmpty
            // reports the tags empty and visible otherwise, so a later response with tags shows it
            // again.
            if (CommonUtils.isEmpty(activity.video.tags)) {
                activity.contentView?.run {
                    findViewById<TextView>(R.id.tag_view)?.run {
                        CommonUtils.gone(this)
                    }
                }
            } else {
                activity.contentView?.run {
                    findViewById<TextView>(R.id.tag_view)?.run {
                        CommonUtils.visible(this)
                    }
                }
            }
            // A null videoUrl is replaced by an empty string on the video itself before setUrl
            // receives it below.
            if (activity.video.videoUrl == null) {
                activity.video.videoUrl = ""
            }
            // A new thumbnail ImageView is made on each success. Glide loads the cover into it
            // with a placeholder, centerInside and a crossfade, and it becomes the player's thumb.
            val imageView = ImageView(activity)
            Glide.with(activity)
                .load(activity.video.imageUrl)
                .apply(
                    com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.placeholder_16v9)
                        .centerInside()
                )
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(imageView)
            // build applies these options to the R.id.videoPlayer view. The play tag is the
            // video's videoId as text, playback starts at position 0, landscape is locked and
            // auto-rotation is off.
            activity.playerManager
                .setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(activity.video.videoUrl)
                .setVideoTitle(activity.video.title)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(activity.video.videoId.toString())
                .setFullHideStatusBar(true)
                .setShowFullAnimation(false)
                .setPlayPosition(0)
                .setNeedLockFull(true)
                .setEnlargeImageRes(R.mipmap.ifun_screen_enlarge)
                .setShrinkImageRes(R.mipmap.ifun_screen_shrink)
                .setVideoAllCallBack(VideoFullscreenListener(activity))
                .build(activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer))
            // The listener is set after build, so FullscreenToggleClick replaces any listener
            // placed on that button earlier.
            activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)?.run {
                this.fullscreenButton?.run {
                    setOnClickListener(FullscreenToggleClick(activity))
                }
            }
            // post queues DelayedStartRunnable on the UI message queue, so it runs only after this
            // whole block, including build, has finished.
            activity.findViewById<MyGSYVideoPlayer>(R.id.videoPlayer)?.post(
                DelayedStartRunnable(activity)
            )
            activity.contentView?.run {
                findViewById<ImageView>(R.id.image_bar)?.run {
                    val wm: WindowManager =
                        activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    // This block runs only when the outer lookup found the banner, which is why
                    // the repeated lookups here use !!.
                    activity.contentView!!.findViewById<ImageView>(R.id.image_bar)!!.run {
                        val layoutParams = layoutParams

                        // Course entrance banner keeps a 16:5 aspect ratio of the screen width
                        layoutParams.height = 5 * wm.getDefaultDisplay().getWidth() / 16
                        // The changed params are set back on the view so the new height takes
                        // effect; on a 1080-pixel-wide display the height is 5 * 1080 / 16 = 337
                        // after integer division.
                        activity.contentView?.run {
                            findViewById<ImageView>(R.id.image_bar)?.run {
                                setLayoutParams(layoutParams)

                            }
                        }
                        // The banner shows a bundled mipmap with a crossfade, and tapping it is
                        // handled by CourseEntryClickListener.
                        val builder = Glide.with(activity)
                            .load(R.mipmap.ifun_course_entrance)
                            .transition(DrawableTransitionOptions().crossFade())
                        builder.into(activity.contentView!!.findViewById<ImageView>(R.id.image_bar))


                        activity.contentView?.run {
                            findViewById<ImageView>(R.id.image_bar)?.run {
                                setOnClickListener(CourseEntryClickListener(activity))
                            }
                        }
                    }
                }
            }


            // The like and dislike listeners are set again on every success. setOnClickListener
            // replaces the previous listener, so listeners do not pile up across refreshes.
            activity.contentView?.run {
                findViewById<LinearLayout>(R.id.like_layout)?.run {
                    setOnClickListener(IFunDetailActivity2.LikeClickListener(activity))

                }
            }
            activity.contentView?.run {
                findViewById<LinearLayout>(R.id.dislike_layout)?.run {
                    setOnClickListener(DislikeClickListener(activity))
                }
            }
            // Clearing first makes a refresh replace the recommendations rather than append to
            // them. A null list counts as empty, and notifyDataSetChanged redraws the list.
            activity.adapter.clearRecommends()
            activity.adapter.addRecommends(response.recommendedIFuns ?: ArrayList())
            activity.adapter.notifyDataSetChanged()
            activity.contentView?.run {
                findViewById<LinearLayout>(R.id.share_layout)?.run {
                    setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View) {
                            val mDialog = android.support.v7.app.AlertDialog.Builder(
                                activity,
                                R.style.ShareDialog
                            ).setView(R.layout.dialog_ifun_share2).create()
                            // The dialog is shown before its window is adjusted. Its width is
                            // copied from the activity window, it sits at the bottom, and its
                            // content is set to the share layout so the lookups below find their
                            // buttons.
                            mDialog.show()
                            val params = (mDialog.window as Window).attributes
                            params.width =
                                activity.window.attributes.width
                            (mDialog.window as Window).setGravity(Gravity.BOTTOM)

                            (mDialog.window as Window).setContentView(R.layout.dialog_ifun_share2)
                            ((mDialog.window as Window).attributes) = params
                            (mDialog.window as Window).setWindowAnimations(R.style.ShareDialog)
                            // Each !! lookup throws if dialog_ifun_share2 lacks that id. The
                            // session and timeline listeners receive this callback and the dialog.
                            mDialog.findViewById<ImageView>(R.id.share_wechat_view)!!
                                .setOnClickListener(SessionShareClickListener(this@DetailResponseCallback, mDialog))
                            mDialog.findViewById<ImageView>(R.id.share_moments_view)!!
                                .setOnClickListener(TimelineShareClickListener(this@DetailResponseCallback, mDialog))
                            mDialog.findViewById<ImageView>(R.id.share_qq_view)!!
                                .setOnClickListener(object : View.OnClickListener {
                                    @SensorsDataInstrumented
                                    override fun onClick(v: View?) {
                                        // A progress dialog covers the link request. The success
                                        // handler dismisses it, and failures go to
                                        // ShareQueryErrorHandler.
                                        ProgressDialogHelper.showProgressDialogWithStyle(activity)
                                        CommonUtils.request(activity, IFunService::class.java, ShareLinkQuery,
                                            { response: ShareLinkBean ->
                                                ProgressDialogHelper.dismissProgressDialog()
                                                // For example, shareLink "S" with id "42"
                                                // gives "S#/?id=42".
                                                val videoShareLink: String =
                                                    response.shareLink + "#/?id=" + videoId
                                                // The share uses the activity's tencentListener. The
                                                // title falls back to a fixed text when the video
                                                // has none, and imageUrl must be non-null here.
                                                ShareUtil.shareToQq(
                                                    activity, videoShareLink,
                                                    activity.tencentListener,
                                                    activity.video.title ?: "乐学iFun视频",
                                                    "网罗全球精选英文短视频，有趣、有料尽在乐学英语iFun",
                                                    activity.video.imageUrl!!
                                                )
                                            },
                                            ShareQueryErrorHandler
                                        )
                                        // The share dialog closes in this same click, without
                                        // waiting for the link response handler.
                                        mDialog.dismiss()
                                        // Each onClick in this file ends by passing the clicked
                                        // view to the Sensors analytics click tracker.
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }

                                })
                            mDialog.findViewById<TextView>(R.id.cancel)!!
                                .setOnClickListener(object : View.OnClickListener {
                                    @SensorsDataInstrumented
                                    override fun onClick(v: View?) {
                                        // Cancel only closes the dialog, with no request made.
                                        mDialog.dismiss()
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }

                                })
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }

                    })
                }
            }
        }
        )
    }

    /**
     * After printing, RefreshStopAction runs on the UI thread with the same swipeRefreshLayout.
     * The screen content from any earlier success is left unchanged.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonUtils.runOnUiThread(activity, RefreshStopAction(swipeRefreshLayout))
    }
}
