/*
 * Inflates a secondary home-screen entrance tile from its own layout and binds a HomeEntrance to
 * it: the name, a corner tag shown only when there is text for it, and an image fetched by Glide.
 * All three constructors inflate the layout directly into this view, which bindEntrance then needs
 * so that its findViewById lookups find the children. The tile's click handling is a private
 * listener holding the bound entrance and the optional callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeEntrance
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HomeSecondaryEntranceView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_secondary_entrance_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_secondary_entrance_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_secondary_entrance_item, this, true)
    }

    fun bindEntrance(homeEntrance: HomeEntrance, onClick: ((entrance: HomeEntrance) -> Unit)?) {
        findViewById<TextView>(R.id.entrance_tv)?.apply {
            text = homeEntrance.name
        }

        findViewById<TextView>(R.id.entrance_tag_view)?.apply {
            // A null or zero-length cornerMark hides the tag; any other value shows it, and the
            // text is written either way.
            if (homeEntrance.cornerMark == null || homeEntrance.cornerMark?.length == 0)
                CommonUtils.hide(this)
            else
                CommonUtils.show(this)
            text = homeEntrance.cornerMark
        }

        // The image loads asynchronously into entrance_iv with a placeholder until it arrives and
        // a center crop once it does.
        Glide.with(this.findViewById<ImageView>(R.id.entrance_iv))
                .load(homeEntrance.imageUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.placeholder_160x120)
                        .centerCrop())
                .into(findViewById<ImageView>(R.id.entrance_iv))

        // Re-binding swaps in a fresh listener, so clicks always report the most recently bound
        // entrance rather than an earlier one.
        setOnClickListener(HomeSecondaryEntranceView.EntranceClickListener(onClick, homeEntrance))
    }

    private class EntranceClickListener(private val onClick: ((entrance: HomeEntrance) -> Unit)?,
                                        private val entrance: HomeEntrance) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // When no callback was given, the click is still passed to the analytics helper below.
            if (onClick != null) {
                onClick.invoke(entrance)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
