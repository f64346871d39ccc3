/*
 * Runs the intensive-listening screen. It reads the audio URL, text id, group ids and set id from
 * the launching intent. It builds a three-page pager (key words, transcript, collection), gives
 * each page those values as arguments, and opens on the transcript page. A bottom settings dialog
 * changes font size, sleep timer and English display. The dialog keeps its choices in activity
 * fields, so reopening it restores them, and it passes each change to the transcript fragment held
 * in originalFragment. When the screen is destroyed, it tells the server the practice page was
 * left.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningCollectionFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningKeyWordFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningOriginalFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import kotlinx.android.synthetic.main.activity_listening_intensive.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ScreenAutoTracker, so the analytics SDK gets this screen's title property and page
 * URL from the two overrides below.
 */
class ListeningIntensiveActivity : ListeningReportDialogActivity(), ScreenAutoTracker {
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "精听")
        return jsonObject
    }

    override fun getScreenUrl(): String {
        return "exampleapp://page/listen_essenceListens"
    }

    /**
     * Set only at the end of getData. The dialog listeners reach it through safe calls, so while
     * it is null their font, timer and text changes go nowhere.
     */
    var originalFragment: ListeningOriginalFragment? = null
        private set
    private var settingDialog: HomeBottomDialog? = null

    private var pagerAdapter: FragmentPagerItemAdapter? = null

    /**
     * Assigned in onCreate before getData runs; reading it earlier throws because it is lateinit.
     */
    lateinit var audioUrl: String

    /**
     * text 字号
     */
    var sizeIndex = 1
    /**
     * rg_time 中选中项的 tag，0 表示未选中
     */
    var timeIndex = 0
    /**
     * Kept as a field so clearTimeGroup can uncheck the timer choice from outside the dialog. It
     * points at the group of the most recently built dialog.
     */
    var timeGroup: RadioGroup? = null

    /**
     * 设置是否显示英文
     */
    var switchShow = true
    /**
     * Becomes an empty string when the intent has no groupIds extra. setId falls back to 1 when
     * its extra is missing.
     */
    private var groupIds: String? = null
    private var setId = 1

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_intensive)
        audioUrl = intent.getStringExtra("audioUrl")
        textId = intent.getIntExtra("textId", 0)
        groupIds = intent.getStringExtra("groupIds") ?: ""
        setId = intent.getIntExtra("setId", 1)
        back.setOnClickListener { onBackPressed() }
        // Must follow the extra reads above, because every pager page copies these fields into its
        // arguments.
        getData()
        img_setting.setOnClickListener { showSettingDialog() }
    }

    fun getData() {
        val fragmentManager = supportFragmentManager

        val pages = FragmentPagerItems.with(this)
                .add("重点词汇", ListeningKeyWordFragment::class.java, FragmentArgsBuilder()
                        .put("audioUrl", audioUrl)
                        .put("textId", textId)
                        .put("groupIds", groupIds)
                        .put("setId", setId)
                        .build())
                .add("原文", ListeningOriginalFragment::class.java, FragmentArgsBuilder()
                        .put("audioUrl", audioUrl)
                        .put("textId", textId)
                        .put("groupIds", groupIds)
                        .put("setId", setId)
                        .build())
                .add("收藏记录", ListeningCollectionFragment::class.java, FragmentArgsBuilder()
                        .put("textId", textId)
                        .put("groupIds", groupIds)
                        .put("audioUrl", audioUrl)
                        .put("setId", setId)
                        .build())
                .create()

        pagerAdapter = FragmentPagerItemAdapter(fragmentManager, pages)


        // 设置viewPager数据
        view_pager.adapter = pagerAdapter

        listening_view_pager_tab.setViewPager(view_pager)


        // Index 1 is the second page added, the transcript, so the screen opens there rather than
        // on key words.
        view_pager.currentItem = 1

        view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
        // 设置view 不会被重新调用
        view_pager.offscreenPageLimit = 2
        // The cast relies on the transcript being added second. Reordering the pages would make
        // this cast throw.
        originalFragment=pagerAdapter?.getItem(1) as ListeningOriginalFragment

    }
    /**
     * 显示设置弹框
     */
    private fun showSettingDialog() {
        // Dismisses a dialog that is still showing before a new one is built, so only one settings
        // dialog is on screen.
        if (settingDialog != null && settingDialog!!.isShowing) settingDialog?.dismiss()
        settingDialog = HomeBottomDialog(this, R.layout.dialog_listen_setting, window.windowManager.defaultDisplay.width) {
            val group = settingDialog?.findViewById<RadioGroup>(R.id.rg_size)
            timeGroup = settingDialog?.findViewById(R.id.rg_time)
            val show = settingDialog?.findViewById<Switch>(R.id.switch_show)
            (group?.getChildAt(sizeIndex) as RadioButton).isChecked = true
            show?.isChecked = switchShow
            // timeIndex holds a button tag starting at 1, hence the minus one. For example,
            // timeIndex 2 checks the second child. A value of 0 leaves nothing checked.
            if (timeIndex > 0) {
                (timeGroup?.getChildAt(timeIndex-1) as RadioButton).isChecked = true
            }
            val rlReportFeedBack = settingDialog?.findViewById<RelativeLayout>(R.id.rl_feedback)

            // The listeners are attached only after the saved choices are restored, so restoring
            // them does not resend font or timer changes to the fragment.
            group?.setOnCheckedChangeListener { _, _ ->
                for (i in 0 until group.childCount) {
                    if ((group.getChildAt(i) as RadioButton).isChecked) {
                        sizeIndex = group.getChildAt(i).tag.toString().toInt()
                        originalFragment?.setTextFontForWeb(sizeIndex)
                        break
                    }
                }
            }
            // When clearTimeGroup calls clearCheck, this listener fires with no button checked.
            // The loop then finds nothing, and only the reset to 0 takes effect.
            timeGroup?.setOnCheckedChangeListener { _, _ ->
                // 先重置为 0，再设为选中项的值
                originalFragment?.startSleepTimer(0)
                for (i in 0 until timeGroup!!.childCount) {
                    if ((timeGroup?.getChildAt(i) as RadioButton).isChecked) {
                        timeIndex = timeGroup?.getChildAt(i)?.tag.toString().toInt()
                        originalFragment?.startSleepTimer(timeIndex)
                        break
                    }
                }
            }
            // Stores the choice so a reopened dialog shows it, then pushes it to the transcript
            // view.
            show?.setOnCheckedChangeListener { button, b ->
                switchShow = b
                originalFragment?.showOriginalText = b
                originalFragment?.syncOriginalTextToWeb()
            }
            // Closes the settings dialog first, then opens the report dialog with argument 0.
            rlReportFeedBack?.setOnClickListener {
                settingDialog?.dismiss()
                 this@ListeningIntensiveActivity.showReportErrorDialog(0)
            }
        }
        settingDialog!!.show()
    }

    /**
     * Called when the sleep timer has run out: the time choice is reset to none.
     */
    fun clearTimeGroup() {
        // Zeroed before clearCheck, so the next dialog opened leaves every timer button unchecked.
        timeIndex = 0
        timeGroup?.clearCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 通知服务端已离开练习页面
        CommonUtils.requestService(application, ListeningService::class.java, {
            // Sends the text id as a string with the fixed value "1". The empty callbacks mean the
            // result and any failure are ignored.
            it.getNotifyLeavePracticePage(textId.toString(), "1")
        },{},{},null,false)
    }
}
