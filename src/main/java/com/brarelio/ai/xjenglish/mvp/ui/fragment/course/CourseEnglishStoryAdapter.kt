/*
 * Binds each season of the English story course into a list row: season number in Chinese
 * numerals, title, teacher, watch progress, view count and a horizontal strip of episode cells.
 * convert runs for each row, builds the header texts with toChineseNumber, loads the cover with
 * Glide, then hands the season's videos and last watch progress to addEpisodeViews. Tapping an
 * episode cell opens WebViewActivity on the URL stored through setWebUrl, with the video id (and,
 * for normal cells, the progress) appended as query parameters. If no URL has been set, a cell tap
 * only reports the click to the analytics helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseEnglishStoryBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.cardstackview.internal.DensityUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class CourseEnglishStoryAdapter(   layoutResId: Int,  data: ArrayList<CourseEnglishStoryBean.SeasonListBean>): BaseQuickAdapter<CourseEnglishStoryBean.SeasonListBean, BaseViewHolder>(layoutResId, data){
    /**
     * Base page URL for episode taps; it stays null until setWebUrl is called, and while it is
     * empty the cell click listeners open nothing.
     */
    private var webUrl: String? = null
    private var seasonList:ArrayList<CourseEnglishStoryBean.SeasonListBean> = data

    fun getWebUrl(): String? {
        return webUrl
    }

    fun setWebUrl(webUrl: String) {
        this.webUrl = webUrl
    }


    /**
     * Builds the Chinese numeral by putting each decimal digit and its place unit in front of the
     * text so far, then collapses zeros with the regex passes below. Example 105: the loop yields
     * 一百零十五, and the first replace turns it into 一百零五. Zero or a negative number skips the loop
     * and returns an empty string.
     */
    fun toChineseNumber(number: Int): String {
        val fraction = arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")

        val digit = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        var s = ""
        // Ten to nineteen drop the leading 一, so 12 becomes 十二; 10 first gives 十零, and its
        // trailing zero is removed at the end.
        if (number in 10..19) {
            s = fraction[1] + digit[number % 10]
        } else {
            var remaining = number
            var unitIndex = 0
            while (remaining > 0) {
                // Digits are read least significant first, so each new digit and unit goes in
                // front; unitIndex picks the unit from fraction, e.g. index 2 gives 百.
                s = digit[remaining % 10] + fraction[unitIndex] + s
                remaining /= 10
                unitIndex++
            }
        }

        // A zero keeps no place unit of its own, so 零十 becomes 零. The following passes fold zeros
        // before 万 and 亿, merge runs of zeros and drop a trailing zero, so 20 gives 二十 rather than
        // 二十零.
        s = s.replace("(零[千百十])".toRegex(), "零")
        s = s.replace("(零+万)".toRegex(), "万")
        s = s.replace("(零+亿)".toRegex(), "亿")
        s = s.replace("亿万".toRegex(), "亿零")
        s = s.replace("零+".toRegex(), "零")
        s = s.replace("零$".toRegex(), "")
        return s

    }

    override fun convert(helper: BaseViewHolder, item: CourseEnglishStoryBean.SeasonListBean) {
        // Both level labels show the same season text, e.g. seasonNum 3 gives 第三季. The button
        // reads 立即观看 only when progress and last episode are both zero. The row's click is
        // registered on con_english for the adapter's child click listener.
        helper.setText(R.id.tv_level, "第"+toChineseNumber(item.seasonNum)+"季")
                .setText(R.id.tv_title, item.name)
                .setText(R.id.tv_level_number, "第"+toChineseNumber(item.seasonNum)+"季")
                .setText(R.id.tv_teacher, "领衔主讲:"+item.mainTeacherName)
                .setText(R.id.tv_last_time, "观看至"+item.lastWatchEpisodeNum+"集 "+item.lastWatchProgress)
                .setText(R.id.tv_viewTimes, item.viewTimesStr +"次观看")
                .setText(R.id.tv_continue,if (item.lastWatchProgressValue==0&&item.lastWatchEpisodeNum==0) "立即观看" else "继续观看")
                .setText(R.id.tv_total, item.videoList.size.toString()+"集全")
                .addOnClickListener(R.id.con_english)

        // Uses the same zero test as the button text, so the last-watched line is hidden exactly
        // when the button says 立即观看.
        helper.setVisible(R.id.tv_last_time,item.lastWatchProgressValue!=0||item.lastWatchEpisodeNum!=0)
        helper.setVisible(R.id.tv_viewTimes,item.viewTimes!=0)
        var imageView = helper.getView<ImageView>(R.id.img_aver)
        Glide.with(imageView).load(item.pageUrl).into(imageView)
        var ll = helper.getView<LinearLayout>(R.id.ll)
        // The season's last watch progress is passed along and later sent as currentTime for every
        // cell except the ellipsis.
        addEpisodeViews(item.videoList,item.lastWatchProgressValue, ll)


    }

    /**
     * Rebuilds the episode strip from scratch on every bind, because rows are recycled. mContext
     * must be an Activity, since the cast reads the screen width from its window manager.
     */
    fun addEpisodeViews(videoList: List<CourseEnglishStoryBean.SeasonListBean.VideoListBean>?, currentTime: Int, viewlayout: LinearLayout) {
        var width = (mContext as Activity).windowManager?.defaultDisplay?.width  //屏幕宽度
        if (videoList.isNullOrEmpty()) {
            viewlayout.removeAllViews()
            return
        }
        var total = videoList.size

        // 清空原有内容
        viewlayout.removeAllViews()
        // Each cell gets one sixth of the screen width minus 72dp, because at most six cells are
        // shown.
        val intWidth =
            width?.minus(DensityUtil.dpToPx(mContext, 72f))?.div(6)
        // With more than six episodes only indices 0 to 3 and the last two are kept. For example,
        // 10 episodes show indices 0, 1, 2, the ellipsis at 3, then 8 and 9.
        for (index in videoList.indices) {
            // 处理显示逻辑：当元素数量大于6时，仅显示前3个、省略号和后2个
            if (total > 6 && index > 3 && index < total - 2) {
                continue // 跳过中间的元素
            }
            // Inflated without a parent, so the layout params set below decide the cell size.
            val inflate = LayoutInflater.from(Application.appContext).inflate(R.layout.item_english_child_rcy, null, false)
            inflate.findViewById<TextView>(R.id.tv_number).text=videoList[index].episodeNum.toString()+""
            val isFree = videoList[index].isIsFree
            inflate.findViewById<TextView>(R.id.tv_free).text = if (isFree) "免费" else "收费"
            inflate.findViewById<TextView>(R.id.tv_free).setBackgroundResource( if (isFree) R.drawable.bg_english_free  else R.drawable.bg_english_charge)

            // 如果元素数量大于 6 并且下标为 3，显示为省略号
            if (total > 6 && index == 3) {
                // The ellipsis cell reuses the episode layout: the number text is replaced by
                // dots, raised by 8dp of bottom padding, and its free/paid badge is hidden.
                inflate.findViewById<TextView>(R.id.tv_number).text ="..."
                inflate.findViewById<TextView>(R.id.tv_number).setPadding(0,0,0,DensityUtils.dpToPx(Application.appContext,8f))
                inflate.findViewById<TextView>(R.id.tv_free).visibility = View.GONE
            }

            // 设置每个子元素的布局参数
            val params = LinearLayout.LayoutParams(
                intWidth!!,  // 每个子元素的宽度
                LinearLayout.LayoutParams.WRAP_CONTENT  // 高度自适应
            )
            // 设置右边距为 8dp，最后一个不设置
            if (index < videoList.size - 1) {
                // The test uses the full list size, so when cells are skipped only the real last
                // episode lacks the margin.
                params.rightMargin = DensityUtils.dpToPx(Application.appContext,8f) // 设置右边距
            }

            // 添加到父布局
            viewlayout.addView(inflate, params)

            inflate.setOnClickListener(View.OnClickListener {
                if (!CommonUtils.isEmpty(getWebUrl())) {
                    // The ellipsis cell opens the first video in the list and sends no currentTime
                    // parameter.
                    if (total > 6 && index == 3) {
                        mContext.startActivity(
                                Intent(mContext, WebViewActivity::class.java).putExtra(
                                        WebViewActivity.getUrlKey(),
                                        Uri.parse(getWebUrl())
                                                .buildUpon()
                                                .appendQueryParameter(
                                                        "videoId",
                                                        videoList[0].videoId.toString() + ""
                                                )
                                                .toString()
                                )
                        )
                    } else {
                        // Other cells open their own video and pass the season's last watch
                        // progress as currentTime.
                        mContext.startActivity(
                                Intent(mContext, WebViewActivity::class.java).putExtra(
                                        WebViewActivity.getUrlKey(),
                                        Uri.parse(getWebUrl())
                                                .buildUpon()
                                                .appendQueryParameter(
                                                        "currentTime",
                                                        "$currentTime"
                                                )
                                                .appendQueryParameter(
                                                        "videoId",
                                                        videoList[index].videoId.toString() + ""
                                                )
                                                .toString()
                                )
                        )
                    }

                }
                // The click is reported to the analytics helper whether or not a page was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }

}
