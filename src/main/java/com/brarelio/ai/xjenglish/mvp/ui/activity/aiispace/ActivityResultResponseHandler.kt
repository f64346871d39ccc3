/*
 * Acts as a function that receives a detail response and copies its like, dislike, transmit and
 * watch counts onto the activity's current video object on the UI thread. It then redraws the like
 * and dislike icons and numbers, and the watched-count text, from those updated values.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunDetailWithRecommendResponse

class ActivityResultResponseHandler(
    private val activity: IFunDetailActivity2
) : (IFunDetailWithRecommendResponse) -> Unit {
    override fun invoke(it: IFunDetailWithRecommendResponse) {
        // A response without iFun goes to the activity callback's onError and returns early, so
        // the video and the views stay unchanged.
        if(it.iFun == null){
            return activity.callback.onError(Exception("iFun data is null"))
        }
        CommonUtils.runOnUiThread(activity, {
            activity.video.likeCount = it.iFun!!.likeCount
            activity.video.dislikeCount = it.iFun!!.dislikeCount
            activity.video.transmitCount = it.iFun!!.transmitCount
            activity.video.watchCount = it.iFun!!.watchCount
            activity.setLikeIconAndNum(activity.video)
            activity.setDislikeIconAndNum(activity.video)
            activity.contentView?.run {
                findViewById<TextView>(R.id.watched_num)?.run {
                    setText(activity.video.watchCount.toString() + "人已观看")
                }
            }
        })
    }
}
