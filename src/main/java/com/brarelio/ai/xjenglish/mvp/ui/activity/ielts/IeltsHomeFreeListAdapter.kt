/*
 * Shows IELTS practice themes as list rows and sends each tap either to adding the theme to a
 * question set or to starting a practice session. convert fills in the theme, the progress count,
 * up to three label chips and an average score, whose visibility and colour depend on finished
 * versus total counts. Values stored by setData are read when a row binds or is tapped, not when
 * they are set. Outside set mode, a tap asks for storage and recording permissions, fetches the
 * next question for the theme's part, and opens the practice screen for result with request code
 * 1001.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseQuestion
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import okhttp3.MultipartBody
import java.io.Serializable

/**
 * deletable defaults to false. The type allows null, but convert unwraps it with !!, so callers
 * must pass a non-null value.
 */
class IeltsHomeFreeListAdapter(layoutId: Int, data: ArrayList<IeltsPractiseQuestion>, deletable: Boolean? = false) :
    BaseQuickAdapter<IeltsPractiseQuestion, IeltsHomeFreeListAdapter.IeltsHomeFreeListViewHolder>(layoutId, data) {
    private var deletable: Boolean?
    private var data: java.util.ArrayList<IeltsPractiseQuestion>
    /**
     * When true, a row tap posts the theme to the set setId instead of opening practice, and the
     * collect star is not bound.
     */
    var isSetMode //是否是是添加到题单
            = false
        private set
    var setId = 0
        private set
    /**
     * Sent as the "questionType" form field and intent extra. It stays "0" until setData replaces
     * it.
     */
    var questionType = "0"
        private set


    init {
        this.data = data
        this.deletable = deletable
    }

    /**
     * The first argument is stored as questionType. Nothing is rebound here, so rows already on
     * screen keep their star binding until they bind again, while taps read the new values at
     * once.
     */
    fun setData(jijingDate:String,setMode: Boolean, setId: Int) {
        this.questionType= jijingDate
        this.isSetMode = setMode
        this.setId = setId
    }


    /**
     * Every row is rebound from scratch because holders are recycled. Each visibility and text is
     * set explicitly in every branch that handles it.
     */
    override fun convert(helper: IeltsHomeFreeListViewHolder, item: IeltsPractiseQuestion) {

        helper.itemView.findViewById<TextView>(R.id.topic).setText(item.theme)
        helper.itemView.findViewById<TextView>(R.id.progress_tv).setText("${item.finishedCount}/${item.totalCount}")
        // Hidden first so that only rows with exactly three labels can show the part chip.
        CommonUtils.hide(helper.itemView.findViewById(R.id.tv_tag_part))
        // A null or empty labels list hides both tag chips. With two labels, for example
        // ["hot","food"], tag_new_tv shows "hot" and tag_tv shows "food". An empty first label
        // hides tag_new_tv only.
        if (item.labels?.size ?: 0 == 0) {
            CommonUtils.hide(helper.itemView.findViewById(R.id.tag_new_tv))
            CommonUtils.hide(helper.itemView.findViewById(R.id.tag_tv))
        } else if (item.labels?.size ?: 0 == 1) {
            CommonUtils.hide(helper.itemView.findViewById(R.id.tag_new_tv))
            CommonUtils.show(helper.itemView.findViewById(R.id.tag_tv))
            helper.itemView.findViewById<TextView>(R.id.tag_tv).setText(item.labels?.getOrNull(0))
        } else if (item.labels?.size ?: 0 == 2) {
            if (!CommonUtils.isEmpty(item.labels?.getOrNull(0))) {
                CommonUtils.show(helper.itemView.findViewById(R.id.tag_new_tv))
                helper.itemView.findViewById<TextView>(R.id.tag_new_tv).setText(item.labels?.getOrNull(0))
            } else {
                CommonUtils.hide(helper.itemView.findViewById(R.id.tag_new_tv))
            }

            CommonUtils.show(helper.itemView.findViewById(R.id.tag_tv))
            helper.itemView.findViewById<TextView>(R.id.tag_tv).setText(item.labels?.getOrNull(1))
        } else if (item.labels?.size ?: 0 == 3) {
            if (!CommonUtils.isEmpty(item.labels?.getOrNull(0))) {
                CommonUtils.show(helper.itemView.findViewById(R.id.tag_new_tv))
                helper.itemView.findViewById<TextView>(R.id.tag_new_tv).setText(item.labels?.getOrNull(0))
            } else {
                CommonUtils.hide(helper.itemView.findViewById(R.id.tag_new_tv))
            }
            if (!CommonUtils.isEmpty(item.labels?.getOrNull(1))) {
                CommonUtils.show(helper.itemView.findViewById(R.id.tag_tv))
                helper.itemView.findViewById<TextView>(R.id.tag_tv).setText(item.labels?.getOrNull(1))
            } else {
                CommonUtils.hide(helper.itemView.findViewById(R.id.tag_tv))
            }
            //最后一个是part
            val part = if (item.labels?.getOrNull(2) == "part1" ||item.labels?.getOrNull(2) == "part 1")"part1" else "part2&3"
            if (!CommonUtils.isEmpty(item.labels?.getOrNull(2))) {
                CommonUtils.show(helper.itemView.findViewById(R.id.tv_tag_part))
                helper.itemView.findViewById<TextView>(R.id.tv_tag_part).setText(part)
            } else {
                CommonUtils.hide(helper.itemView.findViewById(R.id.tv_tag_part))
            }
        }
        TypefaceHelper.applyFont(helper.itemView.findViewById<TextView>(R.id.tv_score_avg), Font.poppins_regular)
        // This first pass shows the score when finishedCount parses to more than 0. The blocks
        // below can still recolour or hide it, so their order decides the final state.
        if ((item.finishedCount?.toIntOrNull() ?: 0) > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_score_avg)?.let {
                it.setText("${item.scoreAvg?:0}")
            CommonUtils.show(it)
        }


        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_score_avg)?.let {  CommonUtils.hide(it) }
        }


        // 大于0 小于总题数
        var noFinish: Int? = item.finishedCount?.toIntOrNull()

        // Worked example: 3 finished of 10 gives a grey score (#B3B3B3). 10 of 10, or finished
        // above total, gives red (#FF6767). A null scoreAvg is shown as "0".
        if (noFinish != null && noFinish != 0){
                var totalcount  = item.totalCount?.toIntOrNull() ?:0
                if (totalcount > noFinish&&1 <= noFinish){
                    helper.itemView.findViewById<TextView>(R.id.tv_score_avg)?.apply {
                        setText("${item.scoreAvg?:0}")
                        setTextColor(Color.parseColor("#B3B3B3"))
                        CommonUtils.show(this)
                    }

                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_score_avg)?.apply {
                        setText("${item.scoreAvg?:0}")
                        setTextColor(Color.parseColor("#FF6767"))
                        CommonUtils.show(this)
                    }
                }
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_score_avg)?.let {  CommonUtils.hide(it) }
        }

        //总题数为0时不显示分数
        var totalcount  = item.totalCount?.toIntOrNull() ?:0
        // A total of 0, or one that does not parse, hides the score even when finished is above 0.
        // This runs last, so it overrides both earlier passes.
        if(totalcount == 0){
            helper.itemView.findViewById<TextView>(R.id.tv_score_avg)?.let {  CommonUtils.hide(it) }
        }


        // Deletable rows swap the star for a delete icon. The icon's clicks go through the
        // adapter's child click listener rather than the row click below.
        if (deletable!!) {
            helper.itemView.findViewById<ImageView>(R.id.collect_iv).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
            helper.addOnClickListener(R.id.img_delete)
        }
        // Outside set mode the star reflects item.collected. A missing themeId is passed as "".
        if (!isSetMode)  IeltsKeyKingQuestionListDialog.bindCollectStar(helper.itemView.findViewById<ImageView>(R.id.collect_iv), item.collected==true, item?.themeId?:""){}

        // A new listener is installed on every bind so that it captures the current item and
        // holder.
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // setId and themeId are read at tap time. Success shows a toast saying the theme
                // was saved to the set. Failures are ignored by the empty callback.
                if (isSetMode) {
                    CommonUtils.requestApi(mContext,
                            IeltsService::class.java,
                            { s ->

                                Log.i("tag", "set============${setId}....." + item.themeId)
                                s.addThemesToCollset(MultipartBody.Builder()
                                        .addFormDataPart("setId", setId.toString())
                                        .addFormDataPart("themeIds", item.themeId)
                                        .build())
                            },
                            { result ->
                                ToastUtils.showToastWithLayout(mContext, R.layout.toast_ielts_plan, "已收藏至题单")
                            },
                            { })
                } else {
                    // Both WRITE_EXTERNAL_STORAGE and RECORD_AUDIO are requested. Practice starts
                    // only when the success callback runs.
                    PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                        // An ordinary denial does nothing, so the user can tap again to be asked
                        // once more.
                        override fun onRequestPermissionFailure(permissions: MutableList<String>) = Unit
                        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                            val dialog = RequestPermissionDialog(mContext)
                            val settingsHelper = PermissionSettingsHelper(mContext)
                            // Either button dismisses the dialog. The settings button then opens
                            // the app's permission settings through PermissionSettingsHelper.
                            dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                                override fun OnCancel() {
                                    if (dialog.isShowing) {
                                        dialog.dismiss()
                                    }
                                }

                                override fun OnSetting() {
                                    if (dialog.isShowing) {
                                        dialog.dismiss()
                                    }
                                    settingsHelper.openSettings()
                                }
                            })
                            // The first matching permission in the list picks the dialog type:
                            // recording gives 2 and storage gives 3. The break makes sure at most
                            // one dialog is shown.
                            for (permission in permissions) {
                                if (permission.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                                    dialog.setPermissionType(2)
                                    dialog.show()
                                    break
                                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)) {
                                    dialog.setPermissionType(3)
                                    dialog.show()
                                    break
                                }
                            }
                        }

                        override fun onRequestPermissionSuccess() {
                            // The progress dialog is dismissed in both the success and the error
                            // callback of the request below.
                            ProgressDialogHelper.showProgressDialog(mContext)
                            // Uses the same third-label rule as the part chip, but sends "1" or
                            // "2" as the part number.
                            val part = if (item.labels?.getOrNull(2) == "part1" ||item.labels?.getOrNull(2) == "part 1") "1" else "2"
                            // questionType is copied at tap time so that the request and the
                            // intent carry the same value even if setData runs in between.
                            var qtype = questionType
                            helper.itemView?.context?.let { context ->
                                    CommonUtils.requestApi(context, IeltsService::class.java, { s ->
                                        s.getNextQuestionByPartTheme(MultipartBody.Builder().setType(MultipartBody.FORM)
                                                .addFormDataPart("partNumber", part)
                                                .addFormDataPart("theme", item.theme?:"")
                                                .addFormDataPart("questionId", "0")
                                                .addFormDataPart("questionType", qtype)
                                                .build())
                                    }, { s ->
                                        val activity = mContext as Activity
                                        val intent = Intent(helper.itemView.context, IeltsKeyKingPractiseActivity::class.java)
                                        intent.putExtra("part", part)
                                        intent.putExtra("theme", item.theme?:"")
                                        // If the response is not Serializable, the "data" extra is
                                        // put as null.
                                        intent.putExtra("data", s as? Serializable)
                                        intent.putExtra("isInterceptError", true)
                                        intent.putExtra("questionType",qtype)
                                        activity.startActivityForResult(intent, 1001)
                                        ProgressDialogHelper.dismissProgressDialog()
                                    }, {
                                        ProgressDialogHelper.dismissProgressDialog()

                                    })
                            }
                        }
                    }, RxPermissions(mContext as Activity),
                            ArmsUtils.obtainAppComponentFromContext(mContext).rxErrorHandler(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO)
                }
                // Runs after either branch has started its work, so every row tap is tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    inner class IeltsHomeFreeListViewHolder(itemView: View) : BaseViewHolder(itemView)
}
