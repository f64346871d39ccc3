/*
 * Shows a chapter reading page through the inherited web view activity and lets the user send
 * error feedback with up to four attached images. The page's script calls toKeywordsPage or
 * toSynonymPage, which fetch training question info and open the word-list or word-pair screens.
 * Feedback goes from showReportErrorDialog to the picker, then onActivityResult and addImagePath,
 * then createFeedbackBuilder and sendFeedback, and ends in reportSuccessCallback. imagePaths is
 * one list shared by the dialog, photoAdapter, the picker result handling and the success
 * callback, and the dialog field holds the one open feedback dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.chapterdictate

import com.brarelio.ai.xjenglish.app.utils.CommonUtils.isEmptyText
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AppConstants
import com.brarelio.ai.xjenglish.app.utils.ImageFileUtils
import com.brarelio.ai.xjenglish.app.utils.StorageUtils
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runIfAttached
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.app.utils.wrapValue
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.presenter.CoverUploadPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.MyFJEditTextCount
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_ielts_reading_detail.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReadingPlanChapterDictateActivity : ReadingWebViewActivity() {
    /**
     * The layout is mutable; WebViewActivity inflates whatever was set last.
     */
    override var layoutId = (R.layout.activity_ielts_reading_detail)

    /**
     * Reads textId from the "readingTextId" extra, which both the feedback form and the two
     * script-called requests use later. It then hides the bottom bar, player and topic areas and
     * turns the report view into a feedback button.
     */
    override fun applyTitleStyle() {
        textId = intent.getStringExtra("readingTextId")
        title_tv.text = "篇章精读"
        back.setOnClickListener { onBackPressed() }
        // Setting any listener makes the bar clickable, so taps on it stop there rather than
        // reaching views beneath it.
        bottom_layout01?.setOnClickListener {
            // swallow clicks on the bottom bar
        }
        bottom_layout01?.makeGone()
        player_layout?.makeGone()
        topic_layout?.makeGone()

        report_error_tv.makeVisible()
        report_error_tv.text = "反馈"
        report_error_tv.setOnClickListener {
            // The 1 becomes the "type" form field when createFeedbackBuilder runs.
            showReportErrorDialog(1)
        }
    }

    /**
     * On success reportSuccessCallback hides the loading dialog, deletes copied images and
     * dismisses the dialog. On error only the loading dialog is hidden, so the feedback dialog
     * stays open with its text and images and the user can submit again.
     */
    fun sendFeedback(body: MultipartBody) {
        sendRequestFullWithDefaults(
            serviceClass = IeltsReadingService::class.java,
            request = { it.feedbackError(body) },
            onSuccess = {
                runIfActivityAlive {
                    reportSuccessCallback()
                }
            },
            onError = {
                runIfActivityAlive {
                    LoadingDialogHelper.hide()
                }
            }
        )
    }



    /**
     * Holds the current feedback dialog; the setup lambda uses it to look up views, and the
     * success callback uses it to hide the keyboard and dismiss it.
     */
    private var dialog: HomeBottomDialog? = null

    /**
     * Looked up inside the dialog's setup, so both stay null until a dialog is built, and
     * refreshPhotoViews does nothing to them before then.
     */
    var photoLayout: RelativeLayout? = null
    var photoHintLayout: LinearLayout? = null
    /**
     * feedbackType is the one-based value sent as "feedbackType"; feedbackIndex picks which radio
     * child is checked when the dialog opens.
     */
    var feedbackType = 0
    var feedbackIndex = 0

    /**
     * This same list instance is handed to photoAdapter, so paths added here or removed by the
     * adapter are seen by both; addImagePath holds it to at most four entries.
     */
    var imagePaths = ArrayList<String>()
    /**
     * With 0 images both the add tile and the hint show; with 1 to 3 only the add tile shows; with
     * 4 both are hidden, so no fifth pick can start from the dialog.
     */
    fun refreshPhotoViews() {
        photoLayout?.visibility = if (imagePaths.size >= 4) View.GONE else View.VISIBLE
        photoHintLayout?.visibility = if (imagePaths.size >= 1) View.GONE else View.VISIBLE
    }

    /**
     * Property initializers run in order, so imagePaths must stay declared above this line; the
     * lambda runs after each removal so the add tile can reappear.
     */
    val photoAdapter: ListeningFeedbackPhotoAdapter = ListeningFeedbackPhotoAdapter(imagePaths) {
        refreshPhotoViews()
    }

    private var textId: String? = ""

    /**
     * Each call clears imagePaths, closes any dialog still showing and builds a new full-width
     * bottom dialog. The setup lambda reads views through the dialog field, so it only finds them
     * once the new dialog has been assigned there.
     */
    fun showReportErrorDialog(
        type: Int,
        desContent: String? = null,
    ) {
        imagePaths.clear()
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }

        dialog = HomeBottomDialog(
            this,
            R.layout.report_error_dialog,
            window.windowManager.defaultDisplay.width,
            {
                val submitTv = dialog?.findViewById<Button>(R.id.submit_tv)
                // Enabled gives the blue background and disabled the grey one, chosen by
                // wrapValue/otherwise from the flag; the text colour is white in both states.
                fun updateSubmitButton(enabled: Boolean) {
                    submitTv?.isEnabled = enabled
                    submitTv?.setBackgroundResource(
                        wrapValue(enabled, R.drawable.bg_btn_blue_4)
                            .otherwise(R.drawable.bg_btn_f2f2f2_4)
                    )

                    submitTv?.setTextColor(Color.WHITE)
                }
                // The content box starts empty, so submitting is off until text is typed.
                updateSubmitButton(false)
                // Re-checks the full text on every count change, so clearing the box turns the
                // button off again; the lambda's result is null.
                dialog?.findViewById<MyFJEditTextCount?>(R.id.feedback_content_ef)?.iCountBack = {
                    updateSubmitButton(!isEmptyText(dialog?.findViewById<MyFJEditTextCount?>(R.id.feedback_content_ef)?.text?.toString()))
                    null
                }
                submitTv?.setOnClickListener {
                    val content = dialog?.findViewById<MyFJEditTextCount?>(R.id.feedback_content_ef)
                        ?.text?.toString()

                    // Blank content does nothing here, even though the button should already be
                    // disabled for it.
                    if (!isEmptyText(content)) {
                        LoadingDialogHelper.show(this)

                        // Text fields come first, then one "file" part per image, so three picked
                        // images give three parts all named "file".
                        val builder = createFeedbackBuilder(type, content)
                        if (imagePaths.isNotEmpty()) {
                            for (path in imagePaths) {
                                val file = File(path)
                                val requestBody: RequestBody =
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file)
                                builder.addFormDataPart("file", file.name, requestBody)
                            }

                        }
                        val body = builder.build()
                        sendFeedback(body)
                    }
                }

                // Requests focus and then asks the input method to show the keyboard for that
                // view.
                fun focusInput(target: View, activity: Activity) {
                    target.requestFocus()
                    val imm = activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
                }
                val contentView = dialog?.findViewById<MyFJEditTextCount?>(R.id.feedback_content_ef)
                if (contentView != null) {
                    // The focus goes to the inner et_content view of the counting widget, not to
                    // the widget itself.
                    val etView = contentView.findViewById<View>(R.id.et_content)
                    if (etView != null) {
                        // Posting waits until the view has been attached and laid out, so the
                        // focus and keyboard request are not made too early.
                        etView.post {
                            focusInput(etView, this@ReadingPlanChapterDictateActivity)
                        }
                    }
                }

                var feedbackImagesRv = dialog?.findViewById<RecyclerView?>(R.id.feedback_images_rv)
                // The same adapter is reused by every dialog, so it always shows the current
                // imagePaths.
                feedbackImagesRv?.adapter = photoAdapter
                feedbackImagesRv?.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                var feedbackTypeZRg = dialog?.findViewById<RadioGroup?>(R.id.feedback_type_zrg)
                (feedbackTypeZRg?.getChildAt(feedbackIndex) as RadioButton).isChecked = true
                feedbackType = (feedbackTypeZRg?.getChildAt(feedbackIndex) as RadioButton).tag.toString().toInt() + 1
                // The listener ignores checkedId and scans the children for the checked one,
                // reading its tag.
                feedbackTypeZRg?.setOnCheckedChangeListener { group, checkedId ->
                    for (i in 0 until (feedbackTypeZRg!!.childCount)) {
                        val rb = feedbackTypeZRg!!.getChildAt(i) as RadioButton
                        if (rb.isChecked) {
                            // the option's tag is zero-based, the server's type is one-based
                            feedbackType = rb.tag.toString().toInt() + 1
                            break
                        }
                    }
                }

                photoLayout = dialog?.findViewById<RelativeLayout>(R.id.photo_layout)
                // The pick result comes back to onActivityResult under pickRequestCode; if
                // starting the picker throws, a toast reports that choosing a picture failed.
                photoLayout?.setOnClickListener {
                    try {
                        val coverUploadPresenter = CoverUploadPresenter()
                        coverUploadPresenter.pickImage(this, pickRequestCode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ReadingPlanChapterDictateActivity, "选择图片失败", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                photoHintLayout = dialog?.findViewById<LinearLayout>(R.id.photo_hint_layout)
            },
        )
        dialog!!.show()
    }
    /**
     * Matched against requestCode in onActivityResult to tell picker results from others.
     */
    val pickRequestCode = 3

    /**
     * Only the intent's presence is tested: a single pick arrives as intent.data and is copied
     * into app storage, while a multi-pick arrives as clipData and each uri is resolved to its own
     * file path. The adapter is notified after every result, including the ones handed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == pickRequestCode) {
            //相册的数据
            if (intent != null) {
                //获取选中图片的路径
                var cursor: Cursor?
                val pathCols = arrayOf(MediaStore.Images.Media.DATA)
                val sourcePathList = ArrayList<String>()
                if (intent.data != null) {
                    val data = intent.data
                    // The uploaded and later deleted path is the copy made by saveUriToFile, not
                    // the source file.
                    val realPath = saveUriToFile(data)
                    val realPathNew = ImageFileUtils.getRealPath(data)
                    if (!realPath.isNullOrBlank()) {
                        addImagePath(realPath)
                    }

                    Log.i("tag", "data===========${data}.....${realPath}.....${realPathNew}")
                } else if (intent.clipData != null) {
                    val clipData: ClipData = (intent.clipData) ?: return
                    val sourceUriList = ArrayList<Uri>()
                    // 选中多张图片的处理方式
                    for (i in 0 until clipData.itemCount) {
                        val sourceUri = clipData.getItemAt(i).uri
                        sourceUriList.add(sourceUri)
                        cursor = contentResolver.query(sourceUri, pathCols, null, null, null)
                        if (cursor != null) {
                            cursor.moveToFirst()
                            sourcePathList.add(cursor.getString(cursor.getColumnIndex(pathCols[0])))
                            cursor.close()
                        }
                    }


                    // Multi-pick paths point at the original files, so the prefix check in
                    // reportSuccessCallback leaves them in place after a submit.
                    for (i in sourceUriList.indices) {
                        val realPathNew = ImageFileUtils.getRealPath(sourceUriList[i])
                        if (!realPathNew.isNullOrBlank()) {
                            addImagePath(realPathNew)
                        }
                    }
                }
            } else {
                showToastWithDefaults("未选择图片")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
        // Runs for every request code, so the photo list is redrawn even after results this class
        // does not handle.
        photoAdapter.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * A new path is added only while fewer than four are held and only if not already present; at
     * four the toast shows and the list stays the same, and a duplicate is skipped with no
     * message.
     */
    fun addImagePath(path: String) {
        if (imagePaths.size < 4) {
            if (!imagePaths.contains(path)) {
                imagePaths.add(path)
            }
        } else {
            showToastWithDefaults("最多可以上传 4 张图片")
        }
        refreshPhotoViews()
    }

    /**
     * Shows each path in dataList as a thumbnail with a close button; removing one edits the
     * shared list and calls back so the add tile and hint update.
     */
    inner class ListeningFeedbackPhotoAdapter(
        var dataList: ArrayList<String>,
        private var setAddImageStatus: () -> Unit
    ) :
        RecyclerView.Adapter<ListeningFeedbackPhotoAdapter.PhotoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_photo_listening_feedback, null)
            return PhotoViewHolder(view)
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            // The path is read from the position captured at bind time; removal calls
            // notifyDataSetChanged, which rebinds every row, so the captured positions are
            // refreshed.
            holder.bind(dataList[position]) {
                removePath(dataList[position])
            }
        }

        /**
         * Removes every entry equal to the path, redraws, then runs the callback, which is
         * refreshPhotoViews for photoAdapter.
         */
        fun removePath(path: String) {
            dataList.removeAll { it == path }
            notifyDataSetChanged()
            setAddImageStatus()
        }

        override fun getItemCount(): Int = dataList.size
        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val photoView: ImageView
            private val closeView: ImageView

            init {
                photoView = view.findViewById(R.id.photo_item)
                closeView = view.findViewById(R.id.img_close)
            }

            fun bind(path: String, remove: () -> Unit) {
                // Loads the local file path center-cropped, showing default_img until the image is
                // ready.
                Glide.with(itemView.context)
                    .load(path)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.default_img)
                    )
                    .into(photoView)
                closeView.setOnClickListener {
                    remove()
                }
            }
        }
    }

    /**
     * The result is "" for a null uri, or when decoding or opening the stream fails. Otherwise the
     * new file's path is returned.
     */
    fun saveUriToFile(uri: Uri?): String {
        // 将 URI 转换为 Bitmap
        if(uri==null){
            Log.e("ERR","uriClipUri is null")
            return ""
        }
        var bitmap: Bitmap? = null
        try {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (bitmap == null) {
            return ""
        }
        // Each call makes its own folder under the app image directory, such as root + imageDir +
        // "<millis>/Pic/<millis>.png"; that shared prefix is what reportSuccessCallback tests
        // before deleting.
        val fileRoot: String =
            StorageUtils.getRootPath() + AppConstants.imageDir + System.currentTimeMillis() + "/Pic"
        val dirFile = File(fileRoot)
        dirFile.mkdirs()

        // 创建文件
        val fileName = System.currentTimeMillis()
        val fileNew = File(dirFile.toString() + "/" + fileName + ".png")
        Log.e("fileNew", fileNew.path + "...." + fileRoot)
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(fileNew.path)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // If the output stream could not be opened, the empty result tells the caller to skip this
        // image.
        if (out == null) {
            return ""
        }

        // The bitmap is encoded as JPEG at quality 50 whatever the file's extension.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, out)
        try {
            out.close()
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.fromFile(fileNew))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return fileNew.path
    }


    /**
     * Form fields are "type", "textId", "content" and "feedbackType"; feedbackType is read at
     * build time, so it reflects the radio choice at the moment of submit.
     */
    fun createFeedbackBuilder(type: Int, content: String?): MultipartBody.Builder {
        return (MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("type", type.toString())
            .addFormDataPart("textId", textId)
            .addFormDataPart("content", content.toString())
            .addFormDataPart("feedbackType", feedbackType.toString())
                )

    }



    /**
     * Called from the page's script. Both parameters are only logged; the request uses this
     * activity's textId field, a question set value of 1 and the "isStart" extra, and on success
     * opens the word-list screen with the returned essenceLearningQuesInfo.
     */
    @JavascriptInterface
    fun toKeywordsPage(textId: String?, isAudioCache: String?) { //  for html page view
        Log.d("JavascriptInterface", "toKeywordsPage: $textId, $isAudioCache")
        runIfAttached {
            LoadingDialogHelper.show(this)
            sendRequestFullWithDefaults(
                serviceClass = IeltsReadingService::class.java,
                request = {
                    it.trainingQuesInfo(
                        this.textId.toString(),
                        1,
                        intent.getIntExtra("isStart", 0)
                    )
                },
                onSuccess = { bean ->
                    runIfActivityAlive {
                        LoadingDialogHelper.hide()
                        // "type" and "isStart" are passed on from this activity's own intent, with
                        // quesSetType 2 and trainingType "2" fixed.
                        startActivity(
                            Intent(
                                this,
                                ReadingPlanChapterDictateWordListActivity::class.java
                            )
                                .putExtra("type", intent.getIntExtra("type", 0))
                                .putExtra("textId", this@ReadingPlanChapterDictateActivity.textId)
                                .putExtra("essenceLearningQuesInfo", bean.essenceLearningQuesInfo)
                                .putExtra("quesSetType", 2)
                                .putExtra("isStart", intent.getIntExtra("isStart", 0))
                                .putExtra("trainingType", "2")
                        )
                    }
                },
                onError = {
                    runIfActivityAlive {
                        LoadingDialogHelper.hide()
                    }
                }
            )
        }
    }

    /**
     * Same request as toKeywordsPage, but on success it opens the word-pair screen and passes no
     * "type" extra.
     */
    @JavascriptInterface
    fun toSynonymPage(textId: String?, isAudioCache: String?) { //  for html page view
        Log.d("JavascriptInterface", "toSynonymPage: $textId, $isAudioCache")
        runIfAttached {
            LoadingDialogHelper.show(this)
            sendRequestFullWithDefaults(
                serviceClass = IeltsReadingService::class.java,
                request = {
                    it.trainingQuesInfo(
                        this.textId.toString(),
                        1,
                        intent.getIntExtra("isStart", 0)
                    )
                },
                onSuccess = { bean ->
                    runIfActivityAlive {
                        LoadingDialogHelper.hide()
                        startActivity(
                            Intent(
                                this,
                                ReadingPlanChapterDictateWordsPairActivity::class.java
                            )
                                .putExtra("textId", this@ReadingPlanChapterDictateActivity.textId)
                                .putExtra("essenceLearningQuesInfo", bean.essenceLearningQuesInfo)
                                .putExtra("quesSetType", 2)
                                .putExtra("isStart", intent.getIntExtra("isStart", 0))
                                .putExtra("trainingType", "2")
                        )
                    }
                },
                onError = {
                    runIfActivityAlive {
                        LoadingDialogHelper.hide()
                    }
                }
            )
        }
    }

    /**
     * Runs only after a successful submit. It deletes the files in imagePaths that lie in the app's
     * image directory; the list itself is emptied when the next dialog opens.
     */
    val reportSuccessCallback: () -> Unit = {
        LoadingDialogHelper.hide()
        val toast = Toast(this)
        val view = LayoutInflater.from(this).inflate(R.layout.lay_common_toast, null, false)
        toast.view = view
        val tvToast = toast.view?.findViewById<TextView>(R.id.common_toast_tv)
        tvToast?.text = "报错提交成功"
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
        if (imagePaths.isNotEmpty()) {
            // Only copies under the app image directory, as made by saveUriToFile for single
            // picks, are deleted; gallery files added by a multi-pick are kept.
            for (i in 0 until (imagePaths.size)) {
                var fileImg = File(imagePaths[i])
                if (imagePaths[i].startsWith(StorageUtils.getRootPath() + AppConstants.imageDir)) {
                    fileImg.delete()
                }
            }
        }
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            dialog?.currentFocus?.windowToken,
            0
        )
        dialog?.dismiss()
    }


}
