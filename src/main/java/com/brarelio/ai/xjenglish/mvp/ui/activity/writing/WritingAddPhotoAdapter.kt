/*
 * Binds the photos picked for a writing answer: view type 1 is the footer with the add-photo
 * button, and view type 2 shows one photo with its upload state. On the first bind of a type-2
 * item whose status is false, a timed progress counter starts and is stored in timers under that
 * item, while later binds see status true and start none. When upStatus is 1 the item's timer is
 * disposed and a success mark shown, and 0 shows the failure mark with a retry label. Taps are
 * passed on to the host as item-child clicks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.PhotoPathBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.IdentityHashMap
import java.util.concurrent.TimeUnit

class WritingAddPhotoAdapter(dataList: ArrayList<PhotoPathBean>) : BaseMultiItemQuickAdapter<PhotoPathBean, BaseViewHolder>(dataList) {

    private var photos = dataList
    private var indexList = ArrayList<Int>()
    /**
     * Most recently started progress timer, or null once that timer stops at 90 or is disposed for
     * a successful upload; an older timer finishing leaves it unchanged.
     */
    var progressTimer: Disposable? = null
    /**
     * Running progress timer per item, matched by reference so beans whose equals agree still keep
     * separate entries; an entry is removed when its timer reaches 90 or the upload succeeds.
     */
    private val timers = IdentityHashMap<PhotoPathBean, Disposable>()

    init {
        addItemType(1, R.layout.item_foot_add_photo)//底部添加的布局
        addItemType(2, R.layout.item_write_add_photo)
    }

    override fun convert(helper: BaseViewHolder, item: PhotoPathBean) {
        bindPhotoItem(helper, item)
    }

    protected fun bindPhotoItem(helper: BaseViewHolder, item: PhotoPathBean) {
        Log.i("tag", "photo==========" + item.path)
        when (helper.itemViewType) {
            1//显示底部的布局
            -> helper.addOnClickListener(R.id.img_add_photo)
        //有图片的显示图片

            2 -> {
                // Local to this bind, so each started timer counts from 0 on its own.
                var progress = 0
                //进度条
                val progres = helper.getView<CircularProgressView>(R.id.progress)
                //上传图片
                val layout = helper.getView<RelativeLayout>(R.id.rl_background)
                //当前状态（是否有上传，是否上传成功，是否上传失败)
                val statusText = helper.getView<TextView>(R.id.tv_status)
                //  上传成功的状态图片
                val statusImage = helper.getView<ImageView>(R.id.img_status)

                //进度条每30毫秒前进一格，到90停止
                if (!item.status) {
                    progres.visibility = View.VISIBLE
                    statusImage.visibility = View.GONE
                    var timer: Disposable? = null
                    // Ticks at once and then every 30 ms, adding one each time, so the bar reads
                    // 90 after the 90th tick, about 89 × 30 = 2670 ms in, and stops there instead
                    // of reaching 100.
                    val started = Observable.interval(0, 30, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                progress = progress + 1
                            }
                            .subscribe {
                                progres.setProgress(progress)
                                if (progress == 90) {
                                    // timer is assigned only after subscribe returns; ticks are
                                    // handled on the main thread after this bind finishes, so the
                                    // variable is already set when read here.
                                    timer?.dispose()
                                    timers.remove(item)
                                    if (progressTimer === timer) progressTimer = null
                                }
                            }
                    timer = started
                    timers[item] = started
                    progressTimer = started
                }
                // Set before upStatus is checked so that binding the same item again does not
                // start a second timer.
                item.status = true
                // Any other upStatus value leaves the progress bar as it is.
                if (item.upStatus == 1) {//上传成功
                    // This disposes the timer started for this item, if it is still running.
                    val timer = timers.remove(item)
                    timer?.dispose()
                    if (progressTimer === timer) progressTimer = null
                    progres.visibility = View.GONE
                    statusImage.visibility = View.VISIBLE
                    statusImage.setImageResource(R.mipmap.img_upload_success)
                    statusText.text = "上传成功"
                } else if (item.upStatus == 0) {//上传失败

                    progres.visibility = View.GONE
                    statusImage.visibility = View.VISIBLE
                    statusImage.setImageResource(R.mipmap.img_upload_fail)
                    statusText.text = "重新上传"

                }
                // Child ids are reported to the adapter's item-child click listener, so taps on
                // the close icon and the photo area are handled outside this class.
                helper.addOnClickListener(R.id.img_close)
                helper.addOnClickListener(R.id.rl_background)  //点击图片
                Glide.with(mContext)
                        .load(item.path)
                        .apply(RequestOptions().centerCrop().placeholder(R.mipmap.upload_image))
                        .into(helper.getView<ImageView>(R.id.img_photo))

            }
            else -> {
            }
        }
    }
}
