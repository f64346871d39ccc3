/*
 * On click, opens the IELTS plan exchange screen and waits for its result, passing a trimmed copy
 * of the home data, then reports the click to analytics.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsPlanExchangeActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable

// Exchange plan click listener for IELTS plan cards in HomeFragment4
internal class ExchangePlanClickListener(
    private val imageView: ImageView,
    private val fragment: HomeFragment4,
    private val homeBean: MainPageInfoBean4
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val intent = Intent(imageView.context, IeltsPlanExchangeActivity::class.java)
        // 精简homeBean为只含换计划所需字段（userName、dayCount、ieltsData）
        val slimBean = MainPageInfoBean4()
        slimBean.userName = homeBean.userName
        slimBean.dayCount = homeBean.dayCount
        // The safe call keeps a null ieltsData null instead of failing.
        slimBean.ieltsData = homeBean.ieltsData?.copy()
        // Because the launch goes through the fragment, the result comes back to the fragment's
        // onActivityResult under request code 2000; the bean travels as a Serializable extra.
        fragment.startActivityForResult(intent.putExtra("homeBean", slimBean as Serializable), 2000)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
