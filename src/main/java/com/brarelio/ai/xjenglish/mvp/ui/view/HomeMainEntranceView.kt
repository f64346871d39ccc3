/*
 * Inflates a primary home-screen entrance tile and fills it from a HomeEntrance: name text, an
 * optional corner tag and a Glide-loaded image. Each constructor inflates the same layout into
 * this view with attachToRoot true, so the child views exist before bindEntrance runs. Clicks go
 * through a private listener that captures the entrance and the caller's callback at bind time.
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

class HomeMainEntranceView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_main_entrance_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_main_entrance_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home5_main_entrance_item, this, true)
    }

    fun bindEntrance(homeEntrance: HomeEntrance, onClick: ((entrance: HomeEntrance) -> Unit)?) {
        findViewById<TextView>(R.id.entrance_tv)?.apply {
            text = homeEntrance.name
        }

        findViewById<TextView>(R.id.entrance_tag_view)?.apply {
            // The tag is hidden when cornerMark is null or empty and shown otherwise; the text is
            // assigned in both cases, so a hidden tag still holds that null or empty value.
            if (homeEntrance.cornerMark == null || homeEntrance.cornerMark?.length == 0)
                CommonUtils.hide(this)
            else
                CommonUtils.show(this)
            text = homeEntrance.cornerMark
        }

        // Glide is tied to the image view's lifecycle, shows the placeholder while loading and
        // center-crops the loaded image into that same view.
        Glide.with(this.findViewById<ImageView>(R.id.entrance_iv))
                .load(homeEntrance.imageUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.placeholder_160x120)
                        .centerCrop())
                .into(findViewById<ImageView>(R.id.entrance_iv))

        // Each bind installs a new listener that replaces the previous one, so a reused tile
        // reports the entrance it was last bound to.
        setOnClickListener(HomeMainEntranceView.EntranceClickListener(onClick, homeEntrance))
    }

    private class EntranceClickListener(private val onClick: ((entrance: HomeEntrance) -> Unit)?,
                                private val entrance: HomeEntrance) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // A null callback is allowed; the click is then only reported to analytics.
            if (onClick != null) {
                onClick.invoke(entrance)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
