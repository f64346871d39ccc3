/*
 * Drives a sign-up form for an English story activity: onCreate fills the fields from Intent
 * extras, and each row opens a bottom dialog whose complete button writes back to both the
 * activity's String fields and the visible EditTexts. Names use free-text dialogs; group, areas
 * and schools use wheel pickers. The fields group, province, city, school and the institution pair
 * are the values actually posted, while the EditTexts mirror them and feed updateCommitButton,
 * which must run after every change to enable or disable submitting. The school list depends on
 * activityId, province, city and group, so changing group or area clears the chosen school and
 * reloads the list through loadSchoolList. commitForm posts everything as multipart form data and,
 * on success, finishes and opens EnglishStoryReviewActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import android.support.v7.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.coerceAtLeast
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.EnglishStoryService
import com.brarelio.ai.xjenglish.mvp.model.entity.ProvinceCityData
import com.brarelio.ai.xjenglish.mvp.model.entity.ProvinceCityListBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

import okhttp3.MultipartBody

import java.util.regex.Pattern

class EnglishStoryJoinActivity : AppCompatActivity() {

     /**
      * Selected values that commitForm posts; seeded from Intent extras in onCreate and afterwards
      * changed only inside this class (the setters are private), by the picker dialogs and
      * onRestoreInstanceState.
      */
     var group: String = ""
        private set
     var province: String = ""
        private set
     var city: String = ""
        private set
     var institutionProvince: String = ""
        private set
     var institutionCity: String = ""
        private set
     /**
      * Read-only view of school, sent as the schoolName form part in commitForm.
      */
     val schoolName: String
        get() = school
    private var school: String = ""
     /**
      * Label of the extra entry that loadSchoolList appends after the fetched schools; picking it
      * in showSchoolDialog opens a free-text input instead of using the label as the school.
      */
     var defaultSchool: String = "没有我的学校"
        private set
    /**
     * Parsed with Gson when the activity object is constructed. The pickers index it by wheel
     * position, so position i on the province wheel is provinceCityList[i], and every entry's
     * province and areas are dereferenced with !!.
     */
    val provinceCityList = Gson().fromJson(ProvinceCityData.INSTANCE.getCityJson(), ProvinceCityListBean::class.java)

     /**
      * Fetched schools followed by defaultSchool as the last entry; an empty list means nothing is
      * loaded, which makes showSchoolDialog request it instead of opening.
      */
     val schoolList = ArrayList<String>(100)
     /**
      * Search result shown by the school wheel after filterSchoolList; the same list object is
      * cleared and refilled rather than replaced.
      */
     var filteredSchools = ArrayList<String>(100)
        private set

    /**
     * Both agreement links open with request code 1001 (see setupPrivacyText); a result code of
     * 102 from that screen ticks the agreement checkbox, and any other result leaves it as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1001) {
            if (resultCode == 102) {
                findViewById<CheckBox>(R.id.checkbox).isChecked = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_story_join)
        // Every extra falls back to an empty string so the fields are never null; blank is what
        // the later isNotBlank checks treat as not chosen yet.
        group = intent.getStringExtra("group") ?: ""
        province = intent.getStringExtra("province") ?: ""
        city = intent.getStringExtra("city") ?: ""
        institutionProvince = intent.getStringExtra("institutionProvince") ?: ""
        institutionCity = intent.getStringExtra("institutionCity") ?: ""
        school = intent.getStringExtra("school") ?: ""

        // Name and referrer are kept only in their EditTexts, not in fields; commitForm reads them
        // from there.
        findViewById<EditText>(R.id.name_et).setText(intent.getStringExtra("name"))
        findViewById<EditText>(R.id.group_et).setText(group)
        // The area row shows province and city joined with no separator, e.g. "A省" + "B市" gives
        // "A省B市"; showAreaPicker compares against this same form.
        findViewById<EditText>(R.id.area_et).setText(province + city)
        findViewById<EditText>(R.id.school_et).setText(school)
        findViewById<EditText>(R.id.referrer_et).setText(intent.getStringExtra("referrer"))
        // isNCStudent "1" checks yes, "0" checks no, and any other value or a missing extra leaves
        // both unchecked; commitForm maps the buttons back to the same strings.
        findViewById<RadioGroup>(R.id.student_rg).clearCheck()
        when (intent.getStringExtra("isNCStudent")) {
            "1" -> {
                findViewById<RadioButton>(R.id.yes_rb).isChecked = true
                findViewById<RadioButton>(R.id.no_rb).isChecked = false
            }

            "0" -> {
                findViewById<RadioButton>(R.id.yes_rb).isChecked = false
                findViewById<RadioButton>(R.id.no_rb).isChecked = true
            }

            else -> {
                findViewById<RadioButton>(R.id.yes_rb).isChecked = false
                findViewById<RadioButton>(R.id.no_rb).isChecked = false
            }
        }
        // The institution area row uses the same concatenation, from institutionProvince and
        // institutionCity.
        findViewById<EditText>(R.id.organization_et).setText(institutionProvince + institutionCity)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Any prefilled name, group or school is treated as editing an existing registration:
        // title and button text change and the agreement row is hidden.
        if (intent.getStringExtra("name")?.isNotBlank() == true ||  group.isNotBlank() || school.isNotBlank())
        {
            findViewById<TextView>(R.id.title_tv).setText("修改报名信息" )
            findViewById<TextView>(R.id.commit_tv).setText( "确认修改" )
            findViewById<LinearLayout>(R.id.checkbox_layout).visibility  = View.GONE
        }
        // Each form row registers both its layout and its EditText, so a tap on either opens the
        // same dialog.
        findViewById<RelativeLayout>(R.id.name_layout).setOnClickListener {
            showNameDialog()
        }
        findViewById<EditText>(R.id.name_et).setOnClickListener {
            showNameDialog()
        }
        findViewById<RelativeLayout>(R.id.group_layout).setOnClickListener {
            showGroupDialog()
        }
        findViewById<EditText>(R.id.group_et).setOnClickListener {
            showGroupDialog()
        }
        findViewById<RelativeLayout>(R.id.area_layout).setOnClickListener {
            showAreaPicker()
        }
        findViewById<EditText>(R.id.area_et).setOnClickListener {
            showAreaPicker()
        }
        findViewById<RelativeLayout>(R.id.school_layout).setOnClickListener {
            showSchoolDialog()
        }
        findViewById<EditText>(R.id.school_et).setOnClickListener {
            showSchoolDialog()
        }
        findViewById<RelativeLayout>(R.id.referrer_layout).setOnClickListener {
            showReferrerDialog()
        }
        findViewById<EditText>(R.id.referrer_et).setOnClickListener {
            showReferrerDialog()
        }
        
        

        findViewById<RelativeLayout>(R.id.organization_area_layout).setOnClickListener {
            showAreaDialog()
        }
        findViewById<EditText>(R.id.organization_et).setOnClickListener {
            showAreaDialog()
        }

        // With the boolean extra status set the agreement check is skipped; otherwise the checkbox
        // must be ticked before commitForm runs.
        findViewById<TextView>(R.id.commit_tv).setOnClickListener {
            if(intent.getBooleanExtra("status",false)) {

            } else {
                if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    com.jess.arms.utils.ArmsUtils.makeText(this, "请先阅读并同意电子协议")
                    return@setOnClickListener
                }
            }
            commitForm()
        }
        // Runs once with the prefilled values so the commit button starts in the matching enabled
        // state.
        updateCommitButton()
        // Preloads schools when an area is known but no school is chosen, so the first tap on the
        // school row can open the list at once.
        if (province.isNotBlank() && city.isNotBlank() && school.isBlank())
            loadSchoolList()
        setupPrivacyText()
    }

    /**
     * Android calls this after onCreate, so the four saved values replace those just read from the
     * Intent and are pushed back into their EditTexts.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        group = savedInstanceState.getString("groupString") ?: ""
        province = savedInstanceState.getString("provinceString") ?: ""
        city = savedInstanceState.getString("cityString") ?: ""
        school = savedInstanceState.getString("schoolString") ?: ""
        findViewById<EditText>(R.id.group_et).setText(group)
        findViewById<EditText>(R.id.area_et).setText(province + city)
        findViewById<EditText>(R.id.school_et).setText(school)
    }

    /**
     * Stores the four picker-chosen values under their own keys, which onRestoreInstanceState
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("groupString", group)
        outState.putString("provinceString", province)
        outState.putString("cityString", city)
        outState.putString("schoolString", school)
    }

    /**
     * Turns two parts of the agreement sentence into links. The spans use fixed character offsets
     * (7 to 34 and 35 to 43, end exclusive) into the literal string, so any edit to the wording
     * needs the offsets moved with it.
     */
    private fun setupPrivacyText() {
        val privacyText = "我已阅读并同意《第二届“用英语讲中国故事”活动用户资料隐私保护协议》及《活动注意事项》"
        val spanString = SpannableString(privacyText)
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the page with the URL from the privacyPolicyH5Url extra; request code 1001
                // is what onActivityResult checks before ticking the checkbox.
                startActivityForResult(Intent(this@EnglishStoryJoinActivity, EnglishPrivacyWebViewActivity::class.java).putExtra(WebViewActivity.urlKey, intent.getStringExtra("privacyPolicyH5Url")), 1001)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#1454E1")  // 设置高亮文字颜色
                ds.isUnderlineText = false  // 去除下划线
            }
        }
        spanString.setSpan(clickableSpan1, 7, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same as the first link but with the precautionsUrl extra and the same request code, so
        // returning 102 from either page ticks the checkbox.
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivityForResult(Intent(this@EnglishStoryJoinActivity, EnglishPrivacyWebViewActivity::class.java).putExtra(WebViewActivity.urlKey, intent.getStringExtra("precautionsUrl")), 1001)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#1454E1")  // 设置高亮文字颜色
                ds.isUnderlineText = false  // 去除下划线
            }
        }
        spanString.setSpan(clickableSpan2, 35, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is needed for the TextView to pass taps on to the ClickableSpans.
        findViewById<TextView>(R.id.tv_english_story).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_english_story).text = spanString
    }

     /**
      * Bottom sheet for the participant name; the result lives only in name_et, which commitForm
      * and updateCommitButton read.
      */
     fun showNameDialog() {
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog.setContentView(R.layout.question_list_name_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)
        
        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }
        // There is no length limit here, unlike the referrer dialog; accepted text is copied to
        // name_et and the commit button is rechecked.
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            // The input is rejected if any character from this class appears anywhere in it.
            if (Pattern.compile("[\$&+,:;=?@#|'<>.\\-^*()%!，。！？（）《》“”]").matcher(dialog.findViewById<EditText>(R.id.question_list_name_et).text).find()) {
                showToastWithDefaults(this,"姓名不能使用特殊符号")
            } else {
                findViewById<EditText>(R.id.name_et).setText(dialog.findViewById<EditText>(R.id.question_list_name_et).text)
                dialog.dismiss()
                updateCommitButton()
            }
        }

        dialog.findViewById<EditText>(R.id.question_list_name_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Complete is greyed and disabled while the typed text equals name_et's text by
                // ==, and enabled in blue otherwise; the watcher runs only on edits, so until the
                // first edit the button stays as it was when the dialog opened.
                if (s == findViewById<EditText>(R.id.name_et).text)
                {
                    dialog.findViewById<TextView>(R.id.complete_tv).isEnabled = false
                    dialog.findViewById<TextView>(R.id.complete_tv).setTextColor(Color.parseColor("#CCCCCC"))
                }
                else {
                    dialog.findViewById<TextView>(R.id.complete_tv).isEnabled = true
                    dialog.findViewById<TextView>(R.id.complete_tv).setTextColor(Color.parseColor("#358BFF"))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        dialog.show()
    }

    /**
     * Wheel picker for the age group from a fixed list of six entries.
     */
    fun showGroupDialog() {
        val dialog = Dialog(this, R.style.BottomDialogStyle)
        val dialogAdapter: StringWheelAdapter
        dialog.setContentView(R.layout.picture_book_book_list_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)

        dialogAdapter = StringWheelAdapter(this, listOf("小学低年级组", "小学高年级组", "初中组", "高中组", "大学组", "留学生组"), 0, 16, 16)
        dialog.findViewById<WheelView>(R.id.title_wheel).visibleItems = 5
        dialog.findViewById<WheelView>(R.id.title_wheel).viewAdapter = dialogAdapter
        // Opens on the current group: indexOf gives its position, e.g. 2 for the third entry, or
        // -1 when group is blank or not in the list, and coerceAtLeast(0) is applied before it
        // becomes the wheel position.
        dialog.findViewById<WheelView>(R.id.title_wheel).currentItem = dialogAdapter.items.indexOf(group).coerceAtLeast(0)
        // The changing listener does nothing; the choice is read only when complete is tapped.
        dialog.findViewById<WheelView>(R.id.title_wheel).addChangingListener(::ignoreGroupChange)
        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            val selectedItem = dialogAdapter.getItemText(dialog.findViewById<WheelView>(R.id.title_wheel).currentItem)
            // Acts when either the field or the shown text differs from the pick; re-picking the
            // same group just closes the dialog.
            if(group != selectedItem.toString() || findViewById<EditText>(R.id.group_et).text.toString() != selectedItem.toString()) {
                group = selectedItem.toString()
                findViewById<EditText>(R.id.group_et).setText(group)
                // Schools are fetched per group, so a new group drops the chosen school and
                // reloads the list if the area is already set.
                school = ""
                findViewById<EditText>(R.id.school_et).setText("")
                if(province.isNotBlank() && city.isNotBlank())
                    loadSchoolList()
                updateCommitButton()
            }
            dialog.dismiss()
        }
        dialog.show()
    }
     /**
      * Like showNameDialog, but writes referrer_et, shows a referrer hint and caps the length at
      * 6.
      */
     fun showReferrerDialog(){
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog.setContentView(R.layout.question_list_name_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)

        dialog.findViewById<EditText>(R.id.question_list_name_et).hint = "请输入推荐人姓名"
        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            if (Pattern.compile("[\$&+,:;=?@#|'<>.\\-^*()%!，。！？（）《》“”]").matcher(dialog.findViewById<EditText>(R.id.question_list_name_et).text).find()) {
                showToastWithDefaults(this,"姓名不能使用特殊符号")
            } else if (dialog.findViewById<EditText>(R.id.question_list_name_et).text.length > 6) {
                showToastWithDefaults(this,"姓名不能超过6个汉字")
            } else {
                findViewById<EditText>(R.id.referrer_et).setText(dialog.findViewById<EditText>(R.id.question_list_name_et).text)
                dialog.dismiss()
                updateCommitButton()
            }
        }

        dialog.findViewById<EditText>(R.id.question_list_name_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same enable rule as the name dialog, compared against referrer_et.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s == findViewById<EditText>(R.id.referrer_et).text)
                {
                    dialog.findViewById<TextView>(R.id.complete_tv).isEnabled = false
                    dialog.findViewById<TextView>(R.id.complete_tv).setTextColor(Color.parseColor("#CCCCCC"))
                }
                else {
                    dialog.findViewById<TextView>(R.id.complete_tv).isEnabled = true
                    dialog.findViewById<TextView>(R.id.complete_tv).setTextColor(Color.parseColor("#358BFF"))
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        dialog.show()
    }

     /**
      * Two-level wheel for the participant's province and city, written to province, city and
      * area_et.
      */
     fun showAreaPicker() {
        val dialog = Dialog(this, R.style.BottomDialogStyle)
        val dialogAdapter: StringWheelAdapter
        val subAreaAdapter: StringWheelAdapter
        val subAreas: ArrayList<String> = ArrayList(10)
        dialog.setContentView(R.layout.picture_book_area_picker_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)

        // Province wheel position i maps to provinceCityList[i]; the city wheel starts with the
        // areas of the first province.
        dialogAdapter = StringWheelAdapter(this, provinceCityList.map { it.province!! }, 0, 16, 16)
        subAreas.addAll(provinceCityList[0].areas!!)
        // subAreaAdapter holds the subAreas list itself, so refilling subAreas in updateCityPicker
        // changes what this adapter shows without building a new one.
        subAreaAdapter = StringWheelAdapter(this, subAreas, 0, 16, 16)
        dialog.findViewById<WheelView>(R.id.province_wheel).visibleItems = 5
        dialog.findViewById<WheelView>(R.id.province_wheel).viewAdapter = dialogAdapter
        // The listener is attached before the stored province is selected, and refills the city
        // list for whatever province the wheel is on.
        dialog.findViewById<WheelView>(R.id.province_wheel).addChangingListener { newValue, oldValue, newItem ->
            updateCityPicker(dialog, subAreas, subAreaAdapter, newValue, oldValue, newItem)
        }
        dialog.findViewById<WheelView>(R.id.province_wheel).currentItem = dialogAdapter.items.indexOf(province).coerceAtLeast(0)
        dialog.findViewById<WheelView>(R.id.city_wheel).visibleItems = 5
        dialog.findViewById<WheelView>(R.id.city_wheel).viewAdapter = subAreaAdapter
        // The stored city is looked up in whatever subAreas holds at this point; a city not found
        // gives -1 before coerceAtLeast(0).
        dialog.findViewById<WheelView>(R.id.city_wheel).currentItem =subAreaAdapter.items.indexOf(city).coerceAtLeast(0)
        dialog.findViewById<WheelView>(R.id.city_wheel).addChangingListener( ::ignoreAreaChange)
        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            val provinceItem = dialogAdapter.getItemText(dialog.findViewById<WheelView>(R.id.province_wheel).currentItem)
            val cityItem = subAreaAdapter.getItemText(dialog.findViewById<WheelView>(R.id.city_wheel).currentItem)
            // Acts if province, city, or the shown text differs from the pick, the text being
            // compared in the concatenated form used in onCreate.
            if(province != provinceItem.toString() || city != cityItem.toString()|| findViewById<EditText>(R.id.area_et).text.toString() != "" + provinceItem + cityItem) {
                province = provinceItem.toString()
                city = cityItem.toString()
                // The school is cleared only when the shown area text changes; if only the fields
                // differed, the school stays.
                if (findViewById<EditText>(R.id.area_et).text.toString() != "" + provinceItem + cityItem)
                {
                    school = ""
                    findViewById<EditText>(R.id.school_et).setText("")
                }
                findViewById<EditText>(R.id.area_et).setText("" + provinceItem + cityItem)
                // The school request also needs a group, so the reload waits until one is chosen.
                if(group.isNotBlank())
                    loadSchoolList()
                updateCommitButton()
            }
            dialog.dismiss()
        }
        dialog.show()
    }

     /**
      * Same two-level picker as showAreaPicker but for the institution area: it reads and writes
      * institutionProvince, institutionCity and organization_et, and never touches the school.
      */
     fun showAreaDialog() {
        val dialog = Dialog(this, R.style.BottomDialogStyle)
        val dialogAdapter: StringWheelAdapter
        val subAreaAdapter: StringWheelAdapter
        val subAreas: ArrayList<String> = ArrayList(10)
        dialog.setContentView(R.layout.picture_book_area_picker_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)

        dialogAdapter = StringWheelAdapter(this, provinceCityList.map { it.province!! }, 0, 16, 16)
        subAreas.addAll(provinceCityList[0].areas!!)
        subAreaAdapter = StringWheelAdapter(this, subAreas, 0, 16, 16)
        dialog.findViewById<WheelView>(R.id.province_wheel).visibleItems = 5
        dialog.findViewById<WheelView>(R.id.province_wheel).viewAdapter = dialogAdapter
        dialog.findViewById<WheelView>(R.id.province_wheel).addChangingListener { newValue, oldValue, newItem ->
            updateCityList(dialog, subAreas, subAreaAdapter, newValue, oldValue, newItem)
        }
        dialog.findViewById<WheelView>(R.id.province_wheel).currentItem = dialogAdapter.items.indexOf(institutionProvince).coerceAtLeast(0)
        dialog.findViewById<WheelView>(R.id.city_wheel).visibleItems = 5
        dialog.findViewById<WheelView>(R.id.city_wheel).viewAdapter = subAreaAdapter
        dialog.findViewById<WheelView>(R.id.city_wheel).currentItem =subAreaAdapter.items.indexOf(institutionCity).coerceAtLeast(0)
        dialog.findViewById<WheelView>(R.id.city_wheel).addChangingListener( ::ignoreCityChange)
        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            val provinceItem = dialogAdapter.getItemText(dialog.findViewById<WheelView>(R.id.province_wheel).currentItem)
            val cityItem = subAreaAdapter.getItemText(dialog.findViewById<WheelView>(R.id.city_wheel).currentItem)
            if(institutionProvince != provinceItem.toString() || institutionCity != cityItem.toString()  || findViewById<EditText>(R.id.area_et).text.toString() != "" + provinceItem + cityItem) {
                institutionProvince = provinceItem.toString()
                institutionCity = cityItem.toString()
                // Only organization_et is updated; the participant area and the school list are
                // left alone.
                findViewById<EditText>(R.id.organization_et).setText("" + provinceItem + cityItem)
                updateCommitButton()
            }
            dialog.dismiss()
        }
        dialog.show()
    }

     /**
      * Wheel adapter over a plain string list; the wheel's currentItem indexes straight into items
      * through getItemText.
      */
     class StringWheelAdapter(context: Context, items: List<String>, currentItem: Int, maxsize: Int, minsize: Int) : AbstractWheelAdapter2(context, R.layout.wheel_text_dropdown, 0, currentItem, maxsize, minsize) {
        /**
         * A var so filterSchoolList can swap in filteredSchools while the dialog stays open; the
         * list is held as given, not copied, so changes made to it elsewhere show up here.
         */
        var items: List<String> = items

        init {
            setTextResourceId(R.id.text)
        }
        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getItem(index, convertView, parent)
            return view
        }
        public override fun getItemText(index: Int): CharSequence {
            return items[index]
        }
        override fun getItemsCount(): Int {
            return items.size
        }
    }

    /**
     * The four required rows are name, group, area and school; referrer, institution area and the
     * yes/no choice are optional. Every dialog that changes a field calls this afterwards.
     */
    fun updateCommitButton() {
        if (findViewById<EditText>(R.id.name_et).text.toString().isNotBlank() &&
            findViewById<EditText>(R.id.group_et).text.toString().isNotBlank() &&
            findViewById<EditText>(R.id.area_et).text.toString().isNotBlank() &&
            findViewById<EditText>(R.id.school_et).text.toString().isNotBlank())
        {
            findViewById<TextView>(R.id.commit_tv).isClickable = true
            findViewById<TextView>(R.id.commit_tv).isEnabled = true
            findViewById<TextView>(R.id.commit_tv).setBackgroundResource(R.drawable.round_blue_gradient_background)
        }
        else
        {
            findViewById<TextView>(R.id.commit_tv).isClickable = false
            findViewById<TextView>(R.id.commit_tv).isEnabled = false
            findViewById<TextView>(R.id.commit_tv).setBackgroundResource(R.drawable.round_blue_background)
        }
    }
    /**
     * Posts the form; the loading dialog shown here is dismissed in both onSuccess and onError.
     */
    fun commitForm() {
        LoadingDialogHelper.show(this)
        sendRequestFullWithDefaults(
            this,
            serviceClass = EnglishStoryService::class.java,
            request = {
                service ->
                val requestBody = MultipartBody.Builder()
                    .addFormDataPart("activityId", intent.getIntExtra("activityId", 1).toString())
                    .addFormDataPart("name", findViewById<EditText>(R.id.name_et).text.toString())

                    .addFormDataPart("group", group)
                    .addFormDataPart("province" , province)
                    .addFormDataPart("city" , city)
                    .addFormDataPart("schoolName" , schoolName)
                    .addFormDataPart("referrer" , findViewById<EditText>(R.id.referrer_et).text.toString())
                    .addFormDataPart("isNCStudent" , when {
                        // Checked yes sends "1", checked no sends "0", neither sends an empty
                        // string, mirroring the isNCStudent handling in onCreate.
                        findViewById<RadioButton>(R.id.yes_rb).isChecked -> "1"
                        findViewById<RadioButton>(R.id.no_rb).isChecked -> "0"
                        else -> ""
                    })

                    .addFormDataPart("institutionProvince", institutionProvince)
                    .addFormDataPart("institutionCity", institutionCity)
                .build()
                service.join(requestBody)
            },
            onSuccess = {
                runIfActivityAlive(this@EnglishStoryJoinActivity){
                    LoadingDialogHelper.dismiss()
                    showToastWithDefaults(this@EnglishStoryJoinActivity,"报名成功")
                    // RESULT_OK is set before finish so the caller sees the registration
                    // succeeded; the review screen is then started from this finishing activity.
                    setResult(Activity.RESULT_OK)
                    finish()
                    startActivity(Intent(this@EnglishStoryJoinActivity, EnglishStoryReviewActivity::class.java)
                    )
                }
            },
            onError = {
                runIfActivityAlive(this@EnglishStoryJoinActivity){
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }

     /**
      * Fetches schools for the current activityId, province, city and group. callback runs only
      * after a successful load, which is how showSchoolDialog reopens itself; on error the list
      * stays empty and callback is not called.
      */
     fun loadSchoolList(callback: (() -> Unit)? = null) {
        // Clearing first leaves the list empty until the response arrives, so a tap on the school
        // row in that time starts another request.
        schoolList.clear()
        LoadingDialogHelper.show(this)
        sendRequestFullWithDefaults(
            this,
            serviceClass = EnglishStoryService::class.java,
            request = { service ->
                val requestBody = MultipartBody.Builder()
                    .addFormDataPart("activityId", intent.getIntExtra("activityId", 1).toString())
                    .addFormDataPart("province" , province)
                    .addFormDataPart("city", city)
                    .addFormDataPart("group" , group)
                    .build()
                service.getSchoolsInArea(requestBody)
            },
            onSuccess = { schoolListBean ->
                    runIfActivityAlive(this@EnglishStoryJoinActivity) {
                    LoadingDialogHelper.dismiss()
                    // Each school and its schoolName are dereferenced with !!.
                    schoolList.addAll(schoolListBean.schools!!.map { it.schoolName!! })
                    // defaultSchool goes last on every successful load; showSchoolDialog and
                    // filterSchoolList rely on that position.
                    schoolList.add(defaultSchool)
                    updateCommitButton()
                    callback?.invoke()
                }
            },
            onError = {
                runIfActivityAlive(this@EnglishStoryJoinActivity) {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }

     /**
      * Opens the school wheel, or, when no list is loaded, loads it and calls itself again from
      * the callback. Without province, city and group it returns without showing anything.
      */
     fun showSchoolDialog(){
        if (schoolList.isEmpty())
        {
            if (province.isNotBlank() && city.isNotBlank() && group.isNotBlank())
                loadSchoolList {
                    showSchoolDialog()
                }
            return
        }
        val dialog = Dialog(this, R.style.BottomDialogStyle)
        val dialogAdapter: StringWheelAdapter
        dialog.setContentView(R.layout.picture_book_book_list_dialog)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)

        // The adapter starts on schoolList itself; searching swaps its items to filteredSchools.
        dialogAdapter = StringWheelAdapter(this, schoolList, 0, 16, 16)
        dialog.findViewById<WheelView>(R.id.title_wheel).visibleItems = 5
        dialog.findViewById<WheelView>(R.id.title_wheel).viewAdapter = dialogAdapter
        dialog.findViewById<WheelView>(R.id.title_wheel).currentItem = 0
        dialog.findViewById<WheelView>(R.id.title_wheel).addChangingListener(::ignoreSchoolChange)
        // Cleared on each opening so no earlier search result carries over.
        filteredSchools.clear()
        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<ConstraintLayout>(R.id.con_search).visibility = View.VISIBLE
        // The search button filters, then hides the soft keyboard using the button's window token.
        dialog.findViewById<ImageView>(R.id.img_search).setOnClickListener {
            filterSchoolList(dialog, dialogAdapter)
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(dialog.findViewById<ImageView>(R.id.img_search).windowToken, 0)
        }
        // Filters when Enter is released; returning false leaves the key event unconsumed.
        dialog.findViewById<EditText>(R.id.et_search).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                filterSchoolList(dialog, dialogAdapter)
            }
            false
        }
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            // After a load or a filter items ends with defaultSchool, so this branch is the normal
            // path.
            if(dialogAdapter.items.isNotEmpty()) {
                val selectedItem = dialogAdapter.getItemText(dialog.findViewById<WheelView>(R.id.title_wheel).currentItem)
                // The last entry is the "no school listed" item: ask for the name by hand
                if (dialog.findViewById<WheelView>(R.id.title_wheel).currentItem == dialogAdapter.items.size - 1)
                {
                    // Inside run, this is the new input dialog, so findViewById and the handlers
                    // below refer to its views, not the activity's or the list dialog's.
                    Dialog(dialog.context, R.style.ActionSheetDialogStyle).run {
                        setContentView(R.layout.question_list_name_dialog)
                        setCancelable(true)
                        setCanceledOnTouchOutside(true)
                        show()
                        window!!.run {
                            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            setGravity(Gravity.BOTTOM)
                        }
                        // Reuses the name input layout with a school-name hint.
                        findViewById<EditText>(R.id.question_list_name_et).hint = "请输入你的学校名称"

                        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
                            cancelSchoolInput(this)
                        }
                        findViewById<TextView>(R.id.complete_tv).setOnClickListener {
                            confirmSchoolInput(findViewById<EditText>(R.id.question_list_name_et), this)
                        }

                        // The list dialog closes as the input dialog opens; cancelling the input
                        // leaves school unchanged.
                        dialog.dismiss()
                        show()
                    }
                }
                else {
                    // A normal pick writes school and school_et only when one of them differs from
                    // the selection.
                    if(school != selectedItem.toString() || findViewById<EditText>(R.id.school_et).text.toString() != selectedItem.toString()) {
                        school = selectedItem.toString()
                        findViewById<EditText>(R.id.school_et).setText(school)
                    }
                    dialog.dismiss()
                    updateCommitButton()
                }
            }
            else {
                dialog.dismiss()
                updateCommitButton()
            }
        }
        dialog.show()
    }

    /**
     * Example: with schoolList ["A中学", "B小学", defaultSchool] and search text "中", only index 0
     * matches, giving ["A中学", defaultSchool]; an empty search keeps every school because
     * contains("") is true. Matching is a case-sensitive substring test.
     */
    private fun filterSchoolList(dialog: Dialog, dialogAdapter: StringWheelAdapter) {
        filteredSchools.clear()
        // The last entry of schoolList is the default school, appended again after filtering
        for (i in 0 until (schoolList.size - 1)) {
            if (schoolList[i].contains(dialog.findViewById<EditText>(R.id.et_search).text.toString()))
                filteredSchools.add(schoolList[i])
        }
        filteredSchools.add(defaultSchool)
        // Pointing the adapter at the new list, turning on cyclic scrolling and moving to position
        // 0 make the wheel show the filtered entries from the top.
        dialogAdapter.items = filteredSchools
        dialog.findViewById<WheelView>(R.id.title_wheel).isCyclic = true
        dialog.findViewById<WheelView>(R.id.title_wheel).setCurrentItem(0, false)
    }

    /**
     * Province listener for showAreaPicker: replaces subAreas with the areas of the province now
     * under the wheel, reattaches the adapter and moves the city wheel to its first entry, so the
     * city wheel restarts at the new province's first city.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun updateCityPicker(dialog: Dialog, subAreas: ArrayList<String>, subAreaAdapter: AbstractWheelAdapter2, newValue: WheelView, oldValue: Int, newItem: Int) {
        subAreas.clear()
        subAreas.addAll(provinceCityList[newValue.currentItem].areas!!)
        dialog.findViewById<WheelView>(R.id.city_wheel).viewAdapter = subAreaAdapter
        dialog.findViewById<WheelView>(R.id.city_wheel).currentItem = 0
    }

    /**
     * Same handler as updateCityPicker, used by showAreaDialog for the institution area.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun updateCityList(dialog: Dialog, subAreas: ArrayList<String>, subAreaAdapter: AbstractWheelAdapter2, newValue: WheelView, oldValue: Int, newItem: Int) {
        subAreas.clear()
        subAreas.addAll(provinceCityList[newValue.currentItem].areas!!)
        dialog.findViewById<WheelView>(R.id.city_wheel).viewAdapter = subAreaAdapter
        dialog.findViewById<WheelView>(R.id.city_wheel).currentItem = 0
    }

    /**
     * No-op changing listeners for the school, group, area and institution city wheels; the chosen
     * positions are read only when complete is tapped.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreSchoolChange(wheel: WheelView, oldWheelValue: Int, newWheelValue: Int) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreGroupChange(wheel: WheelView, oldWheelValue: Int, newWheelValue: Int) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreAreaChange(wheel: WheelView, oldWheelValue: Int, newWheelValue: Int) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun ignoreCityChange(wheel: WheelView, oldWheelValue: Int, newWheelValue: Int) {
    }

    /**
     * Closes only the manual school input dialog; school and school_et keep their values.
     */
    private fun cancelSchoolInput(schoolInputDialog: Dialog) {
        schoolInputDialog.dismiss()
    }
    /**
     * Takes the typed text as the school with no symbol or length check; a blank entry is stored
     * as is and keeps the commit button disabled through updateCommitButton.
     */
    private fun confirmSchoolInput(schoolInputEditText: EditText, dialog: Dialog) {
        school = schoolInputEditText.text.toString()
        findViewById<EditText>(R.id.school_et).setText(school)
        dialog.dismiss()
        updateCommitButton()
    }
}
