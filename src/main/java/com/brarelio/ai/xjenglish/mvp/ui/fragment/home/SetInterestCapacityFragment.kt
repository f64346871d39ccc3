/*
 * Shows a four-option identity picker and passes the chosen option to the host activity. Each
 * option layout has its own click listener. A click disables all four options, plays a one-shot
 * Lottie check animation on that option's check view and, after 500 ms, sets identity "0" to "3"
 * on a SetInterestActivity2 host and calls its showInterestPage. onViewCreated wires the four
 * listeners and, once layout has run, sizes six spacer views from the screen width left over. The
 * remaining lifecycle overrides forward events to the Sensors Data tracking helper.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_set_interest_capacity.*

class SetInterestCapacityFragment : Fragment() {

    // Shared by all four listeners, so every option gets the same check animation, played once
    // rather than looped; the images folder is set before the JSON so the animation's image assets
    // resolve from selectpic/images.
    fun playCheckAnimation(imageView: LottieAnimationView) {

        imageView.setImageAssetsFolder("selectpic/images")
        imageView.setAnimation("selectpic/choice1.json")
        imageView.loop(false)
        imageView.playAnimation()
    }

    // Holds the fragment, to reach its activity and check views, and the root view v, to find all
    // four option layouts; the clicked view comes in separately as onClick's parameter.
    private class MidschoolChoiceListener(private val fragment: SetInterestCapacityFragment, private val v: View) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            // Disabling every option stops taps during the 500 ms delay, so a second option can't
            // also set identity and call showInterestPage.
            v.findViewById<FrameLayout>(R.id.midschool_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.college_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_new_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_old_layout)?.isEnabled = false
            // The 500 ms delay lets the check animation play before the page changes; the as?
            // casts make the block do nothing when the activity is not a SetInterestActivity2.
            view.postDelayed({
                CommonUtils.runWithActivity(fragment.activity) {
                    //选择常用身份
                    (fragment.activity as? SetInterestActivity2)?.identity = "0"
                    (fragment.activity as? SetInterestActivity2)?.showInterestPage()
                }
            }, 500)
            // select_check1 is the check view paired with this option; it is resolved through the
            // fragment's synthetic layout import.
            val imageView1: LottieAnimationView = fragment.select_check1
            fragment.playCheckAnimation(imageView1)
            // Reports this click to Sensors Data after the click's own work is done.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // Same flow as MidschoolChoiceListener, but it sets identity "1" and animates select_check2.
    private class CollegeChoiceListener(private val fragment: SetInterestCapacityFragment, private val v: View) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            v.findViewById<FrameLayout>(R.id.midschool_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.college_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_new_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_old_layout)?.isEnabled = false
            view.postDelayed({
                CommonUtils.runWithActivity(fragment.activity) {
                    (fragment.activity as? SetInterestActivity2)?.identity = "1"
                    (fragment.activity as? SetInterestActivity2)?.showInterestPage()
                }
            }, 500)
            val imageView: LottieAnimationView = fragment.select_check2
            fragment.playCheckAnimation(imageView)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    // Same flow as MidschoolChoiceListener, but it sets identity "2" and animates select_check3.
    private class JobNewChoiceListener(private val fragment: SetInterestCapacityFragment, private val v: View) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            v.findViewById<FrameLayout>(R.id.midschool_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.college_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_new_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_old_layout)?.isEnabled = false
            view.postDelayed({
                CommonUtils.runWithActivity(fragment.activity) {
                    (fragment.activity as? SetInterestActivity2)?.identity = "2"
                    (fragment.activity as? SetInterestActivity2)?.showInterestPage()
                }
            }, 500)
            val imageView: LottieAnimationView = fragment.select_check3
            fragment.playCheckAnimation(imageView)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // Same flow as MidschoolChoiceListener, but it sets identity "3" and animates select_check4.
    private class JobOldChoiceListener(private val fragment: SetInterestCapacityFragment, private val v: View) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            v.findViewById<FrameLayout>(R.id.midschool_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.college_student_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_new_layout)?.isEnabled = false
            v.findViewById<FrameLayout>(R.id.job_old_layout)?.isEnabled = false
            view.postDelayed({
                CommonUtils.runWithActivity(fragment.activity) {
                    (fragment.activity as? SetInterestActivity2)?.identity = "3"
                    (fragment.activity as? SetInterestActivity2)?.showInterestPage()
                }
            }, 500)
            val imageView: LottieAnimationView = fragment.select_check4
            fragment.playCheckAnimation(imageView)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_interest_capacity, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ///stub的宽度=（手机屏幕宽度-midschool_student_layout的宽度-college_student_layout的宽度）/3
        val wm: WindowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // display.width is the full display width in pixels, which the spacer formula below uses.
        val screenWidth: Int = display.width
        // Posting defers the sizing until after layout, when the two option layouts have measured
        // widths; read any earlier, those widths would still be 0.
        view.post {
            var width =
                (screenWidth - view.findViewById<FrameLayout>(R.id.midschool_student_layout)?.width!! - view.findViewById<FrameLayout>(
                    R.id.college_student_layout
                )?.width!!)
            // Integer division truncates: screen 1080 with options of 350 and 350 leaves 380, so
            // each spacer is 126 wide.
            width /= 3
            // Each later block reads stub1.layoutParams again, so every stub is given that same
            // params object, all with the computed width.
            val layoutParams = stub1.layoutParams
            layoutParams.width = width
            stub1.layoutParams = layoutParams

            val layoutParams_2 = stub1.layoutParams
            layoutParams_2.width = width
            stub2.layoutParams = layoutParams_2

            val layoutParams_3 = stub1.layoutParams
            layoutParams_3.width = width
            stub3.layoutParams = layoutParams_3

            val layoutParams_21 = stub1.layoutParams
            layoutParams_21.width = width
            stub21.layoutParams = layoutParams_21

            val layoutParams_22 = stub1.layoutParams
            layoutParams_22.width = width
            stub22.layoutParams = layoutParams_22

            val layoutParams_23 = stub1.layoutParams
            layoutParams_23.width = width
            stub23.layoutParams = layoutParams_23
        }
        // Each option gets its own listener instance built with this fragment and the root view.
        view.findViewById<FrameLayout>(R.id.midschool_student_layout).setOnClickListener(
            MidschoolChoiceListener(
                this,
                view
            )
        )
        view.findViewById<FrameLayout>(R.id.college_student_layout).setOnClickListener(
            CollegeChoiceListener(
                this,
                view
            )
        )
        view.findViewById<FrameLayout>(R.id.job_new_layout).setOnClickListener(
            JobNewChoiceListener(
                this,
                view
            )
        )
        view.findViewById<FrameLayout>(R.id.job_old_layout).setOnClickListener(
            JobOldChoiceListener(
                this,
                view
            )
        )
        // Lets the tracking SDK record the fragment's view once its listeners are set up.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Records a page view for this fragment each time it resumes.
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards visibility-hint changes so tracking can follow this fragment when a pager shows
        // or hides it.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards show and hide changes from fragment transactions to the tracking SDK.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

}
