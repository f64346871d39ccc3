/*
 * Shows a playback speed picker built from radio buttons in an inflated layout and reports the
 * chosen speed to a Callback. Construction inflates the layout, binds the views and registers this
 * view as the RadioGroup listener. Each check change resets every button to the normal typeface,
 * bolds the chosen one and passes the float read from its tag to the callback. updatePlayType
 * shows or hides the speed section, and the touch handlers also report events to the SensorsData
 * tracking helper.
 */
package com.tencent.liteav.demo.play.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.liteav.demo.play.R

class TCVodSpeedView : RelativeLayout, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * 获取Activity窗口亮度
         */
        fun getActivityBrightness(activity: Activity): Float {
            // Per the Android window attributes, a value from 0 to 1 is a brightness override,
            // while a negative value means the window follows the system brightness.
            return activity.window.attributes.screenBrightness
        }
    }

    /**
     * This and the other lateinit views are assigned in init, which every constructor calls, so
     * any access before that would throw.
     */
    private lateinit var mContext: Context
    private lateinit var mLayoutSpeed: LinearLayout
    private lateinit var mRadioGroup: RadioGroup
    private lateinit var mRbSpeed05: RadioButton
    private lateinit var mRbSpeed075: RadioButton
    private lateinit var mRbSpeed1: RadioButton
    private lateinit var mRbSpeed125: RadioButton
    private lateinit var mRbSpeed15: RadioButton
    private lateinit var mRbSpeed2: RadioButton
    private lateinit var mRbSpeed3: RadioButton
    /**
     * Stays null until setCallback is called, so speed changes made earlier are not reported to
     * anyone.
     */
    private var mCallback: Callback? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * The inflate call must come before the findViewById lookups, because the ids resolve against
     * the children it adds to this layout.
     */
    private fun init(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.player_speed_popup_view, this)

        mLayoutSpeed = findViewById(R.id.layout_speed)
        mRadioGroup = findViewById(R.id.radioGroup)
        mRbSpeed05 = findViewById(R.id.rb_speed05)
        mRbSpeed075 = findViewById(R.id.rb_speed075)
        mRbSpeed1 = findViewById(R.id.rb_speed1)
        mRbSpeed125 = findViewById(R.id.rb_speed125)
        mRbSpeed15 = findViewById(R.id.rb_speed15)
        mRbSpeed2 = findViewById(R.id.rb_speed2)
        mRbSpeed3 = findViewById(R.id.rb_speed3)

        mRadioGroup.setOnCheckedChangeListener(this)

        updateCurrentVolume()
        updateCurrentLight()
    }

    private fun updateCurrentVolume() {
    }

    /**
     * When attached to a SeekBar, it forwards each progress change to updateVolumeProgress and
     * logs the end of a touch as a click.
     */
    private val mVolumeChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateVolumeProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        }

    private fun updateVolumeProgress(progress: Int) {
    }

    private fun updateCurrentLight() {
    }

    /**
     * This works like the volume listener, but it forwards progress to updateBrightProgress
     * instead.
     */
    private val mLightChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateBrightProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        }

    private fun updateBrightProgress(progress: Int) {
    }

    /**
     * 监听播放速率RadioGroup的CheckChange
     */
    @SensorsDataInstrumented
    override fun onCheckedChanged(group: RadioGroup, checkId: Int) {
        // Every child of the group is cast to RadioButton, so any other child type would make this
        // cast throw.
        for (i in 0 until group.childCount) {
            val radioButton = group.getChildAt(i) as RadioButton
            radioButton.typeface = Typeface.DEFAULT
        }

        // The checked button is looked up by id in this view's whole tree, not only inside the
        // group.
        val radioButton = findViewById<RadioButton>(checkId)
        radioButton.isChecked = true
        radioButton.typeface = Typeface.DEFAULT_BOLD

        // The speed is read from the button's tag; for example, a tag of "1.25" gives 1.25f, and a
        // tag that does not parse falls back to 1f.
        mCallback?.onSpeedChange(radioButton.tag.toString().toFloatOrNull() ?: 1f)

        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkId)
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    @SensorsDataInstrumented
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    /**
     * 更新播放类型，类型为1时显示倍速选项
     *
     * @param playType 播放类型
     */
    fun updatePlayType(playType: Int) {
        // Only the value 1 shows the speed section; any other value removes it from layout with
        // GONE.
        if (playType == 1) {
            mLayoutSpeed.visibility = View.VISIBLE
        } else {
            mLayoutSpeed.visibility = View.GONE
        }
    }
    /**
     * Of these three methods, this view calls only onSpeedChange.
     */
    interface Callback {
        fun onSpeedChange(speedLevel: Float)
        fun onMirrorChange(isChecked: Boolean)
        fun onHWAcceleration(isChecked: Boolean)
    }
}
