/*
 * Shows a pager with a single original-text page for the card id and type read from the intent,
 * plus a bottom settings dialog whose choices are forwarded to that page's fragment. onCreate
 * reads the extras, then setupViewPager builds the pager and fetches the page-0 fragment into
 * originalFragment. The dialog's listeners change the font, duration and keyword fields and call
 * the fragment, so reopening the dialog restores the last choices. Once originalFragment is set,
 * back presses go to the fragment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.content.res.Configuration
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.ListeningPlanChapterIntensiveOriginalFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.Bundler
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import kotlinx.android.synthetic.main.activity_listening_chapter_intensive.*

class ListeningPlanChapterIntensiveActivity : ListeningReportDialogActivity() {

    // Both default to 0 when the intent lacks the extra, and setupViewPager passes them to the
    // fragment in its arguments bundle.
    private var cardId = 0
    private var type = 0

    private var settingDialog: HomeBottomDialog? = null

    // Holds the tag value of the checked duration button; 0 means nothing is checked, so no button
    // is pre-selected when the dialog opens.
    var durationIndex = 0
    var originalFragment: ListeningPlanChapterIntensiveOriginalFragment? = null
    private var pagerAdapter: FragmentPagerItemAdapter? = null

    var durationGroup: RadioGroup? = null

    var keywordEnabled = true

    // Restored by child position but updated from the button's tag, so tags must equal positions
    // for the same button to come back checked.
    var fontIndex = 1

    private fun showSettingDialog() {
        // Any dialog still showing is closed before a new one is built, so settingDialog only ever
        // refers to the latest instance.
        settingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        // The block looks up views through settingDialog, which is only assigned after this
        // constructor returns, so it depends on the block running later.
        val dialog = HomeBottomDialog(this, R.layout.plan_listening_bottom_setting, window.windowManager.defaultDisplay.width) {
            val fontGroup = settingDialog?.findViewById<RadioGroup>(R.id.font_group)
            durationGroup = settingDialog?.findViewById(R.id.duration_group)
            val switchKeyword = settingDialog?.findViewById<Switch>(R.id.switch_keyword)
            val layoutNoteBook = settingDialog?.findViewById<RelativeLayout>(R.id.layout_notebook)

            (fontGroup?.getChildAt(fontIndex) as RadioButton).isChecked = true
            switchKeyword?.isChecked = keywordEnabled

            // Duration tags start at 1, so the checked child sits one position lower
            if (durationIndex > 0) {
                (durationGroup?.getChildAt(durationIndex - 1) as RadioButton).isChecked = true
            }

            // The checked button is found by scanning the children, and its tag, not its view id,
            // becomes the font value.
            fontGroup?.setOnCheckedChangeListener { radioGroup, i ->
                for (idx in 0 until radioGroup.childCount) {
                    if ((radioGroup.getChildAt(idx) as RadioButton).isChecked) {
                        fontIndex = radioGroup.getChildAt(idx).tag.toString().toInt()
                        originalFragment?.changeTextFont(fontIndex)
                        break
                    }
                }
            }
            // Each change stops the running timer with 0 first, then restarts it with the new tag
            // value; for example, tag "3" sets durationIndex to 3, and the next dialog checks
            // child 2.
            durationGroup?.setOnCheckedChangeListener { radioGroup, i ->
                originalFragment?.startDurationTimer(0)
                for (idx in 0 until durationGroup!!.childCount) {
                    if ((durationGroup?.getChildAt(idx) as RadioButton).isChecked) {
                        durationIndex = durationGroup?.getChildAt(idx)?.tag.toString().toInt()
                        originalFragment?.startDurationTimer(durationIndex)
                        break
                    }
                }
            }
            switchKeyword?.setOnCheckedChangeListener { buttonView, isChecked ->
                keywordEnabled = isChecked
                // The fragment receives the switch state as 1 for on and 0 for off.
                originalFragment?.isShowKeyword(if (isChecked) 1 else 0)
            }
            // The dialog is dismissed before the report dialog opens, so the two are never shown
            // together.
            layoutNoteBook?.setOnClickListener {
                settingDialog?.dismiss()
                showReportErrorDialog(0)
            }
        }
        settingDialog = dialog
        dialog.show()
    }

    fun setupViewPager() {
        val adapterBuilder = FragmentPagerItems.with(this)
        val bundle = Bundler().putInt("cardId", cardId).putInt("type", type).get()
        adapterBuilder.add("原文", ListeningPlanChapterIntensiveOriginalFragment::class.java, bundle)
        pagerAdapter = FragmentPagerItemAdapter(supportFragmentManager, adapterBuilder.create())
        view_pager.adapter = pagerAdapter
        listening_view_pager_tab.setViewPager(view_pager)
        view_pager.setCurrentItem(0)
        view_pager.setOnPageChangeListener(PageChangeListener())
        view_pager.offscreenPageLimit = 2
        pagerAdapter?.startUpdate(view_pager)
        // The page-0 fragment is taken from the adapter inside a start/finish update pair, so
        // originalFragment is available as soon as setup returns.
        originalFragment = pagerAdapter?.instantiateItem(view_pager, 0) as ListeningPlanChapterIntensiveOriginalFragment
        pagerAdapter?.finishUpdate(view_pager)
    }

    override fun onBackPressed() {
        // The activity's own back handling runs only when no fragment was obtained; otherwise the
        // fragment alone decides.
        if (originalFragment == null) {
            super.onBackPressed()
        } else {
            originalFragment?.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_chapter_intensive)

        cardId = intent.getIntExtra("cardId", 0)
        type = intent.getIntExtra("type", 0)

        back.setOnClickListener {
            onBackPressed()
        }

        // Called after the extras are read because the page's bundle is built from cardId and
        // type.
        setupViewPager()

        img_setting.setOnClickListener {
            showSettingDialog()
        }
    }
}
