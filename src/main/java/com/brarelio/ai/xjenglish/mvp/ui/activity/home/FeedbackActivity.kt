/*
 * Collects a feedback form made of text, a type picked from a radio group, and at most 4 photo
 * paths. photoPaths is the same list given to FeedbackPhotoAdapter, so adding to it changes what
 * the adapter shows once notifyDataSetChanged runs. Photos arrive through onActivityResult after
 * PhotoPermissionHelper starts a chooser with pickImageRequestCode. Each resolved path goes
 * through addPhoto. Submitting hands the text, the checked radio tag and the readable files to
 * UserProfilePresenter. The chosen radio index and the path list are saved and restored across
 * recreation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.mvp.presenter.PhotoPermissionHelper
import com.brarelio.ai.xjenglish.mvp.presenter.ResultCallback
import com.brarelio.ai.xjenglish.mvp.presenter.UserProfilePresenter
import com.brarelio.ai.xjenglish.mvp.ui.adapter.FeedbackPhotoAdapter
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import kotlinx.android.synthetic.main.activity_feedback.*
import java.io.File

class FeedbackActivity : AppCompatActivity() {
    private val gridSpanCount = 2
    /**
     * Must match the code checked in onActivityResult, or picked images are ignored.
     */
    private val pickImageRequestCode = 3
    /**
     * This list instance is never replaced, only cleared and refilled, so the adapter always shows
     * this same backing list.
     */
    private val photoPaths = ArrayList<String>()
    /**
     * Starts at 0, so a fresh screen checks the first radio. It is updated only when state is
     * saved.
     */
    private var checkIndex = 0
    /**
     * Whenever the adapter invokes its callback, the upload button's visibility is recomputed to
     * match the current list size.
     */
    private val photoAdapter = FeedbackPhotoAdapter(photoPaths) {
        updateUploadVisibility()
    }

    /**
     * The button is visible at 3 photos and hidden once there are 4.
     */
    fun updateUploadVisibility() {
        findViewById<ImageView>(R.id.upload_image).visibility =
            if (photoPaths.size < 4) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * A duplicate path is silently skipped. At the limit a toast is shown and nothing is added.
     * The adapter is not notified here, so callers must do that.
     */
    fun addPhoto(path: String) {
        if (photoPaths.size < 4) {
            if (photoPaths.contains(path).not()) {
                photoPaths.add(path)
            }
        } else {
            CommonUtils.showToast(this@FeedbackActivity, "最多可以上传 4 张图片")
        }
        updateUploadVisibility()
    }

    /**
     * A single pick arrives in data.data and a multiple pick in clipData. The adapter is notified
     * after any request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pickImageRequestCode) {
            if (resultCode == RESULT_OK && data != null) {

                val picProjection = arrayOf(MediaStore.Images.Media.DATA)
                val imagePathList = ArrayList<String>()
                if (data.data != null) {
                    val fileUri = data.data
                    val photoPath = PictureUtil.getRealPathFromUri(this, fileUri)
                    if (photoPath.isNullOrBlank().not()) {
                        addPhoto(photoPath!!)
                    }
                } else {
                    if (data.clipData != null) {
                        val clipData = data.clipData
                        val fileUriList = ArrayList<Uri>()
                        for (i in 0 until clipData.itemCount) {
                            val item = clipData.getItemAt(i)
                            val uri = item.uri
                            fileUriList.add(uri)

                            val cursor = contentResolver.query(uri, picProjection, null, null, null)
                            if (cursor != null) {
                                val columnIndex = cursor.getColumnIndex(picProjection[0])
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    val picPath = cursor.getString(columnIndex)
                                    if (picPath != null) {
                                        imagePathList.add(picPath)
                                    }
                                }
                                cursor.close()
                            }
                        }
                        // URIs are added in the order they were picked. With 3 photos held and 3
                        // picked, the first is added and each of the other two shows the limit
                        // toast.
                        for (it in fileUriList) {
                            val photoPath = PictureUtil.getRealPathFromUri(this, it)
                            if (photoPath.isNullOrBlank().not()) {
                                addPhoto(photoPath!!)
                            }
                        }
                    }
                }
            } else {
                // A cancelled or empty result only shows a toast.
                CommonUtils.showToast(this@FeedbackActivity, "未选择图片")
            }
        }
        photoAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        ImmersionBar.with(this)
            .statusBarView(view_bar)
            .navigationBarEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        back.setOnClickListener {
            onBackPressed()
        }
        recycler_view.adapter = photoAdapter
        recycler_view.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (feedback_type.getChildAt(checkIndex) as RadioButton).isChecked = true
        // Any exception while requesting permission or starting the chooser is caught and reported
        // with a toast.
        upload_image.setOnClickListener {
            try {
                PhotoPermissionHelper().requestChooserPermission(
                    this@FeedbackActivity,
                    pickImageRequestCode
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@FeedbackActivity, "选择图片失败", Toast.LENGTH_SHORT).show()
            }
        }
        submit.setOnClickListener(FeedbackSubmitListener(this@FeedbackActivity))
        // Sets the starting visibility before any photo is added.
        updateUploadVisibility()
    }

    /**
     * Holds the activity so it can read the form and close the activity after a successful send.
     */
    class FeedbackSubmitListener(private val activity: FeedbackActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Blank content shows a toast and sends no request.
            if (activity.feedback_content.text.isNullOrBlank().not()) {
                ProgressDialogHelper.showProgressDialogWithStyle(activity)
                // The first checked radio is used. Its tag is the type, falling back to "0" when
                // none is checked or the tag is null.
                var checkIdRb: RadioButton? = null
                for (i in 0 until activity.feedback_type.childCount) {
                    val rb = activity.feedback_type.getChildAt(i) as RadioButton
                    if (rb.isChecked) {
                        checkIdRb = rb
                        break
                    }
                }
                UserProfilePresenter().submitFeedback(
                    activity,
                    activity.feedback_content.text.toString(),
                    checkIdRb?.tag?.toString()
                        ?: "0", activity.photoPaths.filter {
                        val file = File(it)
                        file.exists() && file.canRead()
                    },
                    object : ResultCallback<Any?> {
                        override fun onResult(result: Any?) {
                            // On success the progress dialog is dismissed before the activity
                            // finishes.
                            CommonUtils.runIfAlive(activity) {
                                Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show()
                                ProgressDialogHelper.dismissProgressDialog()
                                activity.finish()
                            }
                        }

                        // On failure the screen stays open with the form intact so the user can
                        // send again.
                        override fun onError(error: Throwable, errorMessage: String?) {
                            CommonUtils.runIfAlive(activity) {
                                Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show()
                                ProgressDialogHelper.dismissProgressDialog()
                            }
                        }
                    })
            } else {
                CommonUtils.showToast(activity, "请输入反馈内容")
            }
        }
    }


    /**
     * The index is recomputed from the radios. If none is checked, the previous value is kept.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        for (i in 0 until feedback_type.childCount) {
            val rb = feedback_type.getChildAt(i) as RadioButton
            if (rb.isChecked) {
                checkIndex = i
                break
            }
        }
        outState.putSerializable("mCurrentPhotoPathList", photoPaths)
        outState.putInt("checkIndex", checkIndex)
    }

    /**
     * The list contents are replaced in place so the adapter keeps its reference. A missing index
     * key falls back to 0.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        photoPaths.clear()
        photoPaths.addAll(savedInstanceState.getSerializable("mCurrentPhotoPathList") as ArrayList<String>)
        checkIndex = savedInstanceState.getInt("checkIndex")
        (feedback_type.getChildAt(checkIndex) as RadioButton).isChecked = true
        updateUploadVisibility()
        photoAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        // Ends the page track started under the same name in onResume.
        com.brarelio.ai.xjenglish.app.AnalyticsTracker.endPageTrack(this, "FeedbackActivity")
    }

    override fun onResume() {
        super.onResume()
        com.brarelio.ai.xjenglish.app.AnalyticsTracker.beginPageTrack(this, "FeedbackActivity")
    }
}
