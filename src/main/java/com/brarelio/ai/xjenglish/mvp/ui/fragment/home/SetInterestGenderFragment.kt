/*
 * Shows a two-choice screen with a male layout and a female layout, and sizes three spacer views
 * so they share the screen width the two choices leave over. A tap on either choice disables both,
 * plays a Lottie check animation on that choice, and 500 ms later stores a sex value on the
 * hosting SetInterestActivity2 and calls its showCapacityPage. findCachedView keeps a lazy
 * id-to-view cache, which onDestroyView empties. Several lifecycle overrides forward to
 * SensorsDataAutoTrackHelper for tracking.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.SetInterestActivity2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.HashMap

class SetInterestGenderFragment : Fragment() {
    /**
     * Created on the first lookup; a null entry reads back as null, so an id that wasn't found is
     * searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looks in the cache first and falls back to findViewById on the fragment's root view; returns
     * null while the fragment has no view.
     */
    fun findCachedView(viewID: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cacheView = viewCache!![viewID]
        if (cacheView == null) {
            // With no root view, nothing is searched or cached.
            val rootView = view ?: return null
            cacheView = rootView.findViewById(viewID)
            viewCache?.put(viewID, cacheView)
        }
        return cacheView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Loads choice1.json, with its images from the selectpic assets folder, and plays it once
     * without looping.
     */
    fun playSelectAnimation(imageView: LottieAnimationView) {
        imageView.setImageAssetsFolder("selectpic/images")
        imageView.setAnimation("selectpic/choice1.json")
        imageView.loop(false)
        imageView.playAnimation()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_set_interest_gender,
                container, false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so clearing makes later lookups
        // search the next view instead.
        clearViewCache()
    }


    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, isHidden)
    }


    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // Screen width in pixels, taken from the default display.
        val screenWidth = display.width
        // The choice layouts report a width of zero until layout has run, so this block is posted
        // to run after layout; for example, a 1080 screen with two 300-wide choices gives each
        // spacer (1080 - 300 - 300) / 3 = 160.
        view.post {
            val maleLayout = view.findViewById<FrameLayout>(R.id.male_layout)
            val maleWidth = maleLayout.width
            val femaleLayout = view.findViewById<FrameLayout>(R.id.female_layout)
            val femaleWidth = femaleLayout.width
            // Spread the width left over by the two choices evenly over the three spacers
            val width = (screenWidth - maleWidth - femaleWidth) / 3

            // The width takes effect only when the params are set back on the view, which asks for
            // a new layout.
            val stub_1_param = findCachedView(R.id.stub1)!!.layoutParams
            stub_1_param.width = width
            findCachedView(R.id.stub1)!!.layoutParams = stub_1_param

            val stub_2_param = findCachedView(R.id.stub1)!!.layoutParams
            stub_2_param.width = width
            findCachedView(R.id.stub2)!!.layoutParams = stub_2_param

            val stub_3_param = findCachedView(R.id.stub1)!!.layoutParams
            stub_3_param.width = width
            findCachedView(R.id.stub3)!!.layoutParams = stub_3_param
        }

        // Each listener gets the root view so that it can disable both choices.
        view.findViewById<FrameLayout>(R.id.male_layout).setOnClickListener(
                MaleClickListener(view)
        )

        view.findViewById<FrameLayout>(R.id.female_layout).setOnClickListener(
                FemaleClickListener(view)
        )
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
    }


    /**
     * Forwards the visibility change to SensorsDataAutoTrackHelper after the base handling.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


    /**
     * Disabling both choices first means no further tap on either choice can schedule another
     * delayed callback.
     */
    inner class MaleClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            rootView.findViewById<FrameLayout>(R.id.male_layout)?.isEnabled = false
            rootView.findViewById<FrameLayout>(R.id.female_layout)?.isEnabled = false

            // The hand-off runs 500 ms after the tap, while the check animation plays; because of
            // the safe cast, a host that is not a SetInterestActivity2 gets nothing set and no
            // page change.
            v.postDelayed({
                CommonUtils.withActivity(activity) {
                    (activity as? SetInterestActivity2)?.sex = "1"
                    (activity as? SetInterestActivity2)?.showCapacityPage()

                }
            }, 500)
            // The male choice animates select_check1, and the female choice animates
            // select_check2.
            val animationView = findCachedView(R.id.select_check1) as LottieAnimationView
            playSelectAnimation(animationView)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Follows the same steps as MaleClickListener, but stores "0" instead of "1" and animates
     * select_check2.
     */
    inner class FemaleClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            rootView.findViewById<FrameLayout>(R.id.male_layout)?.isEnabled = false
            rootView.findViewById<FrameLayout>(R.id.female_layout)?.isEnabled = false

            v.postDelayed({
                CommonUtils.withActivity(activity) {
                    (activity as? SetInterestActivity2)?.sex = "0"
                    (activity as? SetInterestActivity2)?.showCapacityPage()
                }
            }, 500)
            val animationView = findCachedView(R.id.select_check2) as LottieAnimationView
            playSelectAnimation(animationView)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
