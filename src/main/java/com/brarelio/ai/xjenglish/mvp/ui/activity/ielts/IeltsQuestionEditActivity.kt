/*
 * Lets the user rename a question set and replace its cover picture. initData fills the title and
 * cover from intent extras and wires two rows. The title row opens the title editor, which reports
 * back with resultCode 1002. The photo row opens a dialog: the camera choice asks for storage
 * permission and calls createImageFile, which records imagePath before the capture starts, while
 * the gallery choice goes straight to the picker. onActivityResult then finds a file path, uploads
 * it with setId as a multipart form and, on success, shows the local file as the new cover.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CameraUtil
import com.brarelio.ai.xjenglish.app.utils.FileUrlUtils
import com.brarelio.ai.xjenglish.app.utils.PictureUtil
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.presenter.PhotoPermissionHelper
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 编辑题单信息
 */
class IeltsQuestionEditActivity : TitleActivity() {
    /**
     * The camera and gallery request codes are compared in onActivityResult to tell which picker
     * returned.
     */
    private val cameraRequestCode = 1
    private val galleryRequestCode = 2
    /**
     * Read from the intent in initData, defaulting to 0. It is passed to the title editor and sent
     * as the "setId" form field on upload.
     */
    var setId = 0
        private set
    /**
     * Starts as the intent title and is replaced whenever the title editor returns resultCode
     * 1002, so a second edit opens with the latest text.
     */
    var titleText: String? = null
        private set
    /**
     * Set by createImageFile before the camera opens, or by a gallery result. It is saved and
     * restored with the instance state so the camera result can still find its file if the
     * activity was recreated meanwhile.
     */
    private var imagePath: String? = null

    private var imageDir: File? = null
    private var imageUpdated: Boolean = false

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_ielts_question_edit, null)
    }

    override fun initData() {
        val mTitle = findViewById<TextView>(R.id.tv_title_view)
        mTitle.text = "编辑题单信息"

        val text_title = findViewById<TextView>(R.id.tv_title)
        text_title.text = intent.getStringExtra("title")

        val img_photo = findViewById<ImageView>(R.id.img_photo)
        Glide.with(this)
            .load(intent.getStringExtra("pic"))
            .apply(
                RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.img_dedault_question_photo)
            )
            .into(img_photo)

        // These are assigned before the click listeners run, and the listeners read the fields at
        // click time, so they see the latest values.
        setId = intent.getIntExtra("setId", 0)
        titleText = intent.getStringExtra("title")
        val rl_title = findViewById<RelativeLayout>(R.id.rl_title)
        rl_title.setOnClickListener {
            // The reply is matched by resultCode 1002 in onActivityResult, not by this request
            // code 1001.
            startActivityForResult(
                Intent(this, IeltsQuestionsTiltleEditActivity::class.java)
                    .putExtra("title", titleText)
                    .putExtra("setId", setId),
                1001
            )
        }
        val rl_photo = findViewById<RelativeLayout>(R.id.rl_photo)
        rl_photo.setOnClickListener {
            // The dialog layout must contain the camera and gallery views, because the !! below
            // throws if either is missing.
            val dialog = AlertDialog.Builder(this).setView(R.layout.dialog_choose_profile).setTitle("选择头像").show()
            dialog.findViewById<View>(R.id.camera)!!.setOnClickListener {
                dialog.dismiss()
                // Storage permission is asked first because createImageFile writes into the public
                // Pictures directory.
                val rxPermissions = RxPermissions(this)
                rxPermissions
                    .request(
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                    )
                    ?.subscribe(object : Consumer<Boolean> {
                        override fun accept(aBoolean: Boolean?) {
                            handlePermission(aBoolean)
                        }

                        // A null result is treated as a denial, the same as false.
                        private fun handlePermission(hasPermission: Boolean?) {
                            if (hasPermission != true) {
                                Toast.makeText(this@IeltsQuestionEditActivity, "拍照失败", Toast.LENGTH_SHORT).show()
                                return
                            }
                            try {
                                // createImageFile runs before the helper is called, so an
                                // IOException from it is caught below and shows the failure toast.
                                PhotoPermissionHelper().requestCameraPermission(
                                    this@IeltsQuestionEditActivity,
                                    cameraRequestCode,
                                    createImageFile()
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(this@IeltsQuestionEditActivity, "拍照失败", Toast.LENGTH_SHORT).show()
                            }

                        }
                    })
            }
            dialog.findViewById<View>(R.id.gallery)!!.setOnClickListener {
                dialog.dismiss()
                try {
                    PhotoPermissionHelper().requestGalleryPermission(this, galleryRequestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show()
                }
            }
            // Disable camera button if no camera is available
            if (!CameraUtil.isCameraAvailable(this)) {
                dialog.findViewById<View>(R.id.camera)?.visibility = View.GONE
            }
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // The name has one-second precision, so two captures in the same second reuse one file
        // name.
        @SuppressLint("SimpleDateFormat") val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        //在系统公共外部路径创建图片目录；需要申请WRITE_EXTERNAL_STORAGE权限
        imageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        // mkdir creates only the last directory level and its result is not checked.
        if (!imageDir!!.exists()) {
            imageDir!!.mkdir()
        }
        val imageFile = File(imageDir, "$timeStamp.jpg")

        // This lock on the activity pairs with the locked read in onActivityResult.
        synchronized(this) {
            imagePath = imageFile.path
        }
        return imageFile
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imagePath", imagePath)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imagePath = savedInstanceState.getString("imagePath")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The title result is picked out by resultCode alone. 1002 never equals RESULT_OK (-1), so
        // at most one of these two branches runs.
        if (resultCode == 1002) {
            titleText = data?.getStringExtra("title")
            val text_title = findViewById<TextView>(R.id.tv_title)
            text_title.text = data?.getStringExtra("title")
        }
        if (resultCode == RESULT_OK) {
            var path: String? = null
            // The camera's return data is ignored. The photo is taken from the path recorded when
            // the file was created.
            if (requestCode == cameraRequestCode) {
                Log.d("Camera", "photo path:$imagePath")
                synchronized(this) {
                    path = imagePath
                }
            } else if (requestCode == galleryRequestCode) {
                if (data == null || data.data == null) {
                    Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                    return
                }
                val selectedImageUri = data.data
                // The content URI is turned into a file path. A null path falls through to the
                // "无法读取图片" toast at the end.
                path = PictureUtil.getImagePath(this, selectedImageUri!!)
                Log.d("Gallery", "gallery path:$path")
                imagePath = path
            }
            if (path != null) {
                val file = File(path)
                // The upload is stopped when the file is missing or unreadable, such as an
                // unwritten camera file or a path the app cannot access.
                if (!file.exists() || !file.canRead()) {
                    Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
                    return
                }
                Log.i("tag", "file============$setId....$imagePath")
                //上传头像
                ProgressDialogHelper.showProgressDialogWithStyle(this)
                this@IeltsQuestionEditActivity.request(HomeNewService::class.java,
                    {
                        // Two form parts are sent: setId as text, and the file under its own name.
                        // The MIME type comes from the file path, with image/png as the fallback.
                        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("setId", setId.toString())
                            .addFormDataPart(
                                "file",
                                file.name,
                                RequestBody.create(
                                    MediaType.parse(FileUrlUtils.getMimeType(file.absolutePath, "image/png")),
                                    file
                                )
                            )
                            .build()
                        it.updateUserIeltsThemeCollset(body)
                    },
                    {
                        this@IeltsQuestionEditActivity.showToast("上传成功")
                        // The cover is reloaded from the local file path rather than from any URL
                        // returned by the server.
                        Glide.with(this)
                            .load(path)
                            .apply(
                                RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.mipmap.img_default_question)
                            )
                            .into(findViewById<ImageView>(R.id.img_photo))
                        imageUpdated = true
                        ProgressDialogHelper.dismissProgressDialog()
                    },
                    { throwable ->
                        this@IeltsQuestionEditActivity.showToast("上传失败")
                        // The progress dialog is closed on failure as well as on success, so it
                        // never stays on screen after a finished request.
                        ProgressDialogHelper.dismissProgressDialog()
                    }
                )
            } else {
                Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
