/*
 * Feeds an endlessly scrolling banner carousel: the item count is reported as Integer.MAX_VALUE
 * and each position is mapped onto the real list by modulo. Binding happens in onBindViewHolder
 * rather than convert, which is left empty. Type 1 banners show a video player set up through one
 * shared option builder, and other banners show a plain image. A tap on the card opens
 * routePathInApp when some activity can handle it. carouselHelper is attached to each created view
 * and is given each bound position and the total count.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.course

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.utils.UserUtil
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryBean
import com.brarelio.ai.xjenglish.mvp.ui.view.MyGSYVideoPlayer
import com.brarelio.ai.xjenglish.mvp.ui.widget.recyclewHor.CarouselHelper
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder

class BannerAdapter(data: ArrayList<EnglishStoryBean.BannersBean>) : BaseQuickAdapter<EnglishStoryBean.BannersBean, BaseViewHolder>(data) {
    private var bannerList = data;
    private val carouselHelper = CarouselHelper()
    /**
     * One builder is reused for every video bind; each bind sets the same options again before
     * building them onto that row's player.
     */
    private var videoManager = GSYVideoOptionBuilder()

    override fun convert(helper: BaseViewHolder, item: EnglishStoryBean.BannersBean) {
    }

    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        carouselHelper.bindPosition(holder.itemView, position, itemCount)
        val ivBannerItem: ImageView = holder.getView(R.id.iv_banner_item)
        val videoLayout: View = holder.getView(R.id.video_layout)
        val player: MyGSYVideoPlayer = holder.getView(R.id.player)
        val coverImageView: ImageView = holder.getView(R.id.iv_video_cover)
        // The list must not be empty, since the index is taken modulo its size; with 3 banners,
        // position 7 shows banner 1.
        val bannerBean = bannerList[position % bannerList.size]
        val cardView: CardView = holder.getView(R.id.cardview)
        if (bannerBean.type == 1) {
            // 这里是视频资源
            videoLayout.visibility = View.VISIBLE
            ivBannerItem.visibility = View.GONE
            if (!bannerBean.pageUrl.isEmptyText()) {

                // For video banners pageUrl serves as the cover image and url is the stream; for
                // image banners url is the picture itself.
                Glide.with(coverImageView).load(bannerBean.pageUrl).into(coverImageView)
            }
            // A separate ImageView, not the cover view from the layout, is handed to the player as
            // its thumbnail.
            val coverImageView = ImageView(Application.appContext).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            Glide.with(coverImageView).load(bannerBean.pageUrl).into(coverImageView)
            Log.i(
                "tag",
                "me=================" + bannerBean.duration + "....." + position % bannerList.size + "...." + bannerList.size + "...." + position
            )

            videoManager
                .setIsTouchWiget(false)
                .setUrl(bannerBean.url) //播放URL
                .setThumbImageView(coverImageView) //封面图
                .setCacheWithPlay(true)
                .setRotateViewAuto(false) //是否自动旋转
                .setLockLand(true) //一全屏就锁屏横屏
                .setFullHideStatusBar(true) //全屏时隐藏状态栏
                .setShowFullAnimation(true) //是否开启全屏动画效果
                .setNeedLockFull(true) //是否开启全屏锁屏功能
                .setSeekOnStart(bannerBean.duration.toLong()).build(player)
        } else {
            Glide.with(ivBannerItem).load(bannerBean.url).into(ivBannerItem)
            videoLayout.visibility = View.GONE
            ivBannerItem.visibility = View.VISIBLE
        }
        // The player's top bar is hidden for every banner, whether it is a video or an image.
        player.findViewById<RelativeLayout>(R.id.layout_top).visibility = View.GONE
        cardView.setOnClickListener {
            // 处理点击事件
            if (!bannerBean.routePathInApp.isEmptyText()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bannerBean.routePathInApp.toString()))
                val resolveInfo = Application.appContext.packageManager.queryIntentActivities(intent, 0)
                // Passes the intent on only when at least one activity resolves the URI, so a
                // route that nothing can open does nothing on tap.
                if (!resolveInfo.isEmpty()) {
                    UserUtil.handlePushIntent(Application.appContext, intent);
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_english_video, parent, false)
        carouselHelper.attachTo(parent, view)
        return BaseViewHolder(view)
    }
}
