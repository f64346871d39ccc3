/*
 * Binds one word-channel tile in a RecyclerView. It shows the channel name and sizes the cover
 * image and its shade overlay from the screen width at a 16:9 ratio. It then loads the cover with
 * Glide and opens WordsListActivity on tap, passing the channel type.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.WordChannel
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity

/**
 * @package com.brarelio.ai.xjenglish.mvp.ui.adapter
 */
class IWordsHome3ViewHolder(itemView: View,val onClickAction: (() -> Unit)?) : RecyclerView.ViewHolder(itemView) {

    fun bind(wordChannel: WordChannel){
        itemView.findViewById<TextView>(R.id.type_name).text = wordChannel.name
        val windowManager: WindowManager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The width is the screen width minus two 4dp gaps, halved, then minus four 8dp gaps,
        // using integer division. For example, on a 1080px screen where 4dp gives 12px and 8dp
        // gives 24px: (1080 - 24) / 2 - 96 = 432px.
        itemView.findViewById<ImageView>(R.id.iv_iwords_cover).layoutParams.width = (windowManager.defaultDisplay.width - DensityUtils.dp2px(itemView.context, 4F) * 2) / 2 - DensityUtils.dp2px(itemView.context, 8F)*4
        // The height keeps a 16:9 ratio from the width just set, so 432px gives 432 * 9 / 16 =
        // 243px, truncated.
        itemView.findViewById<ImageView>(R.id.iv_iwords_cover).layoutParams.height = itemView.findViewById<ImageView>(R.id.iv_iwords_cover).layoutParams.width*9/16
        // The shade copies the cover's size so it overlays it exactly, so it must be set after the
        // cover's width and height.
        itemView.findViewById<View>(R.id.iv_iwords_shade).layoutParams.width = itemView.findViewById<ImageView>(R.id.iv_iwords_cover).layoutParams.width
        itemView.findViewById<View>(R.id.iv_iwords_shade).layoutParams.height = itemView.findViewById<ImageView>(R.id.iv_iwords_cover).layoutParams.height

        Glide.with(itemView.findViewById<ImageView>(R.id.iv_iwords_cover))
                .load(wordChannel.imageUrl)
                .apply(RequestOptions().placeholder(R.mipmap.placeholder_16v9).centerCrop())
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.findViewById<ImageView>(R.id.iv_iwords_cover))
        // The optional callback runs before the activity starts, and a null channel type is sent
        // as showType "0".
        itemView.setOnClickListener {
            if (onClickAction != null){
                onClickAction.invoke()
            }
            itemView.context.startActivity(Intent(itemView.context,WordsListActivity::class.java).apply { putExtra("showType", wordChannel.type?:"0")})
        }
    }

}
