/*
 * Lets the user edit a recorded story before submitting it: pick a title from a wheel of titles
 * passed in the intent, set a cover (by default a frame from the video, or a camera photo or album
 * image), and edit up to five tags. On commit, the activity id, stage, title, cover image and tags
 * are sent as one multipart request. On success, the video path is saved to shared preferences,
 * UploadVideoService is started, and the review screen opens. coverPath is shared between the main
 * thread and a worker thread that saves the default frame, and both write it under
 * synchronized(this). Commit joins that worker before it reads coverPath.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.Dimension
import android.support.v7.app.AppCompatActivity

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.gyf.immersionbar.OSUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ImageFileUtils
import com.brarelio.ai.xjenglish.app.utils.MimeTypeUtils
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.EnglishStoryService
import com.brarelio.ai.xjenglish.mvp.presenter.CoverUploadPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.services.UploadVideoService
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EnglishStoryRecordEditAddTagDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.cardstackview.internal.DimensUtils
import com.tencent.liteav.demo.trtc.utils.Utils

import java.io.File

import kotlinx.android.synthetic.main.english_story_record_edit_layout.*
import kotlinx.android.synthetic.main.english_story_record_edit_pick_title_dialog_layout.*
import kotlinx.android.synthetic.main.english_story_record_edit_select_cover_from_dialog_layout.*
import kotlinx.android.synthetic.main.english_story_record_edit_add_tag_dialog_layout_item_view.view.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray

class EnglishStoryRecordEditActivity : AppCompatActivity() {
    /**
     * Request codes that route results to the matching branch of onActivityResult: 100 is used by
     * the album cover picker, and 101 by camera capture.
     */
    private val videoPickRequestCode = 100
    private val coverCameraRequestCode = 101

    /**
     * Starts as the intent's "topicTitle", is replaced by the wheel choice, and is sent as the
     * "title" form field.
     */
    private var topicTitle = ""

    /**
     * An empty value means no cover yet. The main thread sets it after a camera or album pick, and
     * the frame thread sets it only while it is still empty, so a user-chosen cover wins even if
     * the frame is saved later.
     */
    private var coverPath: String = ""

    /**
     * Set in prepareCoverPreview. onCommitClick joins it, and skips the join if it is still null.
     */
    private var coverFrameThread: Thread? = null

    /**
     * The camera writes its photo to this file, so onActivityResult can check it later.
     */
    private var tempCoverPath: String = ""

    private var videoPath: String = ""

    /**
     * The five-tag limit is enforced only by the UI. Tags are sent as a JSON array in the "lables"
     * field.
     */
    private val tagList: ArrayList<String> = ArrayList(5)
    /**
     * Keeps the intent's tags from being added again each time setVideoTags rebuilds the chips.
     */
    private var lablesRead = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.english_story_record_edit_layout)

        // orEmpty turns a missing extra into "", which makes updateTitle disable the commit
        // button.
        topicTitle = intent.getStringExtra("topicTitle").orEmpty()
        videoPath = intent.getStringExtra("videoPath").orEmpty()

        updateTitle(topicTitle)

        back.setOnClickListener { onBackClick(it) }

        // Runs after layout, because prepareCoverPreview needs the measured width of cover_iv.
        cover_iv.post { prepareCoverPreview() }

        set_cover_layout.setOnClickListener { showCoverSourceDialog(it) }

        set_title_layout.setOnClickListener {showTitleDialog(it) }

        setVideoTags()

        commit_tv.setOnClickListener { onCommitClick(it) }

    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The camera result is judged by the file at tempCoverPath, not by data. A missing or
        // unreadable file shows the capture-failed toast.
        if (requestCode == coverCameraRequestCode && resultCode == Activity.RESULT_OK) {
            Log.i(EnglishStoryRecordEditActivity::class.java.simpleName, "selected path: ${data?.data}")
            val coverFile = File(tempCoverPath)
            if (coverFile.exists() && coverFile.canRead()) {
                synchronized(this) { coverPath = tempCoverPath }

                cover_iv.setImageDrawable(Drawable.createFromPath(coverPath))
                return
            }

            onCoverCaptureFailed()
        }

        // Handles the album picker, which reuses this request code. A cancelled picker matches
        // neither branch, so nothing changes.
        if (requestCode == videoPickRequestCode && resultCode == Activity.RESULT_OK) {
            Log.i(EnglishStoryRecordEditActivity::class.java.simpleName, "selected path: ${data?.data}")
            val uri = data?.data
            if (uri == null) {
                onCoverSelectFailed()
                return
            }
            // Two resolvers are tried in turn: the Utils fallback runs only when ImageFileUtils
            // gives null or a blank path.
            var realPath = ImageFileUtils.getPathFromUri(uri)

            if (realPath == null || realPath.isBlank()) {
                realPath = Utils.getRealPathFromURI(this, uri)
            }
            if (realPath == null || realPath.isBlank()) {
                onCoverSelectFailed()
                return
            }
            val coverFile = File(realPath)
            if (coverFile.exists() && coverFile.canRead()) {
                synchronized(this) { coverPath = realPath }

                cover_iv.setImageDrawable(Drawable.createFromPath(coverPath))
                return
            }

            onCoverSelectFailed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun showTitleDialog(view: View) {
        val dlg = Dialog(this, R.style.Theme_CustomDialog)
        dlg.setContentView(R.layout.english_story_record_edit_pick_title_dialog_layout)
        dlg.setCancelable(true)
        dlg.setCanceledOnTouchOutside(true)
        dlg.show()

        val window = dlg.window!!
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = window.getAttributes().width

        window.setWindowAnimations(R.style.moveBottom)
        window.setGravity(Gravity.BOTTOM)
        // The sheet spans the full width, wraps its content height, and slides up from the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setAttributes(lp)

        // The "titles" extra must be present, because casting null to this non-null type throws.
        val titles = intent.getSerializableExtra("titles") as ArrayList<String>

        val titleAdapter = TitleWheelAdapter(this, titles.toTypedArray(), 0, 16, 16)

        dlg.title_wheel.apply {
            // Five rows are visible, and the first title starts selected.
            setVisibleItems(5)
            viewAdapter = titleAdapter
            currentItem = 0

            addChangingListener { wheel, oldValue, newValue ->
                this@EnglishStoryRecordEditActivity.onTitleWheelScrolled(oldValue, newValue)
            }
        }

        dlg.cancel_tv.setOnClickListener { onTitleCancelClick(dlg, it) }

        dlg.complete_tv.setOnClickListener { onTitleCompleteClick(titleAdapter, dlg, dlg, it) }

    }

    private fun onTitleWheelScrolled(oldValue: Int, newValue: Int) {

    }

    private fun onTitleCancelClick(thisRun: Dialog, view: View) {
        thisRun.dismiss()
    }

    private fun onTitleCompleteClick(adapter: TitleWheelAdapter, dialog: Dialog, thisRun: Dialog, view: View) {
        // dialog and thisRun are the same Dialog here; the title is read from the wheel's current
        // index.
        val titleIndex = dialog.findViewById<WheelView>(R.id.title_wheel).currentItem
        topicTitle = adapter.getItemText(titleIndex).toString()
        thisRun.dismiss()

        updateTitle(topicTitle)
    }

    private fun onCommitClick(view: View) {
        // Checks the shown text, not topicTitle. The text stays blank until updateTitle gets a
        // non-blank title.
        val title = topic_title_tv.text.toString()
        if (title.isBlank()) {
            showToastWithDefaults("请选择作品标题")
            return
        }

        // Blocks until the default frame is saved, so coverPath holds either the user's cover or
        // that frame.
        coverFrameThread?.join()
        val coverFile = File(coverPath)

        LoadingDialogHelper.show(this)
        this.sendRequestFullWithDefaults(EnglishStoryService::class.java, {
            // activityId defaults to 1 and stage to 0 when missing. The cover MIME type comes from
            // the path, with "image/png" as the fallback. The tags become JSON such as
            // ["cat","dog"].
            val requestBuilder = MultipartBody.Builder()
                    .addFormDataPart("activityId", intent.getIntExtra("activityId", 1).toString())
                    .addFormDataPart("stage", intent.getIntExtra("stage", 0).toString())
                    .addFormDataPart("title", topicTitle)
                    .addFormDataPart("file", coverFile.name, RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(coverPath, "image/png")), coverFile))
                    .addFormDataPart("lables", Gson().toJson(tagList))

            val requestData: RequestBody = requestBuilder.build()
            it.uploadWorks(requestData)
        }, {
            // commit() writes the video path synchronously before the service and the review
            // screen start, and then this screen closes.
            this.runIfActivityAlive {
                LoadingDialogHelper.dismiss()

                SpUtils.putSharedPreference(this, "english_story_video") {
                    this.putString("english_story_video_path", videoPath)
                    this.commit()
                }
                val intent = Intent(this, UploadVideoService::class.java)
                startService(intent)
                startActivity(Intent(this, EnglishStoryReviewActivity::class.java)
                        .putExtra("videoPath", videoPath))
                finish()
            }
        }, {
            // A failure only removes the loading dialog, so the user stays here and can commit
            // again.
            this.runIfActivityAlive {
                LoadingDialogHelper.dismiss()
            }
        })
    }

    private fun prepareCoverPreview() {
        val width = cover_iv.width
        val params = cover_iv.layoutParams as FrameLayout.LayoutParams
        // Keeps a 343:192 ratio: for example, a width of 686 px gives a height of 686*192/343 =
        // 384.
        params.height = width * 192 / 343
        cover_iv.layoutParams = params
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(intent.getStringExtra("videoPath"))
        // 取视频开头的一帧作为默认封面
        val bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        retriever.release()
        cover_iv.setImageBitmap(bitmap)

        // The frame is written to a file off the main thread. coverPath is assigned only after
        // saveBitmap returns, and only if no cover was chosen by then.
        coverFrameThread = Thread {
            saveCoverFrame(bitmap)
        }
        coverFrameThread?.start()
    }

    private fun saveCoverFrame(bitmap: Bitmap?) {
        // A new cover file is created on the worker thread for each call.
        val coverFile = ImageFileUtils.createCoverFile()
        ImageFileUtils.saveBitmap(coverFile.absolutePath, bitmap)

        // The lock makes the empty check and the assignment one step against the writes in
        // onActivityResult.
        synchronized(this) {
            if (coverPath.isEmpty()) coverPath = coverFile.absolutePath
        }
    }

    private fun showCoverSourceDialog(view: View) {
        val dlg = Dialog(this, R.style.Theme_CustomDialog)
        dlg.setContentView(R.layout.english_story_record_edit_select_cover_from_dialog_layout)
        dlg.setCancelable(true)
        dlg.setCanceledOnTouchOutside(true)
        dlg.show()

        val window = dlg.window!!
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = window.attributes.width
        // Sits at the bottom like the title dialog, but without its full-width layout or
        // animation.
        window.setGravity(Gravity.BOTTOM)
        window.attributes = lp

        dlg.select_from_camera_tv.setOnClickListener { onCameraCoverClick(dlg, it) }
        dlg.select_from_album_tv.setOnClickListener { onAlbumCoverClick(dlg, it) }
        dlg.select_cancel_tv.setOnClickListener { onCoverCancelClick(dlg, it) }

    }

    private fun onCameraCoverClick(thisRun: Dialog, it: View) {
        // The path is stored before the camera starts, because the result only arrives later in
        // onActivityResult.
        val tempPath = ImageFileUtils.createCoverFile()
        tempCoverPath = tempPath.absolutePath

        CoverUploadPresenter().takePhoto(this@EnglishStoryRecordEditActivity,
                coverCameraRequestCode, tempPath)

        thisRun.dismiss()
    }

    private fun onAlbumCoverClick(thisRun: Dialog, it: View) {
        val intent: Intent
        // MIUI gets ACTION_PICK on MediaStore images. Other systems get ACTION_GET_CONTENT below
        // KitKat, and ACTION_OPEN_DOCUMENT with the openable category from KitKat on.
        if (OSUtils.isMIUI()) {
            intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        } else {
            intent = Intent()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.action = Intent.ACTION_GET_CONTENT
            } else {
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
            }

            intent.type = "image/*"
        }

        // The result comes back under videoPickRequestCode and is handled as a cover image.
        startActivityForResult(
                Intent.createChooser(intent, "选择要导入的视频"),
                videoPickRequestCode)

        thisRun.dismiss()
    }

    private fun onCoverCancelClick(thisRun: Dialog, it: View) {
        thisRun.dismiss()
    }

    /**
     * The text shown is topicTitle, not the title parameter. Callers here pass topicTitle, so the
     * two match. A blank title leaves the old text and greys out commit.
     */
    fun updateTitle(title: String) {
        if (!title.isBlank()) {
            topic_title_tv.text = topicTitle
            commit_tv.isEnabled = true
            commit_tv.setBackgroundResource(R.drawable.alert_button_blue_bkg)

        } else {
            commit_tv.isEnabled = false
            commit_tv.setBackgroundResource(R.drawable.ic_grey_bkg)
        }
    }

    fun setVideoTags() {
        // Clears the chips and rebuilds them all from tagList on every call.
        tags_layout.removeAllViews()

        // The intent's JSON array is read only once, and each element is converted with toString,
        // so ["cat", 3] adds "cat" and "3".
        if (!lablesRead && !intent.getStringExtra("lables").isEmptyText()) {
            val lables = JSONArray(intent.getStringExtra("lables"))

            if (lables.length() > 0) {
                (0 until lables.length()).forEach {
                    tagList.add(lables.get(it).toString())
                }
            }
            lablesRead = true
        }

        // Each chip keeps its own index. Every delete rebuilds all chips, so the indices stay in
        // line with tagList.
        tagList.forEachIndexed { index, tag ->
            val tagLp = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            tagLp.setMargins(0, 0, DimensUtils.dp2px(this, 10f), DimensUtils.dp2px(this, 14f))

            val tagView = LayoutInflater.from(this).inflate(R.layout.english_story_record_edit_add_tag_dialog_layout_item_view,
                    null, false)

            tagView.tag_tv.text = tag
            tagView.delete_tag_iv.setOnClickListener { onTagDeleteClick(index, it) }
            tags_layout.addView(tagView, tagLp)
        }
        // The add button appears only while there are fewer than five tags, so at five it
        // disappears.
        if (tagList.size < 5) {
            val addTagLp = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            addTagLp.setMargins(0, 0, DimensUtils.dp2px(this, 10f), DimensUtils.dp2px(this, 14f))
            val addTagView = TextView(this)
            addTagView.setBackgroundResource(R.drawable.shape_bg_addstora)
            addTagView.setText("＋ 添加标签")
            addTagView.setTextColor(Color.parseColor("#358BFF"))
            addTagView.setTextSize(Dimension.SP, 12f)
            addTagView.setPadding(
                    DimensUtils.dp2px(addTagView.context, 20f), DimensUtils.dp2px(addTagView.context, 8f),
                    DimensUtils.dp2px(addTagView.context, 20f), DimensUtils.dp2px(addTagView.context, 7f))
            addTagView.gravity = Gravity.CENTER
            addTagView.layoutParams = addTagLp
            addTagView.setOnClickListener { onAddTagClick(it) }
            tags_layout.addView(addTagView)
        }
    }

    private fun onTagDeleteClick(index: Int, it: View) {
        tagList.removeAt(index)
        setVideoTags()
    }

    private fun onAddTagClick(view: View) {
        lateinit var dlg: EnglishStoryRecordEditAddTagDialog
        // lateinit lets the callback refer to dlg before it is assigned. Each tag rebuilds the
        // chips, and the dialog closes once five tags exist.
        dlg = EnglishStoryRecordEditAddTagDialog(this) {
            tagList.add(it)
            setVideoTags()
            if (tagList.size >= 5) {
                dlg.dismiss()
            }
        }


        dlg.setOnDismissListener { onAddTagDialogDismiss(it) }
        dlg.show()

        // Hides the cover, title and divider while the tag dialog is open; onAddTagDialogDismiss
        // shows them again.
        cover_layout?.makeGone()
        set_title_layout?.makeGone()
        divider?.makeGone()
    }

    private fun onAddTagDialogDismiss(it: DialogInterface) {
        cover_layout?.makeVisible()
        set_title_layout?.makeVisible()
        divider?.makeVisible()
    }


    private fun onCoverCaptureFailed() {
        this.showToastWithDefaults("拍摄封面失败")
    }

    private fun onCoverSelectFailed() {
        this.showToastWithDefaults("选取封面失败")
    }

    /**
     * Returns the field itself, so callers that change the list change this screen's tags.
     */
    fun getTagList() = tagList

    /**
     * 标题滚轮的适配器
     *
     */
    inner class TitleWheelAdapter: AbstractWheelAdapter2 {
        /**
         * Holds the titles that the wheel shows, in the order of the array passed in.
         */
        private val titles: Array<String>
        /**
         * Passes the item layout to the base adapter and names title_tv as the view that shows
         * each title.
         */
        constructor(context: Context, list: Array<String>, currentItem: Int, maxsize: Int, minsize: Int): super(context,
                R.layout.english_star_upload_video_complete_topic_title_layout, 0,
                currentItem, maxsize, minsize) {
            titles = list
            this.setTextResourceId(R.id.title_tv)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            // Returns the base adapter's view unchanged.
            var v = super.getItem(index, cachedView, parent)

            return v
        }

        override fun getItemsCount(): Int {
            return titles.size
        }

        /**
         * An index outside titles throws ArrayIndexOutOfBoundsException.
         */
        public override fun getItemText(index: Int): CharSequence {
            return titles[index]
        }
    }

}
