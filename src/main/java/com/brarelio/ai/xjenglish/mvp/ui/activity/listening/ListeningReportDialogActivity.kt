/*
 * Shows a bottom-sheet feedback dialog where the user types a report, picks a feedback category
 * and attaches up to four images, then posts everything as a multipart form. showReportErrorDialog
 * and showListenPlanReportErrorDialog build and send the form inline, each to its own service and
 * with its own field names. showReportDialog instead hands off to the overridable
 * buildFeedbackBody and sendFeedback, and learns of success through the onSuccess property. Images
 * flow from the chooser opened with requestCode, through onActivityResult (copied by saveUriToFile
 * or resolved by PictureUtil), into addImagePath, and finally into the shared imagePaths list that
 * both the thumbnail adapter and the upload loop read. uploadLayout and tipLayout are only
 * assigned while a dialog is being set up, so refreshPhotoViews changes nothing before the first
 * dialog is built.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.presenter.PhotoPermissionHelper
import com.brarelio.ai.xjenglish.mvp.ui.view.MyFJEditTextCount
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 报错弹窗
 */
open class ListeningReportDialogActivity() : AppCompatActivity() {

    /**
     * Sent as the textId form field by showReportErrorDialog and buildFeedbackBody. Nothing in
     * this class assigns it, so it stays 0 unless a caller or subclass sets it.
     */
    var textId: Int = 0;
    /**
     * Holds the checked radio button's tag plus one; for example, tag "2" gives 3. Each dialog
     * that sets up a RadioGroup resets it. showReportDialog never touches it, so it keeps the last
     * value set, or 0 at first.
     */
    var feedbackType: Int = 0;//反馈类型
    private var reportDialog: HomeBottomDialog? = null
    /**
     * photoAdapter is built on this same instance, so a removal in the adapter and an add here
     * change one list. Every dialog opener clears it, and addImagePath caps it at four entries.
     */
    val imagePaths = ArrayList<String>()//缓存选择的图片
    /**
     * Null until a dialog's setup block looks it up; refreshPhotoViews uses null-safe calls, so
     * calls before that change nothing.
     */
    var uploadLayout: RelativeLayout? = null
    var tipLayout: LinearLayout? = null
    /**
     * Passed to the photo chooser and matched in onActivityResult; results carrying any other code
     * are not treated as photo picks.
     */
    val requestCode: Int = 3

    /**
     * The callback runs after the adapter removes a path, so the upload button and tip reappear
     * when the count drops.
     */
    val photoAdapter = ListeningFeedbackPhotoAdapter(imagePaths) {
        refreshPhotoViews()
    }
    /**
     * Index of the child in the feedback RadioGroup that starts checked. That child must be a
     * RadioButton whose tag parses as an Int, or the cast and toInt calls throw while the dialog
     * is set up.
     */
    var defaultFeedbackIndex: Int = 0

    /**
     * 显示上报错误弹窗
     */
    @SuppressLint("CheckResult")
    open fun showReportErrorDialog(type: Int, textContent: String? = null) {
        // Starts each dialog with no attachments, so images from an earlier report are not sent
        // again.
        imagePaths.clear()
        // The old dialog is closed before the field is replaced, so it is not left on screen
        // without a reference.
        reportDialog?.apply {
            if (isShowing) reportDialog?.dismiss()
        }
        // The dialog gets the full display width; the block passed here finds every view through
        // the reportDialog field rather than through a parameter.
        reportDialog = HomeBottomDialog(
            this,
            R.layout.dialog_listening_report_error,
            window.windowManager.defaultDisplay.width
        ) {
            val btnReport = reportDialog?.findViewById<Button>(R.id.report_error_submit)
            // Enabled and disabled states differ only in background drawable; the text stays white
            // in both.
            fun updateButtonState(enabled: Boolean) {
                btnReport?.isEnabled = enabled
                btnReport?.setBackgroundResource(
                    if (enabled) R.drawable.bg_radius_6_main
                    else R.drawable.bg_radius_6_b3b3b3
                )
                btnReport?.setTextColor(Color.WHITE)
            }
            // 初始化为不可点击
            updateButtonState(false)
            reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)
                ?.apply {
                    // Re-reads the text through the dialog each time MyFJEditTextCount invokes the
                    // callback, and enables submit only when CommonUtils.isEmpty says it has
                    // content. The lambda returns null.
                    this.iCountBack = {
                        val hasText = !CommonUtils.isEmpty(
                            reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.text?.toString()
                        )
                        updateButtonState(hasText)
                        null
                    }

                }
            btnReport?.setOnClickListener {
                val textContent: String? =
                    reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.text?.toString()
                // Text is checked again on click; when it is empty, nothing is sent and no
                // progress dialog appears.
                if (!CommonUtils.isEmpty(textContent)) {
                    ProgressDialogHelper.showProgressDialog(this@ListeningReportDialogActivity)
                    // Form fields for this path: type from the argument, textId and feedbackType
                    // from fields, and content from the edit text.
                    val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("type", type.toString())
                        .addFormDataPart("textId", textId.toString())
                        .addFormDataPart("content", textContent)
                        .addFormDataPart("feedbackType", feedbackType.toString())
                    if (imagePaths.isNotEmpty()) {
                        // Each image becomes its own part under the same name "file", with the
                        // file's name as filename and multipart/form-data as its media type. For
                        // example, two picks give two "file" parts.
                        for (i in 0 until imagePaths.size) {
                            val fileR = File(imagePaths[i])
                            multipartBuilder.addFormDataPart(
                                "file",
                                fileR.name,
                                RequestBody.create(MediaType.parse("multipart/form-data"), fileR)
                            )
                        }
                    }
                    // CommonUtils.request takes the service class, the call to make, a success
                    // block and a failure block. On failure only the progress dialog is closed, so
                    // the dialog keeps its text and images for a retry.
                    CommonUtils.request(
                        this@ListeningReportDialogActivity,
                        ListeningService::class.java,
                        { it.feedbackError(multipartBuilder.build()) },
                        {
                            ProgressDialogHelper.dismissProgressDialog()
                            // A custom toast is inflated so the success message shows centred with
                            // the app's own layout instead of the default toast.
                            val toast = Toast(this@ListeningReportDialogActivity)
                            var v = LayoutInflater.from(this@ListeningReportDialogActivity)
                                .inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
                            val toast_tv = v.findViewById<TextView>(R.id.toast_tv)
                            toast_tv.text = "报错提交成功"
                            toast.view = v
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.duration = Toast.LENGTH_SHORT
                            toast.show()
                            // After a successful submit, every copied file in imagePaths is deleted. The
                            // list itself is only cleared when the next dialog opens.
                            if (imagePaths.isNotEmpty()) {
                                for (i in 0 until imagePaths.size) {
                                    val fileR = File(imagePaths[i])
                                    // Only paths under external storage plus APP_DIR are deleted.
                                    // saveUriToFile writes there, while paths resolved from a
                                    // multi-select by PictureUtil point at the user's own files
                                    // and are left in place.
                                    if (fileR.path.startsWith(Environment.getExternalStorageDirectory().path + PathConfig.APP_DIR)) fileR.delete()
                                }
                            }
                            // The keyboard is hidden using the token of the dialog's focused view
                            // before the dialog closes, so it does not stay up over the activity.
                            val imm = this@ListeningReportDialogActivity.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            ) as InputMethodManager
                            imm.hideSoftInputFromWindow(
                                reportDialog?.getCurrentFocus()?.getWindowToken(),
                                0
                            )
                            reportDialog?.dismiss()
                        },
                        {
                            ProgressDialogHelper.dismissProgressDialog()
                        }

                    )
                }
            }
            reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.apply {
                val editText = this.findViewById<View>(R.id.etContent)
                // Posting defers focus and showSoftInput until after the current setup pass, when
                // the dialog's edit field is attached, so the keyboard opens with the dialog.
                editText?.post {
                    editText.requestFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            // Thumbnails of the attached images scroll horizontally; the adapter is shared across
            // dialogs and reads imagePaths directly.
            reportDialog?.findViewById<RecyclerView>(R.id.rv_list)?.apply {
                this.adapter = photoAdapter
                this.layoutManager = LinearLayoutManager(
                    this@ListeningReportDialogActivity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }
            reportDialog?.findViewById<RadioGroup>(R.id.feedback_type)
                .apply {
                    (this?.getChildAt(defaultFeedbackIndex) as RadioButton).isChecked = true
                    // feedbackType is set here as well as in the listener, because the listener
                    // does not fire for the default checked button.
                    feedbackType = (this?.getChildAt(defaultFeedbackIndex) as RadioButton).tag.toString().toInt() + 1
                    // The listener ignores checkedId and scans the children for the first checked
                    // RadioButton, then stores its tag plus one. Every child must be a RadioButton
                    // for the cast to hold.
                    this?.setOnCheckedChangeListener { group, checkedId ->
                        val childCount = group.childCount
                        for (i in 0 until childCount) {
                            val radioButton = group.getChildAt(i) as RadioButton
                            if (radioButton.isChecked) {
                                feedbackType = radioButton.tag.toString().toInt() + 1
                                break
                            }
                        }
                    }
                }

            uploadLayout = reportDialog?.findViewById<RelativeLayout>(R.id.fl_upload)
            uploadLayout?.apply {
                this.setOnClickListener(View.OnClickListener {
                    try {
                        // The helper is handed the activity and requestCode, so the picked image
                        // comes back through this activity's onActivityResult. Any exception it
                        // throws is logged and shown as a failure toast.
                        PhotoPermissionHelper().requestChooserPermission(
                            this@ListeningReportDialogActivity,
                            requestCode
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ListeningReportDialogActivity, "选择图片失败", Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            }
            tipLayout = reportDialog?.findViewById<LinearLayout>(R.id.ll)
        }
        // The non-null assertion holds because reportDialog was assigned just above.
        reportDialog!!.show()
    }

    /**
     * 显示上报错误弹窗
     * 听力计划 查题反馈
     */
    @SuppressLint("CheckResult")
    fun showListenPlanReportErrorDialog(type: Int, quesItemId: Int) {
        // Works like showReportErrorDialog, except that it posts quesType and quesItemId through
        // ListenPlanService.userFeedback, shows a shorter success message, and uses the second
        // feedback RadioGroup.
        imagePaths.clear()
        reportDialog?.apply {
            if (isShowing) reportDialog?.dismiss()
        }
        reportDialog = HomeBottomDialog(
            this,
            R.layout.dialog_listening_report_error,
            window.windowManager.defaultDisplay.width
        ) {
            val btnReport = reportDialog?.findViewById<Button>(R.id.report_error_submit)
            fun updateButtonState(enabled: Boolean) {
                btnReport?.isEnabled = enabled
                btnReport?.setBackgroundResource(
                    if (enabled) R.drawable.bg_radius_6_main
                    else R.drawable.bg_radius_6_b3b3b3
                )
                btnReport?.setTextColor(Color.WHITE)
            }

            updateButtonState(false)
            reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)
                ?.apply {
                    this.iCountBack = {
                        val hasText = !CommonUtils.isEmpty(
                            reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.text?.toString()
                        )
                        updateButtonState(hasText)
                        null
                    }

                }
            btnReport?.setOnClickListener {
                val textContent: String? =
                    reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.text?.toString()
                if (!CommonUtils.isEmpty(textContent)) {
                    ProgressDialogHelper.showProgressDialog(this@ListeningReportDialogActivity)
                    val multipartBuilder:MultipartBody.Builder
                    Log.i("tga","sdas==========="+type+"...."+quesItemId+"...."+textContent+"...."+feedbackType)
                    // The item is identified by quesType and quesItemId rather than type and
                    // textId; content and feedbackType are sent the same way.
                    multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("quesType", type.toString())
                        .addFormDataPart("quesItemId",quesItemId.toString())
                        .addFormDataPart("content", textContent)
                        .addFormDataPart("feedbackType", feedbackType.toString())
                    if (imagePaths.isNotEmpty()) {
                        for (i in 0 until imagePaths.size) {
                            val fileR = File(imagePaths[i])
                            multipartBuilder.addFormDataPart(
                                "file",
                                fileR.name,
                                RequestBody.create(MediaType.parse("multipart/form-data"), fileR)
                            )
                        }
                    }
                    // Failure only dismisses the progress dialog; success also deletes images
                    // copied under APP_DIR, hides the keyboard and closes the dialog.
                    CommonUtils.request(
                        this@ListeningReportDialogActivity,
                        ListenPlanService::class.java,
                        { it.userFeedback(multipartBuilder.build()) },
                        {
                            ProgressDialogHelper.dismissProgressDialog()
                            val toast = Toast(this@ListeningReportDialogActivity)
                            var v = LayoutInflater.from(this@ListeningReportDialogActivity)
                                .inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
                            val toast_tv = v.findViewById<TextView>(R.id.toast_tv)
                            toast_tv.text = "提交成功"
                            toast.view = v
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.duration = Toast.LENGTH_SHORT
                            toast.show()
                            if (imagePaths.isNotEmpty()) {
                                for (i in 0 until imagePaths.size) {
                                    val fileR = File(imagePaths[i])
                                    if (fileR.path.startsWith(Environment.getExternalStorageDirectory().path + PathConfig.APP_DIR)) fileR.delete()
                                }
                            }
                            val imm = this@ListeningReportDialogActivity.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            ) as InputMethodManager
                            imm.hideSoftInputFromWindow(
                                reportDialog?.getCurrentFocus()?.getWindowToken(),
                                0
                            )
                            reportDialog?.dismiss()
                        },
                        {
                            ProgressDialogHelper.dismissProgressDialog()
                        }

                    )
                }
            }
            reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.apply {
                val editText = this.findViewById<View>(R.id.etContent)
                editText?.post {
                    editText.requestFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            reportDialog?.findViewById<RecyclerView>(R.id.rv_list)?.apply {
                this.adapter = photoAdapter
                this.layoutManager = LinearLayoutManager(
                    this@ListeningReportDialogActivity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }
            // The layout holds two category groups; this path hides the first one and takes
            // feedbackType from feedback_type2.
            reportDialog?.findViewById<RadioGroup>(R.id.feedback_type)?.apply {
                this.visibility = View.GONE
            }
            reportDialog?.findViewById<RadioGroup>(R.id.feedback_type2).apply {
                this?.visibility = View.VISIBLE
                (this?.getChildAt(defaultFeedbackIndex) as RadioButton).isChecked = true
                // defaultFeedbackIndex indexes into feedback_type2 here, so that group needs a
                // RadioButton child at the same index.
                feedbackType = (this?.getChildAt(defaultFeedbackIndex) as RadioButton).tag.toString().toInt() + 1
                this?.apply {
                    setOnCheckedChangeListener { group, checkedId ->
                        val childCount = group.childCount
                        for (i in 0 until childCount) {
                            val radioButton = group.getChildAt(i) as RadioButton
                            if (radioButton.isChecked) {
                                feedbackType = radioButton.tag.toString().toInt() + 1
                                break
                            }
                        }
                    }
                }
            }

            uploadLayout = reportDialog?.findViewById<RelativeLayout>(R.id.fl_upload)
            uploadLayout?.apply {
                this.setOnClickListener(View.OnClickListener {
                    try {
                        PhotoPermissionHelper().requestChooserPermission(
                            this@ListeningReportDialogActivity,
                            requestCode
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ListeningReportDialogActivity, "选择图片失败", Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            }
            tipLayout = reportDialog?.findViewById<LinearLayout>(R.id.ll)
        }
        reportDialog!!.show()
    }

    /**
     * Binds each path in the shared list to a thumbnail with a close icon. Tapping the icon
     * removes the path, redraws the whole list and tells the activity to update its upload and tip
     * views.
     */
    class ListeningFeedbackPhotoAdapter(
        val paths: ArrayList<String>,
        private val onImagesChanged: () -> Unit
    ) : RecyclerView.Adapter<ListeningFeedbackPhotoAdapter.ListeningFeedBackPhotoViewHolder>() {

        /**
         * 图片的绑定事件
         * @param holder ListeningFeedBackPhotoViewHolder
         * @param position Int
         */
        override fun onBindViewHolder(holder: ListeningFeedBackPhotoViewHolder, position: Int) {
            holder.bind(paths[position]) {
                // The path is read from the list when the close icon is tapped, using the position
                // captured at bind time; the full refresh in removePath rebinds every row after
                // each removal.
                removePath(paths[position])
            }
        }

        /**
         * 创建图座位
         * @param parent ViewGroup
         * @param viewType Int
         * @return ListeningFeedBackPhotoViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListeningFeedBackPhotoViewHolder {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied against the RecyclerView.
            val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.item_listening_feedback,
                null
            )
            return ListeningFeedBackPhotoViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return paths.size
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        /**
         * 移除图片后刷新列表并回调到外部
         * @param path String
         */
        fun removePath(path: String) {
            // Every entry equal to the path is removed; addImagePath keeps entries unique, so this
            // normally removes one.
            paths.removeAll { item -> item == path }
            // A full refresh is used instead of an item removal notice, so all rows rebind with
            // their new positions.
            notifyDataSetChanged()
            onImagesChanged()
        }

        class ListeningFeedBackPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val photoView: ImageView = view.findViewById(R.id.photo_item)
            private val closeView: ImageView = view.findViewById(R.id.img_close)
            fun bind(path: String, remove: () -> Unit) {
                // Glide loads the local path with centre crop and shows the upload_image
                // placeholder until the image is ready.
                Glide.with(itemView.context)
                    .load(path)
                    .apply(
                        RequestOptions().centerCrop()
                            .placeholder(R.mipmap.upload_image)
                    )
                    .into(photoView)
                closeView.setOnClickListener {
                    remove()
                }
            }
        }
    }

    /**
     * 根据图片数量显示view
     */
    fun refreshPhotoViews() {
        // The upload button shows while fewer than four images are attached. For example, three
        // images leave it visible and a fourth hides it.
        if (imagePaths.size < 4)
            uploadLayout?.visibility = View.VISIBLE
        else
            uploadLayout?.visibility = View.GONE
        // The tip shows only when the list is empty; one image or more hides it.
        if (imagePaths.size < 1)
            tipLayout?.visibility = View.VISIBLE
        else
            tipLayout?.visibility = View.GONE
    }


    /**
     * 添加图片路径
     * @param path String
     */
    fun addImagePath(path: String) {
        // A path already in the list is skipped without a message. A fifth image is refused with a
        // toast. The views are refreshed in every case.
        if (imagePaths.size < 4) {
            if (!imagePaths.contains(path))
                imagePaths.add(path)
        } else {
            CommonUtils.showToast(
                this@ListeningReportDialogActivity,
                "最多可以上传 4 张图片"
            )
        }
        refreshPhotoViews()
    }

    /**
     * Decodes the picked image, then writes it as JPEG at quality 50 into a new folder under
     * external storage: APP_DIR plus a millisecond timestamp plus "/Pic". The file name is another
     * timestamp with a .png ending. "" is returned when decoding or opening the file fails.
     */
    fun saveUriToFile(uriClipUri: Uri): String {

        var out: OutputStream? = null

        var bitmap: Bitmap? = null

        try {

            // Any decode failure is only logged, leaving bitmap null so the method returns ""
            // below.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriClipUri)

        } catch (e: FileNotFoundException) {

            e.printStackTrace()

        } catch (e: IOException) {

            e.printStackTrace()

        }
        if (bitmap == null) return ""

        // SD卡根目录

        val sdRoot = Environment.getExternalStorageDirectory()
        // A fresh timestamped folder is made for each call, so two picks never share a directory.
        val dir = sdRoot.path +PathConfig.APP_DIR+System.currentTimeMillis()+"/Pic"

        val file = File(dir)

        // The mkdirs result is not checked; if the folder is missing, FileOutputStream throws
        // FileNotFoundException, out stays null and "" is returned.
        file.mkdirs()// 创建文件夹

        val fileName = System.currentTimeMillis()

        val fileNew = File(file.toString() + "/" + fileName + ".png")

        Log.e("fileNew",fileNew.path+"...."+dir)

        try {

            out = FileOutputStream(fileNew.getPath())

        } catch (e1: FileNotFoundException) {

            e1.printStackTrace()

        }
        // Returning here means an empty string never reaches addImagePath, since onActivityResult
        // skips blank results.
        if (out == null) return ""

        if (bitmap != null && out != null) {

            var compressFactor = 50

            // The bitmap is written as JPEG at quality 50, whatever the file extension says.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressFactor, out);

        }

        try {

            out?.close()

            MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(fileNew))

        } catch (e: IOException) {

            e.printStackTrace()

        }

        // The path is returned even when closing the stream threw, because that IOException is
        // only logged.
        return fileNew.path

    }

    /**
     * 处理相机、相册的返回
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes skip all of this but still reach the
        // notifyDataSetChanged call at the end.
        if (requestCode == this.requestCode) {
            // A null Intent, for example when the chooser is cancelled, shows the "no image
            // selected" toast and adds nothing.
            if (data != null) {
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val mSelectPath = ArrayList<String>()
                //选择了一张照片
                val imgUri = data.data
                // For a single pick, the copy made by saveUriToFile is attached rather than the
                // original, so it is deleted after a successful submit.
                if (imgUri != null) {
                    val saveUriToFile = saveUriToFile(imgUri)
                    val path = PictureUtil.getRealPathFromUri(this, imgUri)

                    if (!saveUriToFile.isNullOrBlank()) addImagePath(saveUriToFile)
                    Log.i("tag", "data===========" + imgUri + "....." + saveUriToFile+"....."+ path)


                } else {
                    // For a multi-select, each URI is queried for the MediaStore DATA column and
                    // then resolved through PictureUtil, and the resolved original paths are
                    // attached without copying.
                    if (data.clipData != null) {
                        val clipData = data.clipData
                        val mClipData = ArrayList<Uri>()
                        for (i in 0 until clipData.itemCount) {
                            val item = clipData.getItemAt(i)
                            val uri = item.uri
                            mClipData.add(uri)
                            val cursor = contentResolver.query(uri, filePathColumn, null, null, null)
                            cursor.moveToFirst()
                            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                            mSelectPath.add(cursor.getString(columnIndex))
                            cursor.close()
                        }

                        for (i in 0 until mClipData.size) {
                            val f = PictureUtil.getRealPathFromUri(this@ListeningReportDialogActivity, mClipData[i])
                            // addImagePath enforces the cap here. For example, picking six images
                            // into an empty list attaches four and shows the limit toast twice.
                            if (!f.isNullOrBlank()) addImagePath(f)

                        }
                    }
                }
            } else {
                CommonUtils.showToast(
                    this@ListeningReportDialogActivity,
                    "未选择图片"
                )
            }

        }
        // addImagePath changes the list without notifying the adapter, so the adapter is refreshed
        // here after every result.
        photoAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialogs are not opened here; callers must invoke one of the show methods after
        // creation.
        setContentView(R.layout.activity_listening_report_dialog)
    }

    /**
     * Layout of the dialog showReportDialog opens; subclasses pass their own through the constructor.
     */
    var reportLayoutId: Int = R.layout.dialog_listening_report_error

    /**
     * The primary constructor and property initializers run first, so this assignment replaces the
     * default layout set by the initializer.
     */
    constructor(reportLayoutId: Int) : this() {
        this.reportLayoutId = reportLayoutId
    }

    /**
     * Run by sendFeedback once the server accepted the feedback; showReportDialog sets it to close its dialog.
     */
    var onSuccess: () -> Unit = {}

    /**
     * The form fields of a feedback: type, textId, content and feedbackType.
     */
    open fun buildFeedbackBody(templateType: Int, text: String?): MultipartBody.Builder {
        // text + "" always yields a String, and a null text would become the word null.
        // showReportDialog only calls this after checking that the text is not empty.
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", templateType.toString())
            .addFormDataPart("textId", textId.toString())
            .addFormDataPart("content", text + "")
            .addFormDataPart("feedbackType", feedbackType.toString())
    }

    /**
     * Posts to the same feedbackError endpoint as showReportErrorDialog. Success runs whatever
     * onSuccess holds at that moment, and failure only closes the progress dialog.
     */
    open fun sendFeedback(body: MultipartBody) {
        CommonUtils.request(
            this,
            ListeningService::class.java,
            { it.feedbackError(body) },
            { onSuccess() },
            { ProgressDialogHelper.dismissProgressDialog() }
        )
    }

    /**
     * Report dialog whose submit goes through buildFeedbackBody and sendFeedback, with the picked images as "file" parts.
     */
    open fun showReportDialog(type: Int) {
        // Unlike the other two dialogs, this one sets up no category group and no enable/disable
        // logic on the button, so feedbackType keeps its previous value and submit is always
        // tappable.
        imagePaths.clear()
        reportDialog?.apply { if (isShowing) dismiss() }
        reportDialog = HomeBottomDialog(this, reportLayoutId, window.windowManager.defaultDisplay.width) {
            reportDialog?.findViewById<RecyclerView>(R.id.rv_list)?.apply {
                adapter = photoAdapter
                layoutManager = LinearLayoutManager(this@ListeningReportDialogActivity, LinearLayoutManager.HORIZONTAL, false)
            }
            uploadLayout = reportDialog?.findViewById<RelativeLayout>(R.id.fl_upload)
            uploadLayout?.setOnClickListener {
                // No try/catch surrounds this call, unlike the other dialogs, so an exception from
                // the helper is not turned into a toast.
                PhotoPermissionHelper().requestChooserPermission(this@ListeningReportDialogActivity, requestCode)
            }
            tipLayout = reportDialog?.findViewById<LinearLayout>(R.id.ll)
            reportDialog?.findViewById<Button>(R.id.report_error_submit)?.setOnClickListener {
                val text = reportDialog?.findViewById<MyFJEditTextCount>(R.id.et_report_content)?.text?.toString()
                if (!CommonUtils.isEmpty(text)) {
                    ProgressDialogHelper.showProgressDialog(this@ListeningReportDialogActivity)
                    val builder = buildFeedbackBody(type, text)
                    // Images are appended after buildFeedbackBody, so an override controls only
                    // the text fields and each file still goes in as a "file" part.
                    for (path in imagePaths) {
                        val file = File(path)
                        builder.addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    }
                    // onSuccess is replaced before sending, so the callback closes this dialog.
                    // Unlike the inline paths, it does not delete copied images or hide the
                    // keyboard.
                    onSuccess = {
                        ProgressDialogHelper.dismissProgressDialog()
                        CommonUtils.showToast(this@ListeningReportDialogActivity, "报错提交成功")
                        reportDialog?.dismiss()
                    }
                    sendFeedback(builder.build())
                }
            }
        }
        // reportDialog was assigned just above, so the assertion holds.
        reportDialog!!.show()
    }
}
